// Stand-in for the chart server's technical analysis, used on this machine because the real chart server can't be
// had: fixed values, indicators and signals computed plainly from an instrument's daily bars (Market's history).
package stubs.broker;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Studies {

    /** Indicator values (code 13102): id = index + 1; the names are the display texts of code 13405. */
    static final String[] INDICATORS = {"RSI (14)", "MACD (12,26)", "MACD signal (9)", "Stochastic %K (14)",
            "Williams %R (14)", "ROC (12)", "CCI (20)", "ATR (14)", "Momentum (10)", "Bollinger upper (20,2)",
            "Bollinger lower (20,2)"};
    /** Signal groups (code 13415): number^^^name^^^short name; the app takes 2^(number-1) as the group's bit. */
    static final String[] GROUPS = {"Moving Averages^^^MA", "Oscillators^^^OSC", "Breakouts^^^BRK"};
    /** Signals (code 13104): id = index + 1; description, direction (1 bullish, 2 bearish), group bits. */
    static final String[][] SIGNALS = {
            {"Price crossed above 20 DMA", "1", "1"}, {"Price crossed below 20 DMA", "2", "1"},
            {"5 DMA crossed above 20 DMA", "1", "1"}, {"5 DMA crossed below 20 DMA", "2", "1"},
            {"RSI (14) crossed above 70", "2", "2"}, {"RSI (14) crossed below 30", "1", "2"},
            {"MACD crossed above its signal", "1", "2"}, {"MACD crossed below its signal", "2", "2"},
            {"New 20-day high", "1", "4"}, {"New 20-day low", "2", "4"},
            {"Gap up", "1", "4"}, {"Gap down", "2", "4"}};
    /** The periods of the fixed values' groups (FixedLabel Days5Open = 6, Days10Open = 13, ...), 7 slots apart. */
    static final int[] PERIODS = {5, 10, 20, 50, 100, 200};
    /** Bars back of the closes "1 week ago" ... "1 year ago" (FixedLabel WTDClose = 48, MTDClose = 50, ...). */
    static final int[] BACK = {5, 21, 63, 126, 252};
    /** Fixed-value slots that hold plain integers (traded lakhs since, bar date, exchange, token); the rest are prices. */
    static final List<Integer> RAW = Arrays.asList(49, 51, 53, 55, 57, 58, 59, 62);

    private final List<Market.Bar> bars;
    /** The last completed day: the bar before today's, if today has traded. */
    final int last;
    private final double[] o, h, l, c, v;
    private final double[][] ind;

    Studies(List<Market.Bar> bars) {
        this.bars = bars;
        int n = bars.size();
        last = n > 0 && bars.get(n - 1).start >= Packet.todayAsSecondsSince1980() ? n - 2 : n - 1;
        o = new double[n];
        h = new double[n];
        l = new double[n];
        c = new double[n];
        v = new double[n];
        for (int i = 0; i < n; i++) {
            Market.Bar b = bars.get(i);
            o[i] = b.open / (double) Market.UNIT;
            h[i] = b.high / (double) Market.UNIT;
            l[i] = b.low / (double) Market.UNIT;
            c[i] = b.close / (double) Market.UNIT;
            v[i] = b.volume();
        }
        double[] macd = minus(ema(c, 12), ema(c, 26)), tp = new double[n], mean = sma(c, 20), sd = new double[n];
        for (int i = 0; i < n; i++) tp[i] = (h[i] + l[i] + c[i]) / 3;
        double[] tpMean = sma(tp, 20), cci = new double[n], stoch = new double[n], will = new double[n],
                roc = new double[n], mom = new double[n], up = new double[n], down = new double[n];
        for (int i = 0; i < n; i++) {
            double hh = max(h, i, 14), ll = min(l, i, 14), dev = 0, var = 0;
            for (int k = Math.max(0, i - 19); k <= i; k++) {
                dev += Math.abs(tp[k] - tpMean[i]) / 20;
                var += (c[k] - mean[i]) * (c[k] - mean[i]) / 20;
            }
            sd[i] = Math.sqrt(var);
            cci[i] = i < 19 || dev == 0 ? Double.NaN : (tp[i] - tpMean[i]) / (0.015 * dev);
            stoch[i] = i < 13 ? Double.NaN : hh == ll ? 50 : (c[i] - ll) * 100 / (hh - ll);
            will[i] = i < 13 ? Double.NaN : hh == ll ? -50 : (hh - c[i]) * -100 / (hh - ll);
            roc[i] = i < 12 ? Double.NaN : (c[i] / c[i - 12] - 1) * 100;
            mom[i] = i < 10 ? Double.NaN : c[i] - c[i - 10];
            up[i] = mean[i] + 2 * sd[i];
            down[i] = mean[i] - 2 * sd[i];
        }
        ind = new double[][]{rsi(14), macd, ema(macd, 9), stoch, will, roc, cci, atr(14), mom, up, down};
    }

    int size() {
        return bars.size();
    }

    int date(int i) {
        return bars.get(i).start;
    }

    double close(int i) {
        return c[i];
    }

    /** Indicator id (1-based) at bar i. */
    double indicator(int id, int i) {
        return ind[id - 1][i];
    }

    /** The indicator of that display name at the last bar; null for a name this stand-in does not compute. */
    Double indicator(String name) {
        int id = Arrays.asList(INDICATORS).indexOf(name) + 1;
        return id == 0 || size() == 0 ? null : indicator(id, size() - 1);
    }

    /** Technicals.Interpretation and Technicals.Direction of indicator id at bar i. */
    short[] interpretation(int id, int i) {
        double x = indicator(id, i);
        switch (id) {
            case 1: return x > 70 ? r(5, 2) : x < 30 ? r(4, 1) : x >= 50 ? r(2, 1) : r(3, 2);
            case 2: case 3: return ind[1][i] > ind[2][i] ? r(2, 1) : r(3, 2);
            case 4: return x > 80 ? r(5, 2) : x < 20 ? r(4, 1) : r(1, 0);
            case 5: return x > -20 ? r(5, 2) : x < -80 ? r(4, 1) : r(1, 0);
            case 6: case 9: return x > 0 ? r(2, 1) : x < 0 ? r(3, 2) : r(1, 0);
            case 7: return x > 100 ? r(5, 2) : x < -100 ? r(4, 1) : r(1, 0);
            case 10: return c[i] > x ? r(5, 2) : r(1, 0);
            case 11: return c[i] < x ? r(4, 1) : r(1, 0);
            default: return r(1, 0);
        }
    }

    private static short[] r(int interpretation, int direction) {
        return new short[]{(short) interpretation, (short) direction};
    }

    /** The ids of the signals bar i gives against the bar before it. */
    List<Integer> signals(int i) {
        List<Integer> out = new ArrayList<>();
        if (i < 1) return out;
        double[] s5 = sma(c, 5), s20 = sma(c, 20), rsi = ind[0], macd = ind[1], sig = ind[2];
        boolean[] hit = {
                c[i - 1] <= s20[i - 1] && c[i] > s20[i], c[i - 1] >= s20[i - 1] && c[i] < s20[i],
                s5[i - 1] <= s20[i - 1] && s5[i] > s20[i], s5[i - 1] >= s20[i - 1] && s5[i] < s20[i],
                rsi[i - 1] <= 70 && rsi[i] > 70, rsi[i - 1] >= 30 && rsi[i] < 30,
                macd[i - 1] <= sig[i - 1] && macd[i] > sig[i], macd[i - 1] >= sig[i - 1] && macd[i] < sig[i],
                i >= 20 && h[i] > max(h, i - 1, 20), i >= 20 && l[i] < min(l, i - 1, 20),
                l[i] > h[i - 1], h[i] < l[i - 1]};
        for (int k = 0; k < hit.length; k++) if (hit[k]) out.add(k + 1);
        return out;
    }

    /**
     * The 96 slots of TechFixedValues (Technicals.FixedLabel), in rupees (RAW slots as plain numbers): the last
     * day's OHLC and traded lakhs; per period its open, high, low, close, average and largest day's lakhs and moving
     * average; the closes a week ... a year back with the lakhs traded since; the last day's date and the 52-week
     * high and low. The caller puts the exchange and token.
     */
    double[] fixed() {
        double[] f = new double[96];
        if (last < 0) return f;
        f[0] = o[last];
        f[1] = h[last];
        f[2] = l[last];
        f[3] = c[last];
        f[4] = lakhs(last);
        for (int k = 0; k < PERIODS.length; k++) {
            int from = Math.max(0, last - PERIODS[k] + 1), at = 6 + 7 * k;
            double sum = 0, most = 0, total = 0;
            for (int i = from; i <= last; i++) {
                sum += lakhs(i);
                most = Math.max(most, lakhs(i));
                total += c[i];
            }
            f[at] = o[from];
            f[at + 1] = max(h, last, last - from + 1);
            f[at + 2] = min(l, last, last - from + 1);
            f[at + 3] = c[last];
            f[at + 4] = sum / (last - from + 1);
            f[at + 5] = most;
            f[at + 6] = total / (last - from + 1);
        }
        for (int k = 0; k < BACK.length; k++) {
            int from = Math.max(0, last - BACK[k]);
            double sum = 0;
            for (int i = from + 1; i <= last; i++) sum += lakhs(i);
            f[48 + 2 * k] = c[from];
            f[49 + 2 * k] = Math.round(sum);
        }
        f[58] = date(last);
        f[60] = max(h, size() - 1, 251);
        f[61] = min(l, size() - 1, 251);
        return f;
    }

    /** Value traded on bar i, in lakhs of rupees. */
    double lakhs(int i) {
        return v[i] * c[i] / 100000;
    }

    /** Classic pivot of the last day: point, then resistance and support levels 1 to 3. */
    double[] pivots() {
        double hi = h[last], lo = l[last], pp = (hi + lo + c[last]) / 3;
        return new double[]{pp, 2 * pp - lo, pp + hi - lo, hi + 2 * (pp - lo), 2 * pp - hi, pp - hi + lo, lo - 2 * (hi - pp)};
    }

    /** Annualised volatility of the last 20 daily log returns. */
    double volatility() {
        int n = size(), from = Math.max(1, n - 20);
        double sum = 0, sq = 0;
        for (int i = from; i < n; i++) {
            double x = Math.log(c[i] / c[i - 1]);
            sum += x;
            sq += x * x;
        }
        int k = n - from;
        return k < 2 ? 0.2 : Math.sqrt(Math.max(0, (sq - sum * sum / k) / (k - 1)) * 252);
    }

    private double[] rsi(int n) {
        double[] out = nan(c.length);
        double gain = 0, loss = 0;
        for (int i = 1; i < c.length; i++) {
            double d = c[i] - c[i - 1];
            if (i <= n) {
                gain += Math.max(d, 0) / n;
                loss += Math.max(-d, 0) / n;
            } else {
                gain = (gain * (n - 1) + Math.max(d, 0)) / n;
                loss = (loss * (n - 1) + Math.max(-d, 0)) / n;
            }
            if (i >= n) out[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
        }
        return out;
    }

    private double[] atr(int n) {
        double[] out = nan(c.length);
        double a = 0;
        for (int i = 1; i < c.length; i++) {
            double tr = Math.max(h[i] - l[i], Math.max(Math.abs(h[i] - c[i - 1]), Math.abs(l[i] - c[i - 1])));
            a = i <= n ? a + tr / n : (a * (n - 1) + tr) / n;
            if (i >= n) out[i] = a;
        }
        return out;
    }

    static double[] sma(double[] x, int n) {
        double[] out = nan(x.length);
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            sum += x[i] - (i >= n ? x[i - n] : 0);
            if (i >= n - 1) out[i] = sum / n;
        }
        return out;
    }

    static double[] ema(double[] x, int n) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) out[i] = i == 0 ? x[0] : out[i - 1] + (x[i] - out[i - 1]) * 2 / (n + 1);
        return out;
    }

    private static double[] minus(double[] a, double[] b) {
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) out[i] = a[i] - b[i];
        return out;
    }

    private static double[] nan(int n) {
        double[] out = new double[n];
        Arrays.fill(out, Double.NaN);
        return out;
    }

    /** Highest of x over the n bars ending at bar i (as many as there are). */
    private static double max(double[] x, int i, int n) {
        double m = Double.NEGATIVE_INFINITY;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) m = Math.max(m, x[k]);
        return m;
    }

    private static double min(double[] x, int i, int n) {
        double m = Double.POSITIVE_INFINITY;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) m = Math.min(m, x[k]);
        return m;
    }
}
