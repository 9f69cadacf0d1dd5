// Stand-in for the exchanges' scrip masters and price feed, used on this machine because the real feeds
// can't be had. Scrips, seed prices and index members come from stubs/data/broker; prices walk at random within a band,
// and each scrip keeps its price history: past days and today's minutes by the same bounded walk, seeded, then the live walk.
package stubs.broker;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.BseScrip;
import com.velvidex.exchangeprotocols.scrips.IndexDetail;
import com.velvidex.exchangeprotocols.scrips.McxScrip;
import com.velvidex.exchangeprotocols.scrips.NcdexScrip;
import com.velvidex.exchangeprotocols.scrips.NseCDScrip;
import com.velvidex.exchangeprotocols.scrips.NseCmScrip;
import com.velvidex.exchangeprotocols.scrips.NseFOScrip;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Market {

    static final short[] EXCHANGES = {1, 2, 16, 4, 32, 64};
    private static final String[] FILES = {"nsecm.txt", "nsefo.txt", "nsecd.txt", "bse.txt", "mcx.txt", "ncdex.txt"};
    private static final List<String> FO_INSTRUMENTS = Arrays.asList("OPTSTK", "OPTIDX", "FUTSTK", "FUTIDX", "FUTIVX");
    /** Prices are held in 1/10000 rupee, the unit of the hub's GuestMbp record. */
    static final long UNIT = 10000;

    /** Past trading days of history held for each instrument (about 1.6 years: 200-day averages and the year back). */
    static final int DAYS = 400;
    /** The session's minutes: 09:15 to 15:30 local time. */
    private static final int OPEN_MINUTE = 9 * 60 + 15, CLOSE_MINUTE = 15 * 60 + 30;

    /** One price bar (a day or a minute) in Quote units; vol0/vol1 and atp0/atp1 are the day's volume and average price at its start and end. */
    static final class Bar {
        final int start;
        int end;
        long open, high, low, close, vol0, vol1, atp0, atp1;

        Bar(int start, long open, long volume, long atp) {
            this.start = end = start;
            this.open = high = low = close = open;
            vol0 = vol1 = volume;
            atp0 = atp1 = atp;
        }

        Bar(Bar b) {
            this(b.start, b.open, b.vol0, b.atp0);
            end = b.end;
            high = b.high;
            low = b.low;
            close = b.close;
            vol1 = b.vol1;
            atp1 = b.atp1;
        }

        void add(long price, long volume, long atp, int time) {
            high = Math.max(high, price);
            low = Math.min(low, price);
            close = price;
            vol1 = volume;
            atp1 = atp;
            end = time;
        }

        long volume() {
            return vol1 - vol0;
        }
    }

    /** One priced instrument: a scrip or an index. */
    static final class Quote {
        final short exchange;
        final int token;
        final String tokenID;
        final long tick, close;
        /** The 52-week high and low: the band of prices.txt bounds the history's walk, then they are taken from it. */
        long hi52, lo52;
        final int lot;
        long ltp, open, high, low, turnover;
        int volume, lastQty, time;
        /** Past trading days, oldest first (the last is the previous day, closing at close), and today's minutes. */
        final List<Bar> days = new ArrayList<>(), minutes = new ArrayList<>();

        Quote(short exchange, int token, long tick, int lot, long close, long hi52, long lo52) {
            this.exchange = exchange;
            this.token = token;
            this.tokenID = Enums.Exchange.toString(exchange) + token;
            this.tick = Math.max(1, tick);
            this.lot = Math.max(1, lot);
            this.close = close;
            this.hi52 = hi52;
            this.lo52 = lo52;
            ltp = open = high = low = close;
            time = Wire.now1980();
        }
    }

    private final Map<Short, byte[]> masters = new HashMap<>();
    private final Map<Short, Integer> records = new HashMap<>();
    private final Map<Short, Integer> versions = new HashMap<>();
    private final Map<String, Scrip> scrips = new HashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<Integer, Long> members = new TreeMap<>();
    final int indicesVersion;
    /** NSE's messages of the day ("HH:mm|text"), which the hub sends a client when it first subscribes. */
    private final List<String[]> messages;
    private final Random random = new Random();

    Market(File dir) throws IOException {
        for (int i = 0; i < EXCHANGES.length; i++) loadMaster(EXCHANGES[i], new File(new File(dir, "scrips"), FILES[i]));
        File prices = new File(dir, "prices.txt");
        versions.put((short) 0, Wire.seconds1980(prices.lastModified()));
        for (String[] f : rows(prices, "\\|")) {
            short exchange = Enums.Exchange.fromString(f[0]);
            String tokenID = Enums.Exchange.toString(exchange) + f[1];
            Scrip s = scrips.get(tokenID);
            long tick = s != null ? Math.round(s.TickSize() * UNIT) : UNIT / 20;
            int lot = s != null && s.Exchange() == 2 ? s.BoardLotQty() : 1;
            Quote q = new Quote(exchange, Integer.parseInt(f[1]), tick, lot, units(f[2]), units(f[3]), units(f[4]));
            quotes.put(tokenID, q);
            history(q);
        }
        File indices = new File(dir, "indices.txt");
        indicesVersion = Wire.seconds1980(indices.lastModified());
        for (String[] f : rows(indices, "\\|")) {
            long bit = Enums.Index.fromString(f[0]);
            for (String token : f[2].split(",")) members.merge(Integer.parseInt(token.trim()), bit, (a, b) -> a | b);
        }
        messages = rows(new File(dir, "exchange_messages.txt"), "\\|");
    }

    /** The day's NSE messages as hub packets (code 350): the exchange's 40-byte header (log time, code 6501) and the text. */
    byte[] exchangeMessages() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int today = Packet.todayAsSecondsSince1980();
        for (String[] f : messages) {
            String[] hm = f[0].trim().split(":");
            String text = f[1].trim();
            byte[] m = new byte[297];
            BitConvertor.IntToBigEndian(today + Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60, m, 4);
            BitConvertor.ShortToBigEndian((short) 6501, m, 10);
            BitConvertor.ShortToBigEndian((short) text.length(), m, 56);
            Wire.putText(m, 58, text, 239);
            byte[] p = Wire.frame(350, m);
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private void loadMaster(short exchange, File file) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        List<String[]> lines = rows(file, exchange == 32 ? "," : "\\|");
        for (String[] f : lines) {
            Scrip s;
            switch (exchange) {
                case 1: s = new NseCmScrip(f); break;
                case 2: s = new NseFOScrip(foRecord(f), 0); break;
                case 16: s = new NseCDScrip(f); break;
                case 4: s = new BseScrip(f); break;
                case 32: s = new McxScrip(f); break;
                default: s = new NcdexScrip(f); break;
            }
            scrips.put(s.TokenID(), s);
            byte[] line = exchange == 2 ? foRecord(f) : (String.join(exchange == 32 ? "," : "|", f) + "\n").getBytes(StandardCharsets.US_ASCII);
            raw.write(line, 0, line.length);
        }
        masters.put(exchange, raw.toByteArray());
        records.put(exchange, lines.size());
        versions.put(exchange, Wire.seconds1980(file.lastModified()));
    }

    /**
     * The F&O master goes out as 48-byte binary records (NseFOScrip); its data file spells one record a line:
     * symbol|asset token|lot|tick|expiry|instrument|CE/PE/XX|strike|token|low|high|freeze qty.
     */
    private static byte[] foRecord(String[] f) {
        byte[] r = new byte[48];
        Wire.putText(r, 0, f[0], 10);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[1]), r, 10);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[2]), r, 14);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[3]), r, 18);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[4]), r, 22);
        r[26] = (byte) FO_INSTRUMENTS.indexOf(f[5]);
        r[27] = (byte) ("CE".equals(f[6]) ? 0 : "PE".equals(f[6]) ? 1 : 2);
        BitConvertor.IntToBigEndian(Math.round(Float.parseFloat(f[7]) * 100), r, 28);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[8]), r, 32);
        BitConvertor.IntToBigEndian(Math.round(Float.parseFloat(f[9]) * 100), r, 36);
        BitConvertor.IntToBigEndian(Math.round(Float.parseFloat(f[10]) * 100), r, 40);
        BitConvertor.IntToBigEndian(Integer.parseInt(f[11]), r, 44);
        return r;
    }

    static List<String[]> rows(File file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        if (!file.exists()) return rows;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split(separator, -1));
        return rows;
    }

    static long units(String price) {
        return Math.round(Double.parseDouble(price) * UNIT);
    }

    byte[] master(short exchange) {
        return masters.getOrDefault(exchange, new byte[0]);
    }

    int records(short exchange) {
        return records.getOrDefault(exchange, 0);
    }

    /** Scrip-master versions are the data files' times (seconds since 1980); 0 is the 52-week file, prices.txt. */
    int version(short exchange) {
        return versions.getOrDefault(exchange, 0);
    }

    /** The answer to a scrip-master request (codes 7, 8, 9) for one segment, 0 = 52-week highs and lows; always deflated. */
    byte[] scripMasterDownload(short segment) {
        byte[] raw = segment == 0 ? hiLo52W() : master(segment);
        int count = segment == 0 ? raw.length / 14 : records(segment);
        return Wire.startupDownload(7, segment, version(segment), "Deflate", raw.length, count, raw.length == 0 ? raw : Wire.deflate(raw));
    }

    Scrip scrip(String tokenID) {
        return scrips.get(tokenID);
    }

    Quote quote(String tokenID) {
        return quotes.get(tokenID);
    }

    /** 14-byte HiLo52W records (exchange, token, high, low in paise) for every priced scrip. */
    byte[] hiLo52W() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Quote q : quotes.values()) {
            if (!scrips.containsKey(q.tokenID)) continue;
            byte[] r = new byte[14];
            BitConvertor.ShortToLittleEndian(q.exchange, r, 0);
            BitConvertor.IntToLittleEndian(q.token, r, 2);
            BitConvertor.IntToLittleEndian((int) (q.hi52 / 100), r, 6);
            BitConvertor.IntToLittleEndian((int) (q.lo52 / 100), r, 10);
            out.write(r, 0, 14);
        }
        return out.toByteArray();
    }

    /** Download type 52: 14-byte records of token, Enums.Index membership bits and a 0 flag. */
    byte[] indexMembers() {
        byte[] out = new byte[members.size() * 14];
        int at = 0;
        for (Map.Entry<Integer, Long> m : members.entrySet()) {
            BitConvertor.IntToLittleEndian(m.getKey(), out, at);
            BitConvertor.LongToLittleEndian(m.getValue(), out, at + 4);
            at += 14;
        }
        return out;
    }

    int indexCount() {
        return members.size();
    }

    /** "PAIR,rate" lines from the current prices of the INR currency futures. */
    synchronized String rbiRates() {
        StringBuilder sb = new StringBuilder();
        List<String> pairs = new ArrayList<>();
        for (Quote q : quotes.values()) {
            Scrip s = scrips.get(q.tokenID);
            if (s == null || q.exchange != 16 || !s.Symbol().endsWith("INR") || pairs.contains(s.Symbol())) continue;
            pairs.add(s.Symbol());
            sb.append(s.Symbol()).append(',').append(String.format("%.4f", q.ltp / (double) UNIT)).append('\n');
        }
        return sb.toString();
    }

    /** One step of the bounded random walk for every instrument. */
    synchronized void step() {
        int now = Wire.now1980();
        for (Quote q : quotes.values()) move(q, random, now);
    }

    /**
     * One step of one instrument: at most a few ticks (about 0.05%), within 5% of the close; the first trade of the
     * day opens it. The trade goes into the minute's bar.
     */
    private void move(Quote q, Random r, int time) {
        long span = Math.max(1, Math.round(q.close * 0.0005 / q.tick));
        long next = q.ltp + (r.nextInt((int) (2 * span + 1)) - span) * q.tick;
        long band = q.close / 20;
        q.ltp = round(q, Math.max(q.close - band, Math.min(q.close + band, next)));
        if (q.minutes.isEmpty()) q.open = q.high = q.low = q.ltp;
        q.high = Math.max(q.high, q.ltp);
        q.low = Math.min(q.low, q.ltp);
        if (scrips.containsKey(q.tokenID)) {
            q.lastQty = q.lot * (1 + r.nextInt(10));
            q.volume += q.lastQty;
            q.turnover += q.ltp * q.lastQty;
        }
        q.time = time;
        int minute = time / 60 * 60;
        long atp = q.volume == 0 ? q.ltp : q.turnover / q.volume;
        Bar b = q.minutes.isEmpty() ? null : q.minutes.get(q.minutes.size() - 1);
        if (b == null || b.start != minute) q.minutes.add(b = new Bar(minute, q.ltp, q.volume - q.lastQty, b == null ? q.ltp : b.atp1));
        b.add(q.ltp, q.volume, atp, time);
    }

    private static long round(Quote q, long price) {
        return Math.max(q.tick, Math.round((double) price / q.tick) * q.tick);
    }

    /**
     * The history of one instrument, by a walk seeded with its token: the past DAYS weekdays, walking back from the
     * close at most 2% a day within the 52-week band of prices.txt, and today's session minutes up to now (ten steps
     * of the live walk a minute). The 52-week high and low are then the history's.
     */
    private void history(Quote q) {
        Random r = new Random(q.tokenID.hashCode());
        long[] close = new long[DAYS];
        close[DAYS - 1] = q.close;
        for (int i = DAYS - 1; i > 0; i--)
            close[i - 1] = within(q, close[i] + Math.round(close[i] * (r.nextDouble() - 0.5) * 0.04));
        GregorianCalendar day = Packet.datePortionOnly(new GregorianCalendar());
        int[] start = new int[DAYS];
        for (int i = DAYS - 1; i >= 0; i--) {
            do day.add(Calendar.DAY_OF_MONTH, -1);
            while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            start[i] = Packet.secondsSince1980(day);
        }
        for (int i = 0; i < DAYS; i++) {
            long open = i == 0 ? close[0] : within(q, close[i - 1] + Math.round(close[i - 1] * (r.nextDouble() - 0.5) * 0.01));
            Bar b = new Bar(start[i], open, 0, 0);
            b.add(within(q, Math.round(Math.max(open, close[i]) * (1 + r.nextDouble() * 0.01))), 0, 0, start[i]);
            b.add(within(q, Math.round(Math.min(open, close[i]) * (1 - r.nextDouble() * 0.01))), 0, 0, start[i]);
            b.add(close[i], scrips.containsKey(q.tokenID) ? q.lot * (10000L + r.nextInt(20000)) : 0, (b.high + b.low + close[i]) / 3, start[i] + 86399);
            q.days.add(b);
        }
        int today = Packet.todayAsSecondsSince1980(), now = Wire.now1980();
        for (int m = OPEN_MINUTE; m < CLOSE_MINUTE && today + m * 60 < now; m++)
            for (int k = 0; k < 10; k++) move(q, r, today + m * 60 + k * 6);
        q.hi52 = q.high;
        q.lo52 = q.low;
        for (Bar b : q.days.subList(DAYS - 250, DAYS)) {
            q.hi52 = Math.max(q.hi52, b.high);
            q.lo52 = Math.min(q.lo52, b.low);
        }
    }

    private static long within(Quote q, long price) {
        return round(q, Math.max(q.lo52, Math.min(q.hi52, price)));
    }

    /** Past days and, once it has traded, today: copies, oldest first. */
    synchronized List<Bar> daily(String tokenID) {
        Quote q = quotes.get(tokenID);
        List<Bar> bars = new ArrayList<>();
        if (q == null) return bars;
        for (Bar b : q.days) bars.add(new Bar(b));
        if (!q.minutes.isEmpty()) {
            Bar t = new Bar(Packet.todayAsSecondsSince1980(), q.open, 0, q.open);
            t.add(q.high, q.volume, 0, q.time);
            t.add(q.low, q.volume, 0, q.time);
            t.add(q.ltp, q.volume, q.volume == 0 ? q.ltp : q.turnover / q.volume, q.time);
            bars.add(t);
        }
        return bars;
    }

    /** Today's minute bars from the given minute (seconds since 1980 / 60) on: copies. */
    synchronized List<Bar> intraday(String tokenID, int fromMinute) {
        Quote q = quotes.get(tokenID);
        List<Bar> bars = new ArrayList<>();
        if (q != null)
            for (Bar b : q.minutes) if (b.start / 60 >= fromMinute) bars.add(new Bar(b));
        return bars;
    }

    Collection<Quote> quotes() {
        return quotes.values();
    }

    Collection<Scrip> scrips() {
        return scrips.values();
    }

    /** The Enums.Index bits of the indices a token belongs to (indices.txt). */
    long indexBits(int token) {
        return members.getOrDefault(token, 0L);
    }

    synchronized long last(String tokenID) {
        Quote q = quotes.get(tokenID);
        return q == null ? -1 : q.ltp;
    }

    /** Hub code 13422: the GuestMbp record (with its own header) after the outer header, 78 bytes. */
    synchronized byte[] guestMbp(String tokenID) {
        Quote q = quotes.get(tokenID);
        if (q == null) return null;
        byte[] p = new byte[78];
        BitConvertor.ShortToBigEndian((short) 78, p, 0);
        BitConvertor.ShortToBigEndian((short) 13422, p, 2);
        BitConvertor.ShortToBigEndian((short) 74, p, 4);
        BitConvertor.ShortToBigEndian((short) 13422, p, 6);
        BitConvertor.ShortToLittleEndian(q.exchange, p, 8);
        BitConvertor.IntToLittleEndian(q.token, p, 10);
        BitConvertor.IntToLittleEndian(q.volume, p, 14);
        int[][] prices = {{18, (int) q.ltp}, {22, (int) q.open}, {26, (int) q.high}, {30, (int) q.low},
                {46, (int) (q.ltp - q.tick)}, {54, (int) (q.ltp + q.tick)}, {58, (int) q.close},
                {62, (int) (q.volume == 0 ? q.ltp : q.turnover / q.volume)}};
        for (int[] f : prices) BitConvertor.IntToLittleEndian(f[1], p, f[0]);
        BitConvertor.IntToLittleEndian(q.time, p, 38);
        BitConvertor.IntToLittleEndian(q.lot * 10, p, 42);
        BitConvertor.IntToLittleEndian(q.lot * 10, p, 50);
        BitConvertor.IntToLittleEndian(q.time, p, 74);
        return p;
    }

    /** Index ticks: one NSE index block (hub code 349) and one BSE index block (386) for the priced indices. */
    synchronized byte[] indexTicks() {
        List<Quote> nse = new ArrayList<>(), bse = new ArrayList<>();
        for (Quote q : quotes.values()) {
            if (!Enums.Index.IndexTokenLookup().containsKey(q.tokenID)) continue;
            (q.exchange == 1 ? nse : bse).add(q);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!nse.isEmpty()) {
            byte[] d = new byte[42 + 72 * nse.size()];
            BitConvertor.IntToBigEndian(Wire.now1980(), d, 4);
            BitConvertor.ShortToBigEndian((short) nse.size(), d, 40);
            for (int i = 0; i < nse.size(); i++) {
                Quote q = nse.get(i);
                int r = 42 + 72 * i;
                Wire.putText(d, r, name(q), 21);
                long[] v = {q.ltp, q.high, q.low, q.open, q.close, (q.ltp - q.close) * 10000 / q.close, q.hi52, q.lo52};
                for (int k = 0; k < v.length; k++) BitConvertor.IntToBigEndian((int) (k == 5 ? v[k] : v[k] / 100), d, r + 22 + 4 * k);
            }
            byte[] p = Wire.frame(349, d);
            out.write(p, 0, p.length);
        }
        if (!bse.isEmpty()) {
            byte[] d = new byte[36 + 40 * bse.size()];
            BitConvertor.ShortToLittleEndian((short) bse.size(), d, 34);
            for (int i = 0; i < bse.size(); i++) {
                Quote q = bse.get(i);
                int r = 36 + 40 * i;
                long[] v = {q.high, q.low, q.open, q.close, q.ltp};
                for (int k = 0; k < v.length; k++) BitConvertor.IntToLittleEndian((int) (v[k] / 100), d, r + 4 + 4 * k);
                byte[] n = name(q).getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(n, 0, d, r + 24, Math.min(6, n.length));
            }
            byte[] p = Wire.frame(386, d);
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static String name(Quote q) {
        IndexDetail d = Enums.Index.IndexTokenLookup().get(q.tokenID);
        return d.Name();
    }
}
