// Stand-in for the broker's back-office books (ledger, holdings, trades, prices), used on this machine
// because the real back office can't be had. Reads the tab-separated files of one folder on every call.
package stubs.backoffice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackOfficeBooks {

    /**
     * The app's exchange names and their GOLDMINE segment codes (LedgerStatementFragment.getSegment).
     */
    static final Map<String, String> SEGMENT_CODES = new LinkedHashMap<>();

    static {
        SEGMENT_CODES.put("NSE_CASH", "1");
        SEGMENT_CODES.put("BSE_CASH", "2");
        SEGMENT_CODES.put("NSE_FNO", "12");
        SEGMENT_CODES.put("CD_NSE", "1536");
        SEGMENT_CODES.put("CD_MCX", "6144");
        SEGMENT_CODES.put("MCX", "3145728");
        SEGMENT_CODES.put("NCDEX", "12582912");
    }

    public static class Entry {
        public LocalDate date; // null for the opening balance
        public String exchange, type, voucher, narration, cheque, settlement;
        public double debit, credit, balance;
    }

    public static class Holding {
        public String exchange, token, scrip, isin;
        public long free, pledge, lockIn, earmark, pendingDemat, pendingRemat;
        public double avgCost, closingRate;

        public long total() {
            return free + pledge + lockIn + earmark;
        }
    }

    public static class PLRow {
        public String exchange, scrip;
        public long openQty, buyQty, sellQty;
        public double openValue, buyValue, sellValue, close;

        public long netQty() {
            return openQty + buyQty - sellQty;
        }

        public double netCost() {
            return openValue + buyValue - sellValue;
        }

        public double notional() {
            return netQty() * close - netCost();
        }
    }

    private final File dir;
    private final int dataFinancialYear;

    public BackOfficeBooks(File dir, int dataFinancialYear) {
        this.dir = dir;
        this.dataFinancialYear = dataFinancialYear;
    }

    /**
     * A date of the data files as of today. A date of dataFinancialYear (April to March) keeps its place in that year,
     * scaled into the current financial year's days from 1 April up to yesterday (1 April itself on 1 April), order kept;
     * an earlier date moves by whole years, as far before the current financial year.
     */
    public LocalDate day(String s) {
        LocalDate date = LocalDate.parse(s), today = LocalDate.now();
        int year = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        LocalDate dataStart = LocalDate.of(dataFinancialYear, 4, 1), start = LocalDate.of(year, 4, 1);
        if (date.isBefore(dataStart)) return date.plusYears(year - dataFinancialYear);
        long yesterday = Math.max(0, ChronoUnit.DAYS.between(start, today) - 1);
        long lastDay = ChronoUnit.DAYS.between(dataStart, dataStart.plusYears(1)) - 1;
        return start.plusDays(ChronoUnit.DAYS.between(dataStart, date) * yesterday / lastDay);
    }

    /**
     * Rows of a file under a header line; '#' lines and blank lines are skipped.
     */
    public List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    public String clientName(String client) throws IOException {
        for (Map<String, String> r : table("clients.tsv"))
            if (r.get("ClientCode").equalsIgnoreCase(client)) return r.get("Name");
        return null;
    }

    /**
     * The client's entries of the exchanges given (null = all) from start to end, after an opening
     * row that carries everything before start; each row holds the running balance (credit - debit).
     */
    public List<Entry> ledger(String client, LocalDate start, LocalDate end, Set<String> exchanges, boolean margin)
            throws IOException {
        List<Entry> out = new ArrayList<>();
        Entry opening = new Entry();
        opening.exchange = exchanges != null && exchanges.size() == 1 ? exchanges.iterator().next() : "ALL";
        opening.type = "Opening Balance";
        opening.voucher = opening.cheque = opening.settlement = "";
        opening.narration = "Opening Balance";
        out.add(opening);
        double opened = 0;
        for (Map<String, String> r : table("ledger.tsv")) {
            if (!r.get("ClientCode").equalsIgnoreCase(client)) continue;
            if (exchanges != null && !exchanges.contains(r.get("Exchange"))) continue;
            if (!margin && r.get("Margin").equals("Y")) continue;
            LocalDate d = day(r.get("Date"));
            double net = num(r.get("Credit")) - num(r.get("Debit"));
            if (start != null && d.isBefore(start)) {
                opened += net;
                continue;
            }
            if (end != null && d.isAfter(end)) continue;
            Entry e = new Entry();
            e.date = d;
            e.exchange = r.get("Exchange");
            e.type = r.get("Type");
            e.voucher = r.get("VoucherNo");
            e.debit = num(r.get("Debit"));
            e.credit = num(r.get("Credit"));
            e.narration = r.get("Narration");
            e.cheque = r.get("Cheque");
            e.settlement = r.get("SettlementNo");
            out.add(e);
        }
        out.subList(1, out.size()).sort((a, b) -> a.date.compareTo(b.date));
        opening.debit = opened < 0 ? -opened : 0;
        opening.credit = opened > 0 ? opened : 0;
        double balance = 0;
        for (Entry e : out) {
            balance += e.credit - e.debit;
            e.balance = balance;
        }
        return out;
    }

    /**
     * Demat balances credited on or before asOf, valued at each scrip's last close up to asOf.
     */
    public List<Holding> holdings(String client, LocalDate asOf) throws IOException {
        List<Holding> out = new ArrayList<>();
        for (Map<String, String> r : table("holdings.tsv")) {
            if (!r.get("ClientCode").equalsIgnoreCase(client) || day(r.get("Since")).isAfter(asOf)) continue;
            Holding h = new Holding();
            h.exchange = r.get("Exchange");
            h.token = r.get("Token");
            h.scrip = r.get("Scrip");
            h.isin = r.get("ISIN");
            h.free = Long.parseLong(r.get("Free"));
            h.pledge = Long.parseLong(r.get("Pledge"));
            h.lockIn = Long.parseLong(r.get("LockIn"));
            h.earmark = Long.parseLong(r.get("Earmark"));
            h.pendingDemat = Long.parseLong(r.get("PendingDemat"));
            h.pendingRemat = Long.parseLong(r.get("PendingRemat"));
            h.avgCost = num(r.get("AvgCost"));
            h.closingRate = close(h.scrip, asOf);
            out.add(h);
        }
        return out;
    }

    /**
     * P&L per exchange and scrip: trades before start make the open position, trades from start to
     * end the buys and sells; the net position is valued at the last close up to end. With
     * foldOpen the open position is counted among the buys.
     */
    public List<PLRow> pl(String client, LocalDate start, LocalDate end, Set<String> exchanges, boolean foldOpen)
            throws IOException {
        Map<String, PLRow> rows = new LinkedHashMap<>();
        for (Map<String, String> r : table("trades.tsv")) {
            if (!r.get("ClientCode").equalsIgnoreCase(client)) continue;
            if (exchanges != null && !exchanges.contains(r.get("Exchange"))) continue;
            LocalDate d = day(r.get("Date"));
            if (d.isAfter(end)) continue;
            PLRow p = rows.computeIfAbsent(r.get("Exchange") + "|" + r.get("Scrip"), k -> new PLRow());
            p.exchange = r.get("Exchange");
            p.scrip = r.get("Scrip");
            long qty = Long.parseLong(r.get("Qty"));
            double value = qty * num(r.get("Price"));
            boolean buy = r.get("Side").equalsIgnoreCase("B");
            if (d.isBefore(start) && !foldOpen) {
                p.openQty += buy ? qty : -qty;
                p.openValue += buy ? value : -value;
            } else if (buy) {
                p.buyQty += qty;
                p.buyValue += value;
            } else if (d.isBefore(start)) {
                p.buyQty -= qty;
                p.buyValue -= value;
            } else {
                p.sellQty += qty;
                p.sellValue += value;
            }
        }
        List<PLRow> out = new ArrayList<>();
        for (PLRow p : rows.values()) {
            if (p.openQty == 0 && p.buyQty == 0 && p.sellQty == 0) continue;
            p.close = close(p.scrip, end);
            out.add(p);
        }
        return out;
    }

    /**
     * The scrip's last close on or before the day (of closes read on one day, the file's last); 0 when none is known.
     */
    public double close(String scrip, LocalDate day) throws IOException {
        LocalDate best = null;
        double close = 0;
        for (Map<String, String> r : table("prices.tsv")) {
            if (!r.get("Scrip").equals(scrip)) continue;
            LocalDate d = day(r.get("Date"));
            if (!d.isAfter(day) && (best == null || !d.isBefore(best))) {
                best = d;
                close = num(r.get("Close"));
            }
        }
        return close;
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
