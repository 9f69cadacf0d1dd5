// Stand-in for the broker's chart server (the app's "ChartServer" link), used on this machine because the real one
// can't be had. Signs in users and guests (registering guests), and computes price bars, technicals, option chains,
// toppers, signals, reminders and trade finders from the Market's price history; advisories and corporate actions
// come from Research.
package stubs.broker;

import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.DownloadPriceBars;
import com.velvidex.exchangeprotocols.General.GuestExpiry;
import com.velvidex.exchangeprotocols.General.GuestLoginRequest;
import com.velvidex.exchangeprotocols.General.GuestLoginResponse;
import com.velvidex.exchangeprotocols.General.SignalsMessageHeader;
import com.velvidex.exchangeprotocols.General.ToppersFilter;
import com.velvidex.exchangeprotocols.General.ToppersInfo;
import com.velvidex.exchangeprotocols.Technicals.ContentRequest;
import com.velvidex.exchangeprotocols.Technicals.OptionChain;
import com.velvidex.exchangeprotocols.Technicals.OptionChainItem;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.Technicals.TechFixedValues;
import com.velvidex.exchangeprotocols.Technicals.TechIndicatorValues;
import com.velvidex.exchangeprotocols.Technicals.TradeFinder;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

final class ChartServer extends SessionServer<ChartServer.Session> {

    /** A registered guest, known by the device's machine id (GuestLoginRequest.Name). */
    private static final class Guest {
        final int no, expiry;
        final byte[] contact;

        Guest(int no, int expiry, byte[] contact) {
            this.no = no;
            this.expiry = expiry;
            this.contact = contact;
        }
    }

    private final Market market;
    private final Accounts accounts;
    private final Research research;
    private final Properties settings;
    private final String hubKey;
    private final Map<String, Guest> guests = new LinkedHashMap<>();
    /** Each user's reminders by Reminder.ID(): the app's packet while pending, this server's once triggered. */
    private final Map<String, Map<String, byte[]>> reminders = new HashMap<>();
    private final Map<String, String> messagingTokens = new HashMap<>();
    /** Trade-finder requests of the day, by user. */
    private final Map<String, Integer> finders = new HashMap<>();
    private int findersDay;

    ChartServer(Market market, Accounts accounts, Research research, Properties settings) {
        super("chart");
        this.market = market;
        this.accounts = accounts;
        this.research = research;
        this.settings = settings;
        hubKey = settings.getProperty("broker.hubKey", "YOUR_HUB_KEY");
    }

    @Override
    Session open(Socket socket) throws IOException {
        return new Session(socket);
    }

    private int setting(String key, int fallback) {
        return Integer.parseInt(settings.getProperty(key, Integer.toString(fallback)).trim());
    }

    /** A registered guest ("_" and the guest number) whose registration has not expired: for this server and the guest hub. */
    synchronized boolean isGuest(String id) {
        return guest(id) != null;
    }

    private Guest guest(String id) {
        for (Guest g : guests.values()) if (id.equals("_" + g.no) && g.expiry >= Wire.now1980()) return g;
        return null;
    }

    /**
     * Guest registration and login (13423): a new device registers for broker.guestDays days; a registered one
     * signs in again ("already registered"), unless its registration has expired. The 256-byte GuestLoginResponse.
     */
    private synchronized byte[] guestLogin(GuestLoginRequest req) {
        int now = Wire.now1980(), flag;
        Guest g = guests.get(req.Name());
        String key = hubKey.length() > 10 ? hubKey.substring(0, 10) : hubKey;
        if (!new String(req.getBytes(), 144, 10, StandardCharsets.US_ASCII).trim().equals(key)) {
            flag = GuestLoginRequest.FlagEnum.PleaseTryAgain;
        } else if (g == null) {
            g = new Guest(guests.size() + 1, now + 86400 * setting("broker.guestDays", 30), Arrays.copyOfRange(req.getBytes(), 54, 132));
            guests.put(req.Name(), g);
            flag = GuestLoginRequest.FlagEnum.ConfirmRegistration;
        } else {
            flag = g.expiry < now ? GuestLoginRequest.FlagEnum.RegistrationExpired : GuestLoginRequest.FlagEnum.Reject_AlreadyRegistered;
        }
        byte[] r = new byte[GuestLoginResponse.PacketSize];
        BitConvertor.ShortToBigEndian((short) r.length, r, 0);
        BitConvertor.ShortToBigEndian((short) 13423, r, 2);
        Wire.putText(r, 4, req.Name(), 50);
        if (g != null) {
            System.arraycopy(g.contact, 0, r, 54, g.contact.length);
            BitConvertor.IntToLittleEndian(g.expiry, r, 132);
            BitConvertor.IntToLittleEndian(g.no, r, 136);
        }
        BitConvertor.IntToLittleEndian(flag, r, 140);
        short allowed = 0;
        for (String e : settings.getProperty("broker.guestExchanges", "NSE,FNO,CD,BSE,MCX,Ncdex").split(","))
            allowed |= Enums.Exchange.fromString(e.trim());
        BitConvertor.IntToLittleEndian(allowed, r, 144);
        int[][] versions = {{148, 1}, {152, 2}, {156, 16}, {164, 4}, {180, 32}, {184, 64}};
        for (int[] v : versions) BitConvertor.IntToLittleEndian(market.version((short) v[1]), r, v[0]);
        return r;
    }

    final class Session implements SessionServer.Session {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private volatile String user;
        /** Set by the first request after the startup tasks: until then nothing is sent unasked. */
        private volatile boolean live;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
        }

        public void run() {
            try {
                send("?".getBytes(StandardCharsets.US_ASCII));
                byte[] buf = new byte[512];
                int n = 0, want = 40;
                while (n < want) {
                    int r = in.read(buf, n, buf.length - n);
                    if (r < 0) return;
                    n += r;
                    if (n >= 4 && (BitConvertor.ShortFromBigEndian(buf, 2) & 0xFFFF) == 13423) want = GuestLoginRequest.PacketSize;
                }
                if (want == GuestLoginRequest.PacketSize) {
                    GuestLoginResponse reply = new GuestLoginResponse(guestLogin(new GuestLoginRequest(Arrays.copyOf(buf, want))));
                    send(reply.getBytes());
                    if (!reply.isRegistered()) return;
                    user = reply.GuestID();
                } else {
                    // the hub's login: loginAllowed, user, key and "1", right-aligned in 10 characters (a longer key widens its field)
                    String text = new String(buf, 0, n, StandardCharsets.US_ASCII);
                    String id = text.substring(10, 20).trim();
                    boolean ok = (accounts.users.containsKey(id) || isGuest(id))
                            && text.substring(20, n - 10).trim().equals(hubKey) && text.substring(n - 10).trim().equals("1");
                    send((ok ? "OK" : "NO").getBytes(StandardCharsets.US_ASCII));
                    if (!ok) return;
                    user = id;
                }
                byte[] p;
                while ((p = Wire.readFrame(in)) != null) {
                    if (Wire.tcode(p) != 6) live = true;
                    dispatch(this, p);
                }
            } catch (IOException | RuntimeException ignored) {
            } finally {
                close();
                sessions.remove(this);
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

    private void dispatch(Session s, byte[] p) {
        switch (Wire.tcode(p)) {
            case 6: s.send(market.scripMasterDownload(BitConvertor.ShortFromBigEndian(p, 14))); break;
            case 1: s.send(download(s, new DownloadBanner(p), p)); break;
            case 13406: content(s, new ContentRequest(p), p); break;
            case 74: s.send(Wire.companyDetails(settings)); break;
            case 1005: s.send(toppers(p)); break;
            case 13414: token(s.user, p); break;
            case 13416: reminder(s, new Reminder(p)); break;
            case 13419: s.send(tradeFinder(s.user, new TradeFinder(p))); break;
            case 13421: s.send(signals(new SignalsMessageHeader(p).SignalID())); break;
            case 13424: s.send(guestExpiry(s.user)); break;
            default: break;
        }
    }

    /** Downloads: 27 price bars, 52 index members, 59 corporate actions, 62 advisories, 65 reminders; others are "missing". */
    private byte[] download(Session s, DownloadBanner b, byte[] p) {
        switch (b.DownloadRequestType()) {
            case 27:
                if (p.length < DownloadPriceBars.PacketSize) break;
                return priceBars(new DownloadPriceBars(p));
            case 52: return Wire.download(b, market.indicesVersion, market.indexCount(), "", market.indexMembers());
            case 59: {
                byte[] d = research.corporateActions(b.Tag());
                return Wire.download(b, 0, d.length / 272, "", d);
            }
            case 62: {
                byte[] d = research.advisories(b.Tag());
                return Wire.download(b, 0, d.length / 883, "", d);
            }
            case 65: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n = 0;
                synchronized (this) {
                    for (byte[] r : reminders.getOrDefault(s.user, new HashMap<>()).values()) {
                        out.write(r, 0, r.length);
                        n++;
                    }
                }
                return Wire.download(b, 0, n, "", out.toByteArray());
            }
            default: break;
        }
        return Wire.download(b, 0, 0, "", new byte[0]);
    }

    /**
     * Type 27: today's minute bars from the synchronised minute on as 40-byte ChartTicks (perpetuity 1), or the
     * daily bars between the request's times as PriceBar (24), FutPriceBar (32) or OptionPriceBar (38) by its instrument type.
     */
    private byte[] priceBars(DownloadPriceBars r) {
        String tokenID = r.TokenID();
        Scrip s = market.scrip(tokenID);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        if (r.Perpetuity() == Instrument.PriceBarPerpetuity.Intraday) {
            for (Market.Bar b : market.intraday(tokenID, r.ChartSynchedTillMinute())) {
                byte[] t = new byte[40];
                long[] v = {b.open / 100, b.high / 100, b.low / 100, b.close / 100, b.start, b.end, b.vol0, b.vol1, b.atp0 / 100, b.atp1 / 100};
                for (int k = 0; k < v.length; k++) BitConvertor.IntToLittleEndian((int) v[k], t, 4 * k);
                out.write(t, 0, t.length);
                n++;
            }
        } else {
            short type = r.InstrumentType();
            for (Market.Bar b : market.daily(tokenID)) {
                if (b.start < r.FromTime() || b.start > r.ToTime()) continue;
                byte[] t = new byte[type == Instrument.PriceBarInstrument.Futures ? 32 : type == Instrument.PriceBarInstrument.Options ? 38 : 24];
                long[] v = {b.open / 100, b.high / 100, b.low / 100, b.close / 100, b.volume(), b.start};
                for (int k = 0; k < v.length; k++) BitConvertor.IntToLittleEndian((int) v[k], t, 4 * k);
                if (t.length > 24 && s != null) {
                    BitConvertor.IntToLittleEndian(s.ExpiryDate(), t, 24);
                    BitConvertor.IntToLittleEndian((int) (b.volume() / Math.max(1, s.BoardLotQty())), t, 28);
                }
                if (t.length > 32 && s != null) {
                    BitConvertor.IntToLittleEndian(s.intStrikePrice(), t, 32);
                    BitConvertor.ShortToLittleEndian(s.OptType(), t, 36);
                }
                out.write(t, 0, t.length);
                n++;
            }
        }
        return Wire.download(r, 0, n, "", out.toByteArray());
    }

    /** ContentRequest (13406): display texts, and per token its technicals and option chain, as the content type asks. */
    private void content(Session s, ContentRequest c, byte[] p) {
        int type = c.ContentType();
        if ((type & ContentRequest.ContentTypeEnum.Displays) != 0) s.send(displays());
        for (int at = ContentRequest.PacketSize; at + 4 <= p.length; at += 4) {
            int token = BitConvertor.IntFromLitttleEndian(p, at);
            String tokenID = Enums.Exchange.toString(c.Exchange()) + token;
            if ((type & ContentRequest.ContentTypeEnum.TechValue) != 0) s.send(technicals(c.Exchange(), token, tokenID));
            if ((type & ContentRequest.ContentTypeEnum.OptionChain) != 0) s.send(optionChain(c.Exchange(), token, tokenID));
        }
    }

    /** Signal displays (13104 "id^^^direction^^^text^^^groups"), indicator displays (13405) and signal groups (13415). */
    private static byte[] displays() {
        StringBuilder signals = new StringBuilder(), indicators = new StringBuilder(), groups = new StringBuilder();
        for (int k = 0; k < Studies.SIGNALS.length; k++)
            signals.append(k + 1).append("^^^").append(Studies.SIGNALS[k][1]).append("^^^").append(Studies.SIGNALS[k][0])
                    .append("^^^").append(Studies.SIGNALS[k][2]).append('\n');
        for (int k = 0; k < Studies.INDICATORS.length; k++) indicators.append(k + 1).append("^^^").append(Studies.INDICATORS[k]).append('\n');
        for (int k = 0; k < Studies.GROUPS.length; k++) groups.append(k + 1).append("^^^").append(Studies.GROUPS[k]).append('\n');
        return Wire.concat(Wire.frame(13104, signals.toString()), Wire.frame(13405, indicators.toString()), Wire.frame(13415, groups.toString()));
    }

    /** The instrument whose history gives a scrip's technicals: its underlying (Scrip.AssetTokenID) where the Market prices it. */
    private String source(String tokenID) {
        Scrip s = market.scrip(tokenID);
        String asset = s == null ? tokenID : s.AssetTokenID();
        return market.quote(asset) != null ? asset : tokenID;
    }

    private static double multiplier(short exchange) {
        return exchange == 16 || exchange == 128 ? 10000 : 100;
    }

    /** TechFixedValues (13101), TechIndicatorValues (13102) and a TechSignalValues (13103) for each of the last five days with signals. */
    private byte[] technicals(short exchange, int token, String tokenID) {
        synchronized (market) {
            Studies st = new Studies(market.daily(source(tokenID)));
            if (st.size() < 2) return new byte[0];
            double m = multiplier(exchange);
            byte[] f = new byte[TechFixedValues.PacketSize];
            double[] v = st.fixed();
            for (int k = 0; k < v.length; k++)
                BitConvertor.IntToLittleEndian((int) Math.round(Studies.RAW.contains(k) ? v[k] : v[k] * m), f, 4 + 4 * k);
            BitConvertor.IntToLittleEndian(exchange, f, 4 + 4 * 59);
            BitConvertor.IntToLittleEndian(token, f, 4 + 4 * 62);
            int last = st.size() - 1, count = Studies.INDICATORS.length;
            byte[] iv = header(13102, TechIndicatorValues.PacketSize + 12 * count, exchange, token, st.date(last));
            for (int k = 0; k < count; k++) {
                int at = TechIndicatorValues.PacketSize + 12 * k;
                double x = st.indicator(k + 1, last);
                short[] meaning = st.interpretation(k + 1, last);
                BitConvertor.IntToLittleEndian(k + 1, iv, at);
                BitConvertor.IntToLittleEndian(Double.isNaN(x) ? 0 : (int) Math.round(x * m), iv, at + 4);
                BitConvertor.ShortToLittleEndian(meaning[0], iv, at + 8);
                BitConvertor.ShortToLittleEndian(meaning[1], iv, at + 10);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(Wire.frame(13101, Arrays.copyOfRange(f, 4, f.length)), 0, f.length);
            out.write(iv, 0, iv.length);
            for (int i = Math.max(1, last - 4); i <= last; i++) {
                List<Integer> ids = st.signals(i);
                if (ids.isEmpty()) continue;
                byte[] sv = header(13103, 14 + 4 * ids.size(), exchange, token, st.date(i));
                for (int k = 0; k < ids.size(); k++) BitConvertor.IntToLittleEndian(ids.get(k), sv, 14 + 4 * k);
                out.write(sv, 0, sv.length);
            }
            return out.toByteArray();
        }
    }

    /** The 14-byte header of codes 13102/13103: length, code, exchange, token and date. */
    private static byte[] header(int code, int length, short exchange, int token, int date) {
        byte[] b = new byte[length];
        BitConvertor.ShortToBigEndian((short) length, b, 0);
        BitConvertor.ShortToBigEndian((short) code, b, 2);
        BitConvertor.ShortToLittleEndian(exchange, b, 4);
        BitConvertor.IntToLittleEndian(token, b, 6);
        BitConvertor.IntToLittleEndian(date, b, 10);
        return b;
    }

    /**
     * OptionChain (13409) for the requested instrument: every option the Market holds on its underlying, at its
     * walking price (or, unquoted, Black-Scholes at the underlying's 20-day volatility), with its day's change and
     * the volatility its price implies (no interest, no open interest held).
     */
    private byte[] optionChain(short exchange, int token, String tokenID) {
        synchronized (market) {
            String source = source(tokenID);
            Market.Quote under = market.quote(source);
            ByteArrayOutputStream items = new ByteArrayOutputStream();
            String symbol = "";
            int now = Wire.now1980();
            double volatility = new Studies(market.daily(source)).volatility();
            for (Scrip o : market.scrips()) {
                if (under == null || !o._isOption() || !o.AssetTokenID().equals(source)) continue;
                symbol = o.Symbol();
                Market.Quote q = market.quote(o.TokenID());
                double spot = under.ltp / (double) Market.UNIT, strike = o.intStrikePrice() / 100.0;
                double years = Math.max(86400, o.ExpiryDate() - now) / (365.0 * 86400);
                double price = q != null ? q.ltp / (double) Market.UNIT : premium(o.IsCall(), spot, strike, years, volatility);
                byte[] r = new byte[OptionChainItem.PacketSize];
                BitConvertor.ShortToLittleEndian(o.Exchange(), r, 0);
                BitConvertor.IntToLittleEndian(o.Token(), r, 2);
                BitConvertor.IntToLittleEndian(o.ExpiryDate(), r, 6);
                BitConvertor.IntToLittleEndian(o.intStrikePrice(), r, 10);
                BitConvertor.ShortToLittleEndian(o.OptType(), r, 14);
                BitConvertor.IntToLittleEndian((int) Math.round(price * 100), r, 16);
                BitConvertor.IntToLittleEndian(q == null || q.close == 0 ? 0 : (int) ((q.ltp - q.close) * 10000 / q.close), r, 20);
                BitConvertor.IntToLittleEndian((int) Math.round(implied(o.IsCall(), spot, strike, years, price) * 100), r, 28);
                items.write(r, 0, r.length);
            }
            byte[] h = new byte[OptionChain.PacketSize];
            BitConvertor.ShortToBigEndian((short) (h.length + items.size()), h, 0);
            BitConvertor.ShortToBigEndian((short) 13409, h, 2);
            BitConvertor.ShortToLittleEndian(exchange, h, 4);
            BitConvertor.IntToLittleEndian(token, h, 6);
            Wire.putText(h, 10, symbol, 10);
            BitConvertor.IntToLittleEndian(now, h, 20);
            return Wire.concat(h, items.toByteArray());
        }
    }

    /** Black-Scholes premium without interest. */
    private static double premium(boolean call, double spot, double strike, double years, double volatility) {
        double sd = volatility * Math.sqrt(years), d1 = (Math.log(spot / strike) + sd * sd / 2) / sd, d2 = d1 - sd;
        return call ? spot * normal(d1) - strike * normal(d2) : strike * normal(-d2) - spot * normal(-d1);
    }

    /** The volatility whose premium is the price, by bisection between 0.1% and 500%. */
    private static double implied(boolean call, double spot, double strike, double years, double price) {
        double lo = 0.001, hi = 5;
        for (int k = 0; k < 60; k++) {
            double mid = (lo + hi) / 2;
            if (premium(call, spot, strike, years, mid) < price) lo = mid;
            else hi = mid;
        }
        return (lo + hi) / 2;
    }

    /** Standard normal distribution (Abramowitz and Stegun 26.2.17). */
    private static double normal(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double p = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
                * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }

    /**
     * Toppers (1005 → 1006): the filter's exchange, instrument and index members, ranked by the day's change
     * (gainers, losers), volume, value, or nearness to the 52-week high or low, the filter's count of them.
     */
    private byte[] toppers(byte[] p) {
        ToppersFilter f = new ToppersFilter(p);
        List<Market.Quote> picked = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (market) {
            for (Market.Quote q : market.quotes()) {
                Scrip s = market.scrip(q.tokenID);
                if (s == null || q.exchange != f.Exchange() || q.close == 0) continue;
                if (!f.InstrumentName().isEmpty() && !f.InstrumentName().equals(s.InstrumentName())) continue;
                if (f.Index() != 0 && (market.indexBits(q.token) & f.Index()) == 0) continue;
                picked.add(q);
            }
            Comparator<Market.Quote> change = Comparator.comparingDouble(q -> (q.ltp - q.close) / (double) q.close);
            switch (f.RankOnType()) {
                case Enums.RankOnType.Losers: picked.sort(change); break;
                case Enums.RankOnType.Volume: picked.sort(Comparator.comparingLong((Market.Quote q) -> q.volume).reversed()); break;
                case Enums.RankOnType.Value: picked.sort(Comparator.comparingLong((Market.Quote q) -> q.turnover).reversed()); break;
                case Enums.RankOnType.Gainers52W: picked.sort(Comparator.comparingDouble((Market.Quote q) -> q.ltp / (double) q.hi52).reversed()); break;
                case Enums.RankOnType.Losers52W: picked.sort(Comparator.comparingDouble(q -> q.ltp / (double) q.lo52)); break;
                default: picked.sort(change.reversed()); break;
            }
            for (Market.Quote q : picked.subList(0, Math.min(picked.size(), Math.max(0, f.Count())))) {
                byte[] r = new byte[ToppersInfo.PacketSize];
                long[] v = {q.token, q.ltp / 100, q.volume, (q.volume == 0 ? q.ltp : q.turnover / q.volume) / 100, q.close / 100};
                for (int k = 0; k < v.length; k++) BitConvertor.IntToLittleEndian((int) v[k], r, 4 * k);
                out.write(r, 0, r.length);
            }
        }
        byte[] h = Arrays.copyOf(p, ToppersFilter.PacketSize);
        BitConvertor.ShortToBigEndian((short) (h.length + out.size()), h, 0);
        BitConvertor.ShortToBigEndian((short) 1006, h, 2);
        return Wire.concat(h, out.toByteArray());
    }

    /** Overall signals (13421): per day of the last five and exchange, the scrips that gave the signal (at least one reply). */
    private byte[] signals(int id) {
        Map<Integer, Map<Short, List<Integer>>> hits = new TreeMap<>();
        synchronized (market) {
            for (Market.Quote q : market.quotes()) {
                if (market.scrip(q.tokenID) == null) continue;
                Studies st = new Studies(market.daily(q.tokenID));
                for (int i = Math.max(1, st.size() - 5); i < st.size(); i++)
                    if (st.signals(i).contains(id))
                        hits.computeIfAbsent(st.date(i), d -> new TreeMap<>()).computeIfAbsent(q.exchange, e -> new ArrayList<>()).add(q.token);
            }
        }
        if (hits.isEmpty()) hits.computeIfAbsent(Packet.todayAsSecondsSince1980(), d -> new TreeMap<>()).put((short) 1, new ArrayList<>());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Map<Short, List<Integer>>> day : hits.entrySet())
            for (Map.Entry<Short, List<Integer>> e : day.getValue().entrySet()) {
                byte[] b = new byte[SignalsMessageHeader.PacketSize + 4 * e.getValue().size()];
                BitConvertor.ShortToBigEndian((short) b.length, b, 0);
                BitConvertor.ShortToBigEndian((short) 13421, b, 2);
                BitConvertor.IntToLittleEndian(id, b, 4);
                BitConvertor.IntToLittleEndian(day.getKey(), b, 8);
                BitConvertor.ShortToLittleEndian(e.getKey(), b, 12);
                for (int k = 0; k < e.getValue().size(); k++) BitConvertor.IntToLittleEndian(e.getValue().get(k), b, 14 + 4 * k);
                out.write(b, 0, b.length);
            }
        return out.toByteArray();
    }

    /** The messaging token (13414: an 8-byte header and the token) is kept for the user. */
    private synchronized void token(String user, byte[] p) {
        messagingTokens.put(user, new String(p, 8, p.length - 8, StandardCharsets.UTF_8));
    }

    /** Guest expiry (13424): the guest's number, registration expiry and broker.guestMinAndroidVersion; nothing for a user. */
    private synchronized byte[] guestExpiry(String user) {
        Guest g = guest(user);
        if (g == null) return new byte[0];
        byte[] b = new byte[GuestExpiry.PacketSize];
        BitConvertor.ShortToBigEndian((short) b.length, b, 0);
        BitConvertor.ShortToBigEndian((short) 13424, b, 2);
        BitConvertor.IntToLittleEndian(g.no, b, 4);
        BitConvertor.IntToLittleEndian(g.expiry, b, 8);
        BitConvertor.IntToLittleEndian(setting("broker.guestMinAndroidVersion", 0), b, 12);
        return b;
    }

    /**
     * A reminder from the app (13416): a new or modified one is kept when this server can evaluate its conditions,
     * and rejected at once otherwise; one deleted by the user is dropped.
     */
    private synchronized void reminder(Session s, Reminder r) {
        Map<String, byte[]> mine = reminders.computeIfAbsent(s.user, u -> new LinkedHashMap<>());
        if ((r.Flags() & Reminder.FlagEnum.DeletedByUser.value) != 0) {
            mine.remove(r.ID());
            return;
        }
        if (!r.isPending()) return;
        Boolean ok;
        synchronized (market) {
            ok = Conditions.holds(market, r.TokenID(), r.getPayload());
        }
        if (ok == null) s.send(answer(r, Reminder.FlagEnum.Rejected));
        else mine.put(r.ID(), r.getBytes());
    }

    /** On every price step: each pending reminder whose conditions now hold is triggered and sent to its user's sessions. */
    synchronized void checkReminders() {
        for (Map.Entry<String, Map<String, byte[]>> user : reminders.entrySet())
            for (Map.Entry<String, byte[]> e : user.getValue().entrySet()) {
                Reminder r = new Reminder(e.getValue());
                if (!r.isPending()) continue;
                Boolean ok;
                synchronized (market) {
                    ok = Conditions.holds(market, r.TokenID(), r.getPayload());
                }
                if (ok == null || !ok) continue;
                byte[] t = answer(r, Reminder.FlagEnum.Triggered);
                e.setValue(t);
                for (Session s : sessions) if (s.live && user.getKey().equals(s.user)) s.send(t);
            }
    }

    /** The reminder with this server's flag, time and the price at that time. */
    private byte[] answer(Reminder r, Reminder.FlagEnum flag) {
        byte[] b = new Reminder(r.Exchange(), r.Token(), r.UserID(), r.Message(), r.getPayload(), flag, Wire.now1980()).getBytes();
        BitConvertor.IntToLittleEndian((int) Math.max(0, market.last(r.TokenID())), b, 92);
        return b;
    }

    /**
     * Trade finder (13419 → 13420): the instruments of the request's exchange that pass its filter (index members;
     * futures or options, calls or puts, index or stock, current/near/far expiry) and whose conditions hold, with their
     * prices. Past broker.tradeFindersPerDay requests a day the request comes back rejected.
     */
    private byte[] tradeFinder(String user, TradeFinder f) {
        byte[] h = Arrays.copyOf(f.getBytes(), TradeFinder.PacketSize);
        synchronized (this) {
            int today = Packet.todayAsSecondsSince1980();
            if (findersDay != today) finders.clear();
            findersDay = today;
            if (finders.merge(user, 1, Integer::sum) > setting("broker.tradeFindersPerDay", 50)) {
                BitConvertor.ShortToBigEndian((short) h.length, h, 0);
                BitConvertor.IntToLittleEndian(Reminder.FlagEnum.Rejected.value, h, 6);
                return h;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short ex = f.Exchange();
        int filter = f.Filter();
        synchronized (market) {
            for (Scrip s : market.scrips()) {
                Market.Quote q = market.quote(s.TokenID());
                if (s.Exchange() != ex || q == null) continue;
                if (ex == 1 || ex == 4) {
                    if (f.Index() != 0 && (market.indexBits(s.Token()) & f.Index()) == 0) continue;
                } else if (!passes(s, filter)) continue;
                if (!Boolean.TRUE.equals(Conditions.holds(market, s.TokenID(), f.getPayload()))) continue;
                byte[] r = new byte[8];
                BitConvertor.IntToLittleEndian(s.Token(), r, 0);
                BitConvertor.IntToLittleEndian((int) q.ltp, r, 4);
                out.write(r, 0, r.length);
            }
        }
        BitConvertor.ShortToBigEndian((short) (h.length + out.size()), h, 0);
        BitConvertor.ShortToBigEndian((short) 13420, h, 2);
        BitConvertor.IntToLittleEndian(Wire.now1980(), h, 10);
        return Wire.concat(h, out.toByteArray());
    }

    private boolean passes(Scrip s, int filter) {
        if ((filter & TradeFinder.FilterEnum.Futures) != 0 && !s._isFuture()) return false;
        if ((filter & TradeFinder.FilterEnum.Options) != 0 && !s._isOption()) return false;
        if ((filter & TradeFinder.FilterEnum.Options) != 0 && (filter & TradeFinder.FilterEnum.Calls) != 0 && !s.IsCall()) return false;
        if ((filter & TradeFinder.FilterEnum.Options) != 0 && (filter & TradeFinder.FilterEnum.Puts) != 0 && !s.IsPut()) return false;
        if ((filter & TradeFinder.FilterEnum.Index) != 0 && !s.InstrumentName().contains("IDX")) return false;
        if ((filter & TradeFinder.FilterEnum.Stock) != 0 && !s.InstrumentName().contains("STK")) return false;
        // current, near and far expiry: the first, second and third expiry of the scrip's symbol
        TreeSet<Integer> expiries = new TreeSet<>();
        for (Scrip o : market.scrips())
            if (o.Exchange() == s.Exchange() && o.Symbol().equals(s.Symbol())) expiries.add(o.ExpiryDate());
        int rank = expiries.headSet(s.ExpiryDate()).size();
        int[] bits = {TradeFinder.FilterEnum.CurrentExpiry, TradeFinder.FilterEnum.NearExpiry, TradeFinder.FilterEnum.FarExpiry};
        for (int k = 0; k < bits.length; k++) if ((filter & bits[k]) != 0 && rank != k) return false;
        return true;
    }
}
