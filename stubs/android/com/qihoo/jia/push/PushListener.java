/*
 * Stand-in of the camera push SDK: the callbacks of a push connection.
 */
package com.qihoo.jia.push;

import com.qihoo.jia.push.message.PushMessage;

import java.util.List;

public interface PushListener {
    void onConnected();

    void onConnectionLost();

    void onMessagesReceived(List<PushMessage> messages);
}
