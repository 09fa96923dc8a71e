/*
 * Stand-in of the camera push server: the server that com.qihoo.jia.push.PushClient (the push SDK
 * stand-in) connects to over loopback. A client says "HELLO <usid>@<appId>" and is answered "OK";
 * after that each message for it is one line.
 */
package com.qihoo.jia.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    private final ServerSocket serverSocket;
    private final Map<Socket, String> clients = new ConcurrentHashMap<>();

    public PushServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String hello = in.readLine();
                if (hello == null || !hello.startsWith("HELLO ")) {
                    socket.close();
                    continue;
                }
                clients.put(socket, hello.substring(6).trim());
                write(socket, "OK");
                // reading until the client goes away lets a closed connection be dropped
                Thread watcher = new Thread(() -> {
                    try {
                        while (in.readLine() != null) {
                            // clients send nothing after the hello
                        }
                    } catch (IOException e) {
                        // closed
                    }
                    clients.remove(socket);
                }, "push-server-client");
                watcher.setDaemon(true);
                watcher.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void write(Socket socket, String line) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Sends one message to every client of the user usid; returns how many got it. */
    public int send(String usid, String message) {
        int sent = 0;
        for (Map.Entry<Socket, String> client : clients.entrySet()) {
            if (client.getValue().startsWith(usid + "@")) {
                try {
                    write(client.getKey(), message);
                    sent++;
                } catch (IOException e) {
                    clients.remove(client.getKey());
                }
            }
        }
        return sent;
    }
}
