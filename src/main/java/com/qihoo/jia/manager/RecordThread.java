/*
 * Captures 16-bit mono microphone audio for a VoiceTalker while its talking flag is set and sends
 * each read buffer through sendAudio. When a volume listener is set, it also reports a loudness
 * level per read. An empty frame carrying sendFlag is sent before the loop, and one carrying 0 is
 * sent in finally, even after an error.
 */
package com.qihoo.jia.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.qihoo.jia.util.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class RecordThread implements Runnable {
	final VoiceTalker owner;

	RecordThread(VoiceTalker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DebugLog.trace();
		AudioRecord record = new AudioRecord(owner.audioSource, owner.sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, owner.bufferSize);
		try {
			record.startRecording();
			DebugLog.trace();
			owner.sendAudio(0, new byte[0], 0, owner.sendFlag);
			DebugLog.trace();
			long timestamp = 0;
			int read, failed = 0;
			// Ends when stop or reset clears the volatile talking flag, or after two failed reads
			// in total, since failed is never reset.
			for (; owner.talking;) {
				read = record.read(VoiceTalker.pcmBytes, 0, VoiceTalker.pcmBytes.length);
				if (read != AudioRecord.ERROR_BAD_VALUE && read != AudioRecord.ERROR_INVALID_OPERATION) {
					if (owner.volumeListener != null) {
						ByteBuffer.wrap(VoiceTalker.pcmBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
								.get(VoiceTalker.pcmShorts);
						double amplitude = 0F;
	
						for(short pcm : VoiceTalker.pcmShorts) {
							amplitude += Math.pow(pcm, 2);
						}
	
						// Mean square over read/2 samples, then decibels: a full 16384-byte read
						// of samples at magnitude 100 gives 10000, i.e. 40 dB, reported as 0.
						// Silence gives log10(0), which is negative infinity and is skipped.
						amplitude = amplitude / (read / 2);
						amplitude = 10 * Math.log10(amplitude);
						DebugLog.trace();
	
						if (Double.isNaN(amplitude)) {
							DebugLog.error();
						}
						if (!Double.isInfinite(amplitude)) {
							owner.volumeListener.onVolume((int) amplitude - 40);						
						}
					}
					// timestamp counts frames from 0, while streamTime is wall-clock milliseconds.
					owner.sendAudio(timestamp++, VoiceTalker.pcmBytes, read, System.currentTimeMillis());
				} else {
					DebugLog.error();
					if (++failed >= 2) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.error();
		} finally {
			owner.sendAudio(0, new byte[0], 0, 0);
			DebugLog.trace();
			record.release();
		}
	}
};
