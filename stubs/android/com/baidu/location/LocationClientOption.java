package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the coordinate type is set by the app; the
 * stand-in's position is given in that type already.
 */
public class LocationClientOption {

    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
