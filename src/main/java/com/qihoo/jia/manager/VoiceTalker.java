/*
 * Runs a voice talk session over a JPlayer handle. start switches the audio mode and speakerphone
 * as needed, sets up 16 kHz audio encoding and launches RecordThread on a new thread. That thread
 * reads fields set by start and stops when stop or reset clears talking. stop ends the native talk
 * and restores the saved mode and speakerphone.
 */
package com.qihoo.jia.manager;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.qihoo.jia.play.jinbase.JPlayer;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

public final class VoiceTalker {

	int sampleRate, audioSource, bufferSize;
	private int handle;
	/**
	 * Static buffers shared by all instances: 16384 bytes of PCM, and the same data as 8192 16-bit
	 * samples.
	 */
	static byte[] pcmBytes = new byte[16384];
	static short[] pcmShorts = new short[8192];
	private JPlayer player;
	private AudioManager audioManager;
	private int savedAudioMode;
	private boolean savedSpeakerphone = false;
	/**
	 * Fixed at 1, so start always picks VOICE_COMMUNICATION and MODE_IN_COMMUNICATION.
	 */
	private int micType = 1;
	
	VolumeListener volumeListener;
	volatile boolean talking;
	int sendFlag = 1;
	Runnable recordThread = new RecordThread(this);
	
	public VoiceTalker(JPlayer player) {
		this.player = player;
		audioManager = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public final void start(int handle) {
		DebugLog.trace();

		this.handle = handle;
		sendFlag = 1;
		talking = true;
		int audioMode;
		DebugLog.trace();
		JPlayer.enableFeature(JPlayer.FEATURE_AEC, false);
		sampleRate = 16000;
		DebugLog.trace();
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 16000 / 25 * 2 = 1280 bytes, a 25th of a second of 16-bit mono; the larger of this and
		// the platform minimum is used.
		int frameBufferSize = sampleRate / 25 * 2; // 40ms
		bufferSize = frameBufferSize >= minBufferSize ? frameBufferSize : minBufferSize;

		DebugLog.trace();
		audioSource = micType == 1 ? AudioSource.VOICE_COMMUNICATION
				: micType == 2 ? AudioSource.VOICE_RECOGNITION : AudioSource.MIC;
		audioMode = micType == 1 ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
		DebugLog.trace();
		savedAudioMode = audioManager.getMode();
		if (savedAudioMode != audioMode) {
			audioManager.setMode(audioMode);
		}
		savedSpeakerphone = audioManager.isSpeakerphoneOn();
		// The speakerphone is forced on only when it was off and no wired headset is plugged in;
		// stop restores the saved setting only when no headset is present.
		if (!savedSpeakerphone && !audioManager.isWiredHeadsetOn()) {
			audioManager.setSpeakerphoneOn(true);
		}
		
		player.setAudioEncodeWithBitRate(this.handle, sampleRate, 1, 25, sampleRate * 2,  2);
		new Thread(recordThread).start();
	}
	
	public final void sendAudio(long timestamp, byte[] data, int length, long streamTime) {
		player.sendStream(handle, timestamp, 2, true, data, length, streamTime);
	}

	public final boolean isTalking() {
		return talking;
	}
	
	public final void stop() {
		DebugLog.trace();
		try {
			if (talking) {
				talking = false;
				player.stopTalk(handle);
				audioManager.setMode(savedAudioMode);
				if (!audioManager.isWiredHeadsetOn()) {
					audioManager.setSpeakerphoneOn(savedSpeakerphone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setVolumeListener(VolumeListener volumeListener) {
		this.volumeListener = volumeListener;
	}

	/**
	 * Unlike stop, this neither ends the native talk nor restores audio settings; it only ends the
	 * record loop and drops the listener.
	 */
	public final void reset() {
		DebugLog.trace();
		talking = false;
		volumeListener = null;
	}

}
