// Stand-in for the broker's research desk, used on this machine because the real one can't be had: advisories
// (stubs/data/broker/advisories.txt) whose status follows the price walk, and corporate actions (corporate_actions.txt).
package stubs.broker;

import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.General.CorporateActionCompact;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Research {

    /** One advisory call: its line of advisories.txt, its dates and the state the price walk gives it. */
    private static final class Call {
        final String[] f;
        final String tokenID;
        final int date, end;
        short status = AdvisoryCall.StatusEnum.Open;
        int lastModified, exitedAt;
        long exitedPrice;

        Call(String[] f, int today) {
            this.f = f;
            tokenID = Enums.Exchange.toString(Enums.Exchange.fromString(f[1].trim())) + f[2].trim();
            date = today + 86400 * Integer.parseInt(f[12].trim());
            end = today + 86400 * Integer.parseInt(f[13].trim()) + 86399;
            lastModified = date;
        }

        double price(int field) {
            return f[field].trim().isEmpty() ? 0 : Double.parseDouble(f[field].trim());
        }
    }

    private final Market market;
    private final List<Call> calls = new ArrayList<>();
    private final List<byte[]> actions = new ArrayList<>();

    Research(File dir, Market market) throws IOException {
        this.market = market;
        int today = Packet.todayAsSecondsSince1980();
        for (String[] f : Market.rows(new File(dir, "advisories.txt"), "\\|")) calls.add(new Call(f, today));
        for (String[] f : Market.rows(new File(dir, "corporate_actions.txt"), "\\|")) {
            byte[] r = new byte[CorporateActionCompact.PacketSize];
            BitConvertor.IntToLittleEndian(today + 86400 * Integer.parseInt(f[1].trim()), r, 0);
            Wire.putText(r, 4, f[0].trim(), 12);
            Wire.putText(r, 16, f[2].trim(), 256);
            actions.add(r);
        }
    }

    /**
     * On every price step: an open call exits at its stop loss, a reached target marks it achieved (the next
     * targets later), and a call past its end date expires.
     */
    synchronized void update() {
        int now = Wire.now1980();
        for (Call c : calls) {
            short s = c.status;
            if (s != AdvisoryCall.StatusEnum.Open && s != AdvisoryCall.StatusEnum.TargetAchieved
                    && s != AdvisoryCall.StatusEnum.Target2Achieved) continue;
            long last = market.last(c.tokenID);
            if (last < 0) continue;
            double ltp = last / (double) Market.UNIT, stop = c.price(11);
            boolean buy = Enums.BuySell.fromString(c.f[3].trim()) == Enums.BuySell.Buy;
            if (now > c.end) s = AdvisoryCall.StatusEnum.Expired;
            else if (s == AdvisoryCall.StatusEnum.Open && stop > 0 && (buy ? ltp <= stop : ltp >= stop)) s = AdvisoryCall.StatusEnum.StopExited;
            else if (reached(c.price(10), ltp, buy)) s = AdvisoryCall.StatusEnum.Target3Achieved;
            else if (reached(c.price(9), ltp, buy)) s = AdvisoryCall.StatusEnum.Target2Achieved;
            else if (s == AdvisoryCall.StatusEnum.Open && reached(c.price(8), ltp, buy)) s = AdvisoryCall.StatusEnum.TargetAchieved;
            if (s == c.status) continue;
            c.status = s;
            c.lastModified = c.exitedAt = now;
            c.exitedPrice = last;
        }
    }

    private static boolean reached(double target, double ltp, boolean buy) {
        return target > 0 && (buy ? ltp >= target : ltp <= target);
    }

    /** Download type 62: the calls changed after the given time, as 883-byte AdvisoryCall records. */
    synchronized byte[] advisories(int since) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Call c : calls) {
            if (c.lastModified <= since) continue;
            String[] f = c.f;
            Scrip s = market.scrip(c.tokenID);
            AdvisoryCall a = new AdvisoryCall(f[0].trim(), f[2].trim(), s == null ? "0" : Integer.toString(s.ExpiryDate()),
                    Integer.toString(c.date), Integer.toString(c.end), Integer.toString(c.lastModified), Integer.toString(c.exitedAt),
                    s == null ? "0" : Integer.toString(Math.max(0, s.intStrikePrice())), paise(c.price(6)), paise(c.price(7)),
                    paise(c.price(8)), paise(c.price(9)), paise(c.price(10)), paise(c.price(11)),
                    Long.toString(c.exitedPrice / 100), "0", Short.toString(Enums.Exchange.fromString(f[1].trim())),
                    s == null ? "0" : Short.toString(s.OptType()), Short.toString(Enums.BuySell.fromString(f[3].trim())),
                    f[4].trim(), f[5].trim(), Short.toString(c.status), "0", s == null ? "" : s.Symbol(),
                    s == null ? "" : s.InstrumentName(), s == null ? "" : s.Series(), f[15].trim(), f[16].trim(), f[14].trim());
            byte[] b = a.getBytes();
            out.write(b, 0, AdvisoryCall.PacketSize);
        }
        return out.toByteArray();
    }

    private static String paise(double rupees) {
        return Long.toString(Math.round(rupees * 100));
    }

    /** Download type 59: the corporate actions whose ex-date is after the given date, as 272-byte records. */
    byte[] corporateActions(int since) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] r : actions) if (BitConvertor.IntFromLitttleEndian(r, 0) > since) out.write(r, 0, r.length);
        return out.toByteArray();
    }
}
