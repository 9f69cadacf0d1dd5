// Stand-in for the broker's trading servers (order server "OPS", price hub, guest price hub and chart server), used on
// this machine because the real ones can't be had. Listens on 127.0.0.1 on the ports in stubs/standins.properties;
// data in stubs/data/broker.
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
    private final HubServer hub, guestHub;
    private final Research research;
    private final ChartServer chart;
    private ScheduledExecutorService clock;
    private int opsPort, hubPort, guestHubPort, chartPort;

    public BrokerServer(Properties settings) throws IOException {
        this.settings = settings;
        File dir = new File(settings.getProperty("broker.dataDir", "stubs/data/broker"));
        market = new Market(dir);
        Accounts accounts = new Accounts(dir);
        research = new Research(dir, market);
        ops = new OpsServer(market, accounts, research, settings);
        String key = settings.getProperty("broker.hubKey", "YOUR_HUB_KEY");
        hub = new HubServer(market, accounts.users::containsKey, key);
        chart = new ChartServer(market, accounts, research, settings);
        guestHub = new HubServer(market, chart::isGuest, key);
    }

    public static Properties loadSettings(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    /**
     * Binds broker.host on broker.opsPort, broker.hubPort, broker.guestHubPort and broker.chartPort (0 = any free
     * port) and starts the price clock, which every broker.tickMillis steps the prices, trades the orders they now
     * cross, sends the ticks, and updates the advisories and reminders they meet.
     */
    public void start() throws IOException {
        String host = settings.getProperty("broker.host", "127.0.0.1");
        opsPort = ops.start(host, Integer.parseInt(settings.getProperty("broker.opsPort", "25500")));
        hubPort = hub.start(host, Integer.parseInt(settings.getProperty("broker.hubPort", "25512")));
        guestHubPort = guestHub.start(host, Integer.parseInt(settings.getProperty("broker.guestHubPort", "25513")));
        chartPort = chart.start(host, Integer.parseInt(settings.getProperty("broker.chartPort", "27001")));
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
                guestHub.pushTicks();
                research.update();
                chart.checkReminders();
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
        guestHub.stop();
        chart.stop();
    }

    public int opsPort() {
        return opsPort;
    }

    public int hubPort() {
        return hubPort;
    }

    public int guestHubPort() {
        return guestHubPort;
    }

    public int chartPort() {
        return chartPort;
    }

    /** Runs until the process is stopped; the argument is the settings file (default stubs/standins.properties). */
    public static void main(String[] args) throws IOException, InterruptedException {
        BrokerServer server = new BrokerServer(loadSettings(args.length > 0 ? args[0] : "stubs/standins.properties"));
        server.start();
        System.out.println("Broker stand-in: OPS on port " + server.opsPort() + ", price hub on port " + server.hubPort()
                + ", guest price hub on port " + server.guestHubPort() + ", chart server on port " + server.chartPort());
        Thread.currentThread().join();
    }
}
