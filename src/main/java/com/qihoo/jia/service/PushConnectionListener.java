/*
 * Push callbacks for MessageService. A lost connection leads to a delayed reconnect when the
 * device has a network, and otherwise to stopping the service. Received messages are decoded one
 * by one and handed to MessageService, and a successful connect is announced with a broadcast.
 */
package com.qihoo.jia.service;

import android.content.Intent;
import android.net.NetworkInfo;

import com.qihoo.jia.entity.Push;
import com.qihoo.jia.push.PushListener;
import com.qihoo.jia.push.message.PushMessage;
import com.qihoo.jia.util.DebugLog;

import java.util.List;

//开启推送集成。相当于回调类，回调到上层 服务管理类中。
final class PushConnectionListener implements PushListener {
    final MessageService service;

    PushConnectionListener(final MessageService messageService) {
        service = messageService;
    }

    //onConnectionLost监听连接是否断开
    @Override
    public final void onConnectionLost() {
        // getActiveNetworkInfo returns null when no network is active, which counts the same as a
        // disconnected network.
        NetworkInfo info = service.connectivityManager.getActiveNetworkInfo();
        if ((info != null) && (info.isConnected())) {//如果网络可用
            //再次连接推送开启服务。
            MessageService.reconnectLater(service);
        } else {
            // Stopping the service runs onDestroy, which sets stopped, so no further reconnects
            // are scheduled.
            service.stopSelf();
        }
        DebugLog.warn();
    }

    //onMessagesReceived接收到回调服务器推送过来的消息
    @Override
    public final void onMessagesReceived(final List<PushMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            PushMessage message = messages.get(i);
            // The bytes are decoded with the platform default charset.
            String data = new String(message.getData());//将消息字节转换为字符串
            Push push = MessageService.parsePush(data);
            // parsePush returns null when there is no push key or the text is not valid JSON; only
            // that message is skipped.
            if (push == null) {
                DebugLog.warn();
                continue;
            }
            MessageService.handlePush(push);
        }
    }

    //广播通知推送连接成功
    @Override
    public final void onConnected() {
        service.sendBroadcast(new Intent("com.qihoo.jia.PUSH_CONNECT_SUCCESS"));
    }
}
