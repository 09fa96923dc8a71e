/*
 * Receives a volume level; RecordThread passes a decibel value lowered by 40.
 */
package com.qihoo.jia.manager;

public interface VolumeListener {
	void onVolume(int value);
}
