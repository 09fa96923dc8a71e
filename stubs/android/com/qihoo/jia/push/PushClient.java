/*
 * Stand-in of the camera push SDK: a client of the push server at the loopback address given by
 * the system properties "qihoo.push.host" and "qihoo.push.port". It says "HELLO <clientId>" and
 * receives one message per line; the server answers the hello with "OK".
 */
package com.qihoo.jia.push;

import com.qihoo.jia.push.message.PushMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class PushClient {
    private final String clientId;
    private Socket socket;
    private volatile boolean closed;

    public PushClient(String clientId, byte flag) {
        this.clientId = clientId;
    }

    /**
     * Connects and returns; messages then arrive on a reader thread. A failed connect or a lost
     * connection is reported through onConnectionLost.
     */
    public void connect(final PushListener listener) {
        final BufferedReader reader;
        try {
            socket = new Socket(System.getProperty("qihoo.push.host", "localhost"),
                    Integer.parseInt(System.getProperty("qihoo.push.port", "0")));
            OutputStream out = socket.getOutputStream();
            out.write(("HELLO " + clientId + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            if (!"OK".equals(reader.readLine())) {
                throw new IOException("push hello refused");
            }
        } catch (IOException | RuntimeException e) {
            close();
            closed = false;
            listener.onConnectionLost();
            return;
        }
        listener.onConnected();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        listener.onMessagesReceived(Collections.singletonList(
                                new PushMessage(line.getBytes(StandardCharsets.UTF_8))));
                    }
                } catch (IOException e) {
                    // the connection is gone
                }
                if (!closed) {
                    listener.onConnectionLost();
                }
            }
        }, "push-client-" + clientId);
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void close() {
        closed = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
