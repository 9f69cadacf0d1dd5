// Stand-in for the chart server's alert engine, used on this machine because the real chart server can't be had:
// evaluates the conditions of reminders and trade finders (the lines ReminderTrigger.createPayload writes) on the
// Market's prices and the Studies of its history. Call it holding the Market's lock.
package stubs.broker;

import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.util.Arrays;
import java.util.List;

/**
 * Each non-blank line of the payload is checked in turn: "Tech:" lines look up the signal's index
 * in Studies.SIGNALS and test the last daily bar, "Radar:" lines and any unknown topic or signal
 * make the whole answer null, and any other line is a formula. A formula splits at the first of "
 * > ", " < " or " = " found, and "=" means within 0.005. Each side splits at its rightmost "+"/"-"
 * and then at its rightmost "*"/"/", so "a - b - c" is read as "(a - b) - c". Division by zero
 * gives null. Terms are numbers, or topics read from the quote (scaled by Market.UNIT) or from a
 * Studies object that is built once from the daily history, on first use.
 */
final class Conditions {

    private static final List<String> PERIODS = Arrays.asList("5 days", "10 days", "20 days", "50 days", "100 days", "200 days");
    private static final List<String> BACK = Arrays.asList("1 week ago", "1 month ago", "3 months ago", "6 months ago", "1 year ago");
    private static final List<String> LEVELS = Arrays.asList("level 1", "level 2", "level 3");

    private final Market market;
    private final String tokenID;
    private final Market.Quote q;
    private final Scrip scrip;
    private Studies studies;

    private Conditions(Market market, String tokenID) {
        this.market = market;
        this.tokenID = tokenID;
        q = market.quote(tokenID);
        scrip = market.scrip(tokenID);
    }

    /**
     * Whether every condition line holds for the instrument: formulas ("topic op topic-or-number", with + - * /),
     * "Tech: signal description" (the signal on its last bar). Null when a line names what this stand-in does not hold.
     */
    static Boolean holds(Market market, String tokenID, String payload) {
        Conditions c = new Conditions(market, tokenID);
        if (c.q == null) return null;
        boolean all = true;
        for (String line : payload.split("\\r?\\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            Boolean b = line.startsWith("Tech:") ? c.signal(line.substring(5).trim())
                    : line.startsWith("Radar:") ? null : c.formula(line);
            if (b == null) return null;
            all &= b;
        }
        return all;
    }

    private Studies studies() {
        if (studies == null) studies = new Studies(market.daily(tokenID));
        return studies;
    }

    private Boolean signal(String description) {
        for (int k = 0; k < Studies.SIGNALS.length; k++)
            if (Studies.SIGNALS[k][0].equals(description))
                return studies().size() > 0 && studies().signals(studies().size() - 1).contains(k + 1);
        return null;
    }

    private Boolean formula(String f) {
        for (String op : new String[]{" > ", " < ", " = "}) {
            int at = f.indexOf(op);
            if (at < 0) continue;
            Double a = sum(f.substring(0, at)), b = sum(f.substring(at + 3));
            if (a == null || b == null) return null;
            return op.equals(" > ") ? a > b : op.equals(" < ") ? a < b : Math.abs(a - b) < 0.005;
        }
        return null;
    }

    private Double sum(String e) {
        int at = Math.max(e.lastIndexOf(" + "), e.lastIndexOf(" - "));
        if (at < 0) return product(e);
        Double a = sum(e.substring(0, at)), b = product(e.substring(at + 3));
        if (a == null || b == null) return null;
        return e.charAt(at + 1) == '+' ? a + b : a - b;
    }

    private Double product(String e) {
        int at = Math.max(e.lastIndexOf(" * "), e.lastIndexOf(" / "));
        if (at < 0) return term(e.trim());
        Double a = product(e.substring(0, at)), b = term(e.substring(at + 3).trim());
        if (a == null || b == null) return null;
        return e.charAt(at + 1) == '*' ? a * b : b == 0 ? null : a / b;
    }

    private Double term(String t) {
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException topic) {
            return topic(t);
        }
    }

    /** The value a topic (ReminderTrigger.SimpleTopics, or a Topics entry and its sub-topic) names, in rupees. */
    private Double topic(String t) {
        double ltp = q.ltp / (double) Market.UNIT, close = q.close / (double) Market.UNIT;
        switch (t) {
            case "Price": case "Last trade price": return ltp;
            case "Volume": return (double) q.volume;
            case "Last trade qty": return (double) q.lastQty;
            case "Last trade lots": return (double) q.lastQty / q.lot;
            case "Percent Change": case "Today's net change in %": return close == 0 ? 0 : (ltp - close) * 100 / close;
            case "Today's net change in rupees": return ltp - close;
            case "Value in lakhs": case "Value(lakhs) of today's trades": return q.turnover / (double) Market.UNIT / 100000;
            case "Open of today": return q.open / (double) Market.UNIT;
            case "High of today": return q.high / (double) Market.UNIT;
            case "Low of today": return q.low / (double) Market.UNIT;
            case "Price of today's average": return q.volume == 0 ? ltp : q.turnover / (double) q.volume / Market.UNIT;
            case "Price of 52Week high": return studies().fixed()[60];
            case "Price of 52Week low": return studies().fixed()[61];
            case "Price of upper circuit": return scrip == null ? null : (double) scrip.HighPriceRange();
            case "Price of lower circuit": return scrip == null ? null : (double) scrip.LowPriceRange();
            case "Open of yesterday": return studies().fixed()[0];
            case "High of yesterday": return studies().fixed()[1];
            case "Low of yesterday": return studies().fixed()[2];
            case "Close of yesterday": return studies().fixed()[3];
            case "Value(lakhs) of yesterday's trades": return studies().fixed()[4];
            case "Pivot point": return studies().pivots()[0];
            // the hub's one level of depth (Market.guestMbp): a tick either side of the last price, ten lots
            case "Bid price1": return ltp - q.tick / (double) Market.UNIT;
            case "Ask price1": return ltp + q.tick / (double) Market.UNIT;
            case "Bid qty1": case "Ask qty1": case "Bid total qty": case "Ask total qty": return q.lot * 10.0;
            case "Bid lots1": case "Ask lots1": case "Bid total lots": case "Ask total lots": return 10.0;
            default: break;
        }
        String[] of = {"Open of ", "High of ", "Low of ", "Moving average of "};
        for (int k = 0; k < of.length; k++)
            if (t.startsWith(of[k]) && PERIODS.contains(t.substring(of[k].length())))
                return studies().fixed()[6 + 7 * PERIODS.indexOf(t.substring(of[k].length())) + (k == 3 ? 6 : k)];
        if (t.startsWith("Close of ") && BACK.contains(t.substring(9)))
            return studies().fixed()[48 + 2 * BACK.indexOf(t.substring(9))];
        if (t.startsWith("Value(lakhs) of ") && BACK.contains(t.substring(16))) {
            int i = studies().last - Studies.BACK[BACK.indexOf(t.substring(16))];
            return i < 0 ? null : studies().lakhs(i);
        }
        if (t.startsWith("Resistance ") && LEVELS.contains(t.substring(11)))
            return studies().pivots()[1 + LEVELS.indexOf(t.substring(11))];
        if (t.startsWith("Support ") && LEVELS.contains(t.substring(8)))
            return studies().pivots()[4 + LEVELS.indexOf(t.substring(8))];
        if (t.startsWith("Indicator ")) return studies().indicator(t.substring(10));
        return null;
    }
}
