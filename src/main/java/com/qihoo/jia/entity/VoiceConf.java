/*
 * Voice processing settings: one boolean flag and six integer values.
 */
package com.qihoo.jia.entity;

public class VoiceConf {
	public boolean enable_aec;
	public int near_vad;
	public int near_ns;
	public int mic_type;
	public int near_adj;
	public int far_adj;
	public int far_cache_size;
}
