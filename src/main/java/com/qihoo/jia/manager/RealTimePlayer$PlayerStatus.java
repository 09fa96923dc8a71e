package com.qihoo.jia.manager;

/**
 * Live-view states. RETRYCONNECTING is a request to setStatus and is never stored.
 */
public enum RealTimePlayer$PlayerStatus {
    UNKNOWN,

    MASTERCONNECTING,

    RETRYCONNECTING,

    CAMERAOFFLINE,

    MASTERDISCONNECT,

    RELAYCONNECTING,

    RELAYWAITING,

    RELAYDISCONNECT,

    PLAYING,

    PLAYWATTING,

    INTERRUPT,

    BACKGROUNDPLAY,

    BACKGROUNDSTOP,

    PLAYBACKOVER,

    SOFT_SWITCH_OFF
}
