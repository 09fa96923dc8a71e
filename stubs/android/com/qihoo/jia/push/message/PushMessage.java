/*
 * Stand-in of the camera push SDK: one message received over the push connection.
 */
package com.qihoo.jia.push.message;

public class PushMessage {
    private final byte[] data;

    public PushMessage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
