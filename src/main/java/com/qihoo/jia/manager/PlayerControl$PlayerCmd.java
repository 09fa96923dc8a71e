package com.qihoo.jia.manager;

/**
 * Command kinds reported through onCommand. This class only sends SnapShot.
 */
public enum PlayerControl$PlayerCmd {
    SnapShot,

    Quality,

    Record
}
