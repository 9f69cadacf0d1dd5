// Stand-in for the broker's trading servers (order server "OPS" and price hub), used on this machine because the
// real ones can't be had. Listens on 127.0.0.1 on the ports in stubs/standins.properties; data in stubs/data/broker.
package stubs.broker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BrokerServer {

    private final Properties settings;
    private final Market market;
    private final OpsServer ops;
    private final HubServer hub;
    private ScheduledExecutorService clock;
    private int opsPort, hubPort;

    public BrokerServer(Properties settings) throws IOException {
        this.settings = settings;
        File dir = new File(settings.getProperty("broker.dataDir", "stubs/data/broker"));
        market = new Market(dir);
        Accounts accounts = new Accounts(dir);
        ops = new OpsServer(market, accounts, settings);
        hub = new HubServer(market, accounts, settings.getProperty("broker.hubKey", "YOUR_HUB_KEY"));
    }

    public static Properties loadSettings(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    /**
     * Binds broker.host on broker.opsPort and broker.hubPort (0 = any free port) and starts the price clock,
     * which steps the prices, trades the orders they now cross and sends the ticks every broker.tickMillis.
     */
    public void start() throws IOException {
        String host = settings.getProperty("broker.host", "127.0.0.1");
        opsPort = ops.start(host, Integer.parseInt(settings.getProperty("broker.opsPort", "25500")));
        hubPort = hub.start(host, Integer.parseInt(settings.getProperty("broker.hubPort", "25512")));
        long tick = Long.parseLong(settings.getProperty("broker.tickMillis", "1000"));
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "broker-clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(() -> {
            try {
                market.step();
                ops.matchResting();
                hub.pushTicks();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, tick, tick, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (clock != null) clock.shutdownNow();
        clock = null;
        ops.stop();
        hub.stop();
    }

    public int opsPort() {
        return opsPort;
    }

    public int hubPort() {
        return hubPort;
    }

    /** Runs until the process is stopped; the argument is the settings file (default stubs/standins.properties). */
    public static void main(String[] args) throws IOException, InterruptedException {
        BrokerServer server = new BrokerServer(loadSettings(args.length > 0 ? args[0] : "stubs/standins.properties"));
        server.start();
        System.out.println("Broker stand-in: OPS on port " + server.opsPort() + ", price hub on port " + server.hubPort());
        Thread.currentThread().join();
    }
}
