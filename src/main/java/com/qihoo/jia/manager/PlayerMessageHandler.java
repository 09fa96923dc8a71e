/*
 * Turns native player callbacks into PlayerControl state changes and listener events. onPlayerMsg
 * reads the current RealTimePlayer status and acts on each message id. It moves control between
 * connecting, waiting, playing, waiting again, over and disconnected, and it arms or clears
 * timers. It also handles recording results and resolution reports, and many branches act only in
 * particular states. onUpdateStatus turns traffic counters into a bitrate for the listener. Both
 * methods read and write the shared PlayerControl's fields directly.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.entity.MediaFiles.TYPE;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;
import com.qihoo.jia.play.jinbase.PlayerCallback;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.MediaStorage;
import com.qihoo.jia.util.Preferences;

import java.io.File;

final class PlayerMessageHandler implements PlayerCallback {
	final PlayerControl control;

	PlayerMessageHandler(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void onPlayerMsg(int handle, int msgId, long param1, long param2, int def) {
		// Before a handle is adopted (handle 0), every handle passes; after that, only the adopted
		// handle or 100 passes.
		if (control.handle != 0 && handle != control.handle && handle != 100) {
			return;
		}

		// Without a RealTimePlayer instance the status stays UNKNOWN, so every status-dependent
		// branch below skips or takes its fallback path.
		PlayerStatus status = PlayerStatus.UNKNOWN;
		if (RealTimePlayer.getInstance() != null) {
			status = RealTimePlayer.getInstance().getStatus();
		}
		// message codes come from the native player
		switch (msgId) {
			case JPLAYER_MSG_SUBSCRIBE_FAILED:
				// Ignored unless waiting for the relay.
				if (status == PlayerStatus.RELAYWAITING) {
					PlayerControl.changeState(control, PlayerStatus.RELAYDISCONNECT);
					control.close();
				}
				break;
			case JPLAYER_MSG_NO_INIT_FAIL:
				// Disconnects in any state.
				PlayerControl.changeState(control, PlayerStatus.RELAYDISCONNECT);
				control.close();
				break;
			case JPLAYER_MSG_VIDEO_IS_READY:
				// playback ready
				if (status != PlayerStatus.RELAYWAITING && status != PlayerStatus.PLAYING
						&& status != PlayerStatus.PLAYWATTING) {
					// A ready message in any other state, such as RELAYCONNECTING or PLAYBACKOVER,
					// stops playback instead of resuming it.
					control.stopPlayback();
					break;
				}
				if (status == PlayerStatus.RELAYWAITING) {
					LogHelper.getInstance().accumulateRecord(control.sn, control.sessionId, LogHelper.TYPE_3,
							LogHelper.LEVEL_3);
				}
				// Mute is set only on entering PLAYING, not on each later ready message.
				if (status != PlayerStatus.PLAYING) {
					control.player.setMute(control.handle, control.muted);
					DebugLog.trace();
				}
				PlayerControl.changeState(control, PlayerStatus.PLAYING);
				// For live play, playbackMode is false. Otherwise param1 is the position, and reaching
				// endPosition, once -996 reported it as the end mark, marks PLAYBACKOVER.
				if (!control.playbackMode) {
					control.scheduleTimeout();
				} else {
					control.playPosition = (int) param1;
					if (control.endPosition > 0 && control.playPosition >= control.endPosition) {
						PlayerControl.changeState(control, PlayerStatus.PLAYBACKOVER);
					}
					control.scheduleTimeout();
				}
				if (control.eventListener != null) {
					control.eventListener.onPlayProgress(param1);
				}
				// The reported position divided by 1000, e.g. 65000 gives 65.
				control.onFrameTime(param1 / 1000);
				break;
			case JPLAYER_MSG_STATUS_UPDATE:
				// With def 0, only param1 == param2 counts. If endPosition - getQuality() is under
				// 5000, playback ends as over; otherwise the connection is dropped and closed.
				if (def == 0) {
					if (param1 != param2) {
						break;
					}
					// Example: endPosition 120000 with quality 117000 leaves 3000, so playback
					// ends as over; with quality 110000 it leaves 10000 and disconnects.
					if (control.endPosition - control.getQuality() < 5000) {
						PlayerControl.changeState(control, PlayerStatus.PLAYBACKOVER);
					} else {
						PlayerControl.changeState(control, PlayerStatus.RELAYDISCONNECT);
						control.close();
					}
				} else if (def == 1) {
					// From PLAYING, this drops to PLAYWATTING. From other non-waiting states, a
					// positive duration becomes endPosition, the end mark checked in the ready
					// case.
					control.removeTasks();
					if (status == PlayerStatus.PLAYING) {
						PlayerControl.changeState(control, PlayerStatus.PLAYWATTING);
					} else if (status != PlayerStatus.RELAYWAITING && status != PlayerStatus.PLAYWATTING) {
						int duration = (int)control.getDuration();
						if (duration > 0) {
							control.endPosition = duration;
							// Without a listener, endPosition is still stored but the state does
							// not change.
							if (control.eventListener != null) {
								PlayerControl.changeState(control, PlayerStatus.RELAYWAITING);
							}
						}
					}
				}
				break;
			case JPLAYER_MSG_SESSION_CLOSED:
				// Stops playback in any state.
				control.stopPlayback();
				break;
			case JPLAYER_MSG_SESSION_CONNECTED:
				LogHelper.getInstance().accumulateRecord(control.sn, control.sessionId, LogHelper.TYPE_3, LogHelper.LEVEL_4);
				break;
			case JPLAYER_MSG_OPEN_SUCCESS:
				if (status == PlayerStatus.RELAYCONNECTING) {
					// Adopting the handle here narrows the filter at the top of onPlayerMsg to
					// this session.
					control.handle = handle;
					control.player.startLive(control.handle);
					if (!control.playbackMode) {
						// The 20 s reconnect is armed only for live play, while message 2 arms it
						// unconditionally.
						control.handler.postDelayed(control.reconnectTask, 20000L);
					}
					PlayerControl.changeState(control, PlayerStatus.RELAYWAITING);
					DebugLog.trace();
					control.player.setLatencyType(control.handle, 0);
				}
				break;
			case JPLAYER_MSG_OPEN_FAILED:
			case JPLAYER_MSG_SET_FAILED:
				// Both failures disconnect only while still connecting.
				if (status == PlayerStatus.RELAYCONNECTING) {
					PlayerControl.changeState(control, PlayerStatus.RELAYDISCONNECT);
				}
				break;
			case JPLAYER_MSG_SET_SUCCESS: {
				DebugLog.trace();
				// Unlike OPEN_SUCCESS, this neither adopts a handle nor starts live play.
				if (status == PlayerStatus.RELAYCONNECTING) {
					control.handler.postDelayed(control.reconnectTask, 20000L);
					PlayerControl.changeState(control, PlayerStatus.RELAYWAITING);
				}
				break;
			}
			case JPLAYER_MSG_RECORD_ERROR:
				// The flag is cleared before the native recording is stopped, and the listener is
				// told that recording ended.
				control.recording = false;
				control.player.stopRecord(control.handle);
				if (control.eventListener != null) {
					control.eventListener.onRecordResult(false, AppContext.context
							.getString(R.string.record_suspend));
				}
				break;
			case JPLAYER_MSG_RECORD_INVALID_FILE:
				control.recording = false;
				// The invalid file is deleted. The message mentions the network only if both the
				// wall-clock duration and the last timer value exceed 3: a start 10 s ago with
				// timer 8 qualifies, a start 2 s ago does not.
				if (control.recordPath != null && new File(control.recordPath).exists()) {
					new File(control.recordPath).delete();
				}
				String msgNet = null;
				long recordEnd = System.currentTimeMillis();
				if ((recordEnd - control.recordStartTime) / 1000 > 3 && control.recordElapsed > 3) {
					msgNet = AppContext.context.getString(R.string.notice_video_record_invalid_with_net);
				} else {
					msgNet = AppContext.context.getString(R.string.notice_video_record_invalid);
				}
				if (control.eventListener != null) {
					control.eventListener.onRecordResult(false, msgNet);
				}
				break;
			case JPLAYER_MSG_RECORD_TIMER:
				// Kept for the invalid-file check in the case above.
				control.recordElapsed = param1;
				if (control.eventListener != null) {
					control.eventListener.onRecordTime(param1);
				}
				break;
			case JPLAYER_MSG_RECORD_ENDSTREAM:
				control.recording = false;
				String msg = AppContext.context.getString(R.string.notice_video_record_saved);
				// The saved file is scanned and described as a video even when no listener is set;
				// the listener gets recording false and the new entry.
				MediaStorage.getInstance().scanFile(control.recordPath);
				MediaFiles recordFiles = new MediaFiles();
				recordFiles.setType(TYPE.VIDEO);
				recordFiles.setPath(control.recordPath);
				recordFiles.setCreate_time(System.currentTimeMillis());
				recordFiles.setSn(control.sn);
				recordFiles.setCamera_name(control.camera.getTitle());
				if (control.eventListener != null) {
					control.eventListener.onRecordResult(false, msg);
					control.eventListener.onMediaSaved(recordFiles);
				}
				break;
			case JPLAYER_MSG_AUDIO_IS_SILENT: {
				DebugLog.trace();
				// audioState becomes 1 when param1 is 0, and 0 otherwise.
				control.audioState = (int) param1 == 0 ? 1 : 0;
				break;
			}
			case JPLAYER_MSG_VIDEO_RESOLUTION: {
				// With no listener set, the whole report is ignored and the resolution is kept.
				if (control.eventListener != null) {
					// interrupted stays true for every param2 except 0.
					control.interrupted = true;
					int previousResolution = control.resolution;
					// param2 maps 2 and 0 to 1, 4 to 3, and 1 and any other value to 0; with
					// param2 0, a param1 of 1280 gives 0 instead.
					switch ((int) param2) {
					case 2:
						control.resolution = 1;
						break;
					case 4:
						control.resolution = 3;
						break;
					case 1:
						control.resolution = 0;
						break;
					case 0:
						control.resolution = 1;
						control.interrupted = false;
						if (param1 == 1280) {
							control.resolution = 0;
						}
						break;
					default:
						control.resolution = 0;
						break;
					}
					// On a change, broken is cleared and the value is stored per sn unless
					// playbackMode is set.
					if (previousResolution != control.resolution) {
						control.broken = false;
						if (!control.playbackMode) {
							Preferences.setResolution(control.sn, control.resolution);
						}
					}
					control.eventListener.onResolution(control.resolution);
				}
				break;
			}
			default:
				break;
		}

		DebugLog.trace();
	}

	@Override
	public final void onUpdateStatus(int handle, int txBytesPerSecond, int rxBytesPerSecond, int lossPercent,
			int jitterMs, int roundTripTimeMs, int videoFps, int playFps, int watermark, int fecPackets) {
		if (handle == control.handle) {
			// Sent plus received bytes per second in kilobytes, rounded down: 60000 + 4000 = 64000
			// gives 62.
			int kbps = (txBytesPerSecond + rxBytesPerSecond) / 1024;
			if (control.eventListener != null) {
				control.eventListener.onBitrate(kbps, videoFps);
			}
		}
	}

};
