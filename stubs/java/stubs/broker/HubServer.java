// Stand-in for the broker's price hub (the app's "Broadcast" link), used on this machine because the real one
// can't be had. Checks the hub key, keeps each client's subscriptions and streams the Market's prices.
package stubs.broker;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class HubServer extends SessionServer<HubServer.Session> {

    private final Market market;
    /** Whom this hub serves: the broker's users, or on the guest port the chart server's registered guests. */
    private final Predicate<String> users;
    private final String hubKey;

    HubServer(Market market, Predicate<String> users, String hubKey) {
        super("hub");
        this.market = market;
        this.users = users;
        this.hubKey = hubKey;
    }

    @Override
    Session open(Socket socket) throws IOException {
        return new Session(socket);
    }

    /** Sends every subscribed scrip's tick and the index ticks to each client that has subscribed. */
    void pushTicks() {
        byte[] indices = market.indexTicks();
        for (Session s : sessions) {
            if (!s.live) continue;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(indices, 0, indices.length);
            for (String tokenID : s.tokens()) {
                byte[] tick = market.guestMbp(tokenID);
                if (tick != null) out.write(tick, 0, tick.length);
            }
            s.send(out.toByteArray());
        }
    }

    final class Session implements SessionServer.Session {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private final Set<String> subscribed = new LinkedHashSet<>();
        /** Set by the first subscription request: the "OK" must reach the app alone, before any tick. */
        private volatile boolean live;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
        }

        public void run() {
            try {
                send("?".getBytes(StandardCharsets.US_ASCII));
                byte[] buf = new byte[256];
                int n = 0;
                while (n < 40) {
                    int r = in.read(buf, n, buf.length - n);
                    if (r < 0) return;
                    n += r;
                }
                // loginAllowed, user, hub key and "1", each right-aligned in 10 characters; a longer key widens its field
                String text = new String(buf, 0, n, StandardCharsets.US_ASCII);
                boolean ok = users.test(text.substring(10, 20).trim())
                        && text.substring(20, n - 10).trim().equals(hubKey) && text.substring(n - 10).trim().equals("1");
                send((ok ? "OK" : "NO").getBytes(StandardCharsets.US_ASCII));
                if (!ok) return;
                byte[] p;
                while ((p = Wire.readFrame(in)) != null) subscription(p);
            } catch (IOException | RuntimeException ignored) {
            } finally {
                close();
                sessions.remove(this);
            }
        }

        /** 26 replaces the set, 20 adds, 21 removes, 25 drops all; the body is the exchange and its tokens. */
        private void subscription(byte[] p) {
            int code = Wire.tcode(p);
            List<String> added = new ArrayList<>();
            synchronized (subscribed) {
                if (code == 25 || code == 26) subscribed.clear();
                if (code == 20 || code == 21 || code == 26) {
                    short exchange = BitConvertor.ShortFromLitttleEndian(p, 14);
                    for (int at = 16; at + 4 <= p.length; at += 4) {
                        String tokenID = Enums.Exchange.toString(exchange) + BitConvertor.IntFromLitttleEndian(p, at);
                        if (code == 21) subscribed.remove(tokenID);
                        else if (subscribed.add(tokenID)) added.add(tokenID);
                    }
                }
            }
            ByteArrayOutputStream snapshot = new ByteArrayOutputStream();
            if (!live) {
                byte[] messages = market.exchangeMessages();
                snapshot.write(messages, 0, messages.length);
            }
            live = true;
            for (String tokenID : added) {
                byte[] tick = market.guestMbp(tokenID);
                if (tick != null) snapshot.write(tick, 0, tick.length);
            }
            if (snapshot.size() > 0) send(snapshot.toByteArray());
        }

        List<String> tokens() {
            synchronized (subscribed) {
                return new ArrayList<>(subscribed);
            }
        }

        synchronized void send(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
