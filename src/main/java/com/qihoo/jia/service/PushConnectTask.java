/*
 * TimerTask that opens one push connection. run creates a PushClient from the service's clientId,
 * stores it in MessageService.connection, and calls connect with the service's listener. The
 * static connecting flag makes a run do nothing while another task is still between setting and
 * clearing it. It runs either on a new Thread or on a Timer from reconnectLater.
 */
package com.qihoo.jia.service;

import com.qihoo.jia.push.PushClient;
import com.qihoo.jia.util.DebugLog;

import java.util.TimerTask;

//开启连接的timerTask任务。来完成推送服务器的集成连接
final class PushConnectTask extends TimerTask {
    final MessageService service;

    PushConnectTask(final MessageService messageService) {
        service = messageService;
    }

    @Override
    public final void run() {
        synchronized (this) {
            if (!MessageService.connecting) {//如果没有进入连接
                DebugLog.verbose();
                MessageService.connecting = true;
                //推送服务连接，
                MessageService.connection = new PushClient(service.clientId, (byte) 0);
                MessageService.connection.connect(service.connectionListener);
                MessageService.connecting = false;
            }
        }
    }
}
