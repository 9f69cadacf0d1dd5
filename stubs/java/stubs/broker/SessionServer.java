// Part of the broker stand-in (stubs/, not the broker's code): the listening socket and accept loop that its order
// server, price hubs and chart server share.
package stubs.broker;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listens on one port; each connection gets its session on a daemon thread until the server stops. */
abstract class SessionServer<S extends SessionServer.Session> {

    interface Session extends Runnable {
        void close();
    }

    final List<S> sessions = new CopyOnWriteArrayList<>();
    private final String name;
    private ServerSocket server;

    SessionServer(String name) {
        this.name = name;
    }

    abstract S open(Socket socket) throws IOException;

    int start(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        Thread t = new Thread(this::accept, name + "-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (S s : sessions) s.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                S s = open(server.accept());
                sessions.add(s);
                Thread t = new Thread(s, name + "-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }
}
