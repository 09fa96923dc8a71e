package com.qihoo.jia.ui;

/**
 * Told when the sound starts playing and when it has played to the end.
 */
public interface SoundPlayingListener {

    void onPlayStarted();
    void onPlayCompleted();
}
