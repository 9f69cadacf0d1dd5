/*
 * Holds the in-memory master of tradable contracts across exchanges, keyed by token id, and keeps
 * it consistent with already-open instruments. mergeScripMaster parses a per-exchange file
 * (pipe-separated text, comma-separated for MCX, or fixed-size byte records for NSE F&O) into
 * Scrip objects, stores them in scrips, swaps them into any existing Instrument and optionally
 * persists the raw input with its version. Price-range changes, 52-week highs and lows and index
 * membership masks are laid over scrips already stored, so those steps depend on the master being
 * merged first. Query methods then scan scrips to find futures, index members or ISIN matches for
 * holdings.
 */
package com.velvidex.exchangeprotocols;

import android.util.SparseArray;

import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.General.DprChange;
import com.velvidex.exchangeprotocols.General.HiLo52W;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.MCX.MCX;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;
import com.velvidex.exchangeprotocols.scrips.BseScrip;
import com.velvidex.exchangeprotocols.scrips.IndexDetail;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.McxScrip;
import com.velvidex.exchangeprotocols.scrips.NcdexScrip;
import com.velvidex.exchangeprotocols.scrips.NseCDScrip;
import com.velvidex.exchangeprotocols.scrips.NseCmScrip;
import com.velvidex.exchangeprotocols.scrips.NseFOScrip;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

public class ScriptMaster {

    public HashMap<Short, Integer> currentExpiries;

    /**
     * Contracts keyed by their string token id; being a TreeMap, every scan over values() runs in
     * key order, and a re-parsed contract with the same id replaces the old one.
     */
    public TreeMap<String, Scrip> scrips = new TreeMap<>();
    /**
     * Index membership bitmasks keyed by the numeric token; a missing token reads as 0 through the
     * get(key, default) calls below.
     */
    public SparseArray<Long> token_indices = new SparseArray<>();
    /**
     * Computed once when the object is created and not refreshed by any method here.
     */
    public int today = Packet.todayAsSecondsSince1980();

    /**
     * Latest price-range change per token id, used to drop changes that arrive older than the one
     * already applied.
     */
    private HashMap<String, DprChange> _dprChanges = new HashMap<>();

    public int LastDprChangeLogTime(short exch) {
        // Resets the stored time to 0 whenever the asked exchange differs from the recorded one,
        // so a caller asking about exchange 2 while exchange 1 is recorded gets 0 rather than the
        // other exchange's time.
        if (_lastDprChangeExchange != exch) _lastDprChangeLogTime = 0;
        return _lastDprChangeLogTime;
    }

    public void dprChangeReceived(DprChange dpr) {
        if (_dprChanges.containsKey(dpr.TokenID())) {
            // An update older than the stored one is dropped and an equal or newer one replaces
            // it: with a stored log time of 500, an update at 480 is ignored and one at 500 is
            // applied.
            if (_dprChanges.get(dpr.TokenID()).LogTime() > dpr.LogTime()) return;
            _dprChanges.remove(dpr.TokenID());
        }
        Scrip scrip = findScrip(dpr.TokenID());
        if (scrip != null) {
            // Only positive limits are applied, so a change carrying 0 for one side leaves that
            // side of the scrip's range as it was.
            if (dpr.LowPriceRange() > 0)
                scrip.setLowPriceRange(dpr.LowPriceRange());
            if (dpr.HighPriceRange() > 0)
                scrip.setHighPriceRange(dpr.HighPriceRange());
        }
        // Recorded even when no scrip with this token is loaded, so the ordering check above still
        // applies to later updates for it.
        _dprChanges.put(dpr.TokenID(), dpr);
    }

    /**
     * Read by LastDprChangeLogTime; both are public, so they can be written from outside this
     * class.
     */
    public short _lastDprChangeExchange = 0;
    public int _lastDprChangeLogTime = 0;

    public void mergeScripMaster(String scripfile, short exchange_type, boolean zipped, int version, boolean merge_from_default_filename, byte[] scrips_in_bytes) {
        // Each case first merges into scrips and then, unless the data came from the default file
        // name, writes the raw input back with its version as text; an exchange code matching no
        // case is ignored entirely.
        switch (exchange_type) {
            case 1: // NSE cash
                mergeNsecCm(scripfile, version);
                if (!merge_from_default_filename) {
                    if (MyGlobal.writeStringAsFile(scripfile, "NseCmScrips", 7, Integer.toString(version)))
                        Integer.toString(version);
                }
                break;
            case 2: // NSE F&O
                // F&O arrives either as fixed-size byte records or as text; non-null bytes take
                // precedence and also decide which form is written to disk.
                boolean usingBytes = scrips_in_bytes != null;
                mergeNsecFOContracts(scripfile, version, scrips_in_bytes, usingBytes);
                if (!merge_from_default_filename) {
                    if (usingBytes) {
                        if (MyGlobal.writeBytesAsFile(scrips_in_bytes, "NseFOScrips", 10, Integer.toString(version)))
                            Integer.toString(version);
                    } else {
                        if (MyGlobal.writeStringAsFile(scripfile, "NseFOScrips", 10, Integer.toString(version)))
                            Integer.toString(version);
                    }
                }
                break;
            case 32: // MCX
                mergeMCXContracts(scripfile, version);
                if (!merge_from_default_filename) {
                    if (MyGlobal.writeStringAsFile(scripfile, "MCXScrips", 13, Integer.toString(version)))
                        Integer.toString(version);
                }
                break;
            case 16: // NSE currency derivatives
                mergeNseCDContracts(scripfile, version);
                if (!merge_from_default_filename) {
                    if (MyGlobal.writeStringAsFile(scripfile, "NseCDScrips", 11, Integer.toString(version)))
                        Integer.toString(version);
                }
                break;
            case 64: // NCDEX
                mergeNcdex(scripfile, version);
                if (!merge_from_default_filename) {
                    if (MyGlobal.writeStringAsFile(scripfile, "NcdexScrips", 20, Integer.toString(version)))
                        Integer.toString(version);
                }
                break;
            case 4: // BSE
                mergeBse(scripfile, version);
                if (!merge_from_default_filename) {
                    if (MyGlobal.writeStringAsFile(scripfile, "BseScrips", 12, Integer.toString(version)))
                        Integer.toString(version);
                }
                break;
            case 0: // 52-week high/low
                merge52W(scrips_in_bytes, version);
                if (!merge_from_default_filename) {
                    // The 52-week version is recorded only when the write succeeds, so a failed
                    // write leaves the previous value in place.
                    if (MyGlobal.writeBytesAsFile(scrips_in_bytes, "HiLo52W", 17, Integer.toString(version))) {
                        UserGlobalsInfo.LatestHiLo52WVersion = version;
                        Integer.toString(version);
                    }
                }
                break;
        }
    }

    public Scrip findScrip(String tokenID) {
        // Returns null for an unknown token id, so callers must check before use.
        if (scrips.containsKey(tokenID))
            return scrips.get(tokenID);
        else
            return null;
    }

    public Scrip findScripbyISIN(String isin) {
        // Linear scan over every scrip in token-id order; the first ISIN match wins, so when an
        // ISIN is listed on two exchanges the result depends on which token id sorts first.
        for (Scrip scrip : scrips.values()) {
            if (scrip.ISIN().equals(isin))
                return scrip;
        }
        return null;
    }

    private void mergeNsecCm(String scripfile, int version) {
        // Splitting on runs of CR and LF handles both Unix and Windows line endings and skips
        // blank lines.
        String[] raw_lines = scripfile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            nseScripFromLine(raw_lines[i]);
        }
    }

    private void nseScripFromLine(String line) {
        //trailing | will be ignored
        String[] j = line.split("\\|");
        // Java's split drops trailing empty strings, so a line whose last fields are empty splits
        // into fewer than 47 pieces and is skipped, just like a malformed line.
        if (j.length != 47) {
            return;
        }
        // Rows also need "N" in field 44 and a non-empty field 1; other rows are dropped without
        // notice.
        if (!j[44].equals("N"))
            return;
        if (j[1].equals("")) return;
        // A parsing failure in the constructor only prints a stack trace, so one bad row never
        // stops the rest of the file from loading.
        try {
            NseCmScrip s = new NseCmScrip(j);
            scrips.put(s.TokenID(), s);
            // Picks up any index mask already loaded for this token; if the masks arrive later,
            // fillIndices has to be called to apply them.
            s.setIndex_MinimumLotQty(token_indices.get(s.Token(), (long) 0)); //since SparseArray.get returns null for missing keys
            Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
            // Open instruments get the new object, so they do not keep reading the contract from
            // the previous load.
            if (instrument != null) instrument.replaceScrip(s);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void mergeNcdex(String scripfile, int version) {
        String[] raw_lines = scripfile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            ncdexScripFromLine(raw_lines[i]);
        }
    }

    private void ncdexScripFromLine(String line) {
        //trailing | will be ignored
        String[] j = line.split("\\|");
        if (j.length != 76) {
            return;
        }
        if (!j[74].equals("N"))
            return;
        if (j[3].equals("")) return;
        try {
            NcdexScrip s = new NcdexScrip(j);
            // Matured contracts are left out of scrips, and the exchange code is reported to Guest
            // instead.
            if (!s.HasMatured()) {
                scrips.put(s.TokenID(), s);
                Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
                if (instrument != null) instrument.replaceScrip(s);
            } else {
                Guest.setMaturedExchange((short) 64);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void deleteScripFile(short exch) {
        // Overwrites the stored file with empty content and version "0" rather than removing it;
        // codes outside these six do nothing.
        switch (exch) {
            case 1:
                MyGlobal.writeStringAsFile("", "NseCmScrips", 7, "0");
                break;
            case 2:
                MyGlobal.writeStringAsFile("", "NseFOScrips", 10, "0");
                break;
            case 32:
                MyGlobal.writeStringAsFile("", "MCXScrips", 13, "0");
                break;
            case 16:
                MyGlobal.writeStringAsFile("", "NseCDScrips", 11, "0");
                break;
            case 64:
                MyGlobal.writeStringAsFile("", "NcdexScrips", 20, "0");
                break;
            case 4:
                MyGlobal.writeStringAsFile("", "BseScrips", 12, "0");
                break;
        }
    }

    public void deleteUnwantedScripFiles() {
        // Nothing is deleted before user details are known.
        if (MyGlobal.userDetails.User == null) return;
        short loginAllowed = MyGlobal.userDetails.User.LoginAllowed();
        // LoginAllowed is read as bit flags by exchange code, and NSE cash data is kept if either
        // bit 1 or bit 2 is set; for example a value of 2 keeps the NSE cash and F&O files and
        // clears the BSE (4) and MCX (32) ones.
        if (!(((loginAllowed & 1) == 1) || ((loginAllowed & 2) == 2)))
            MyGlobal.scripMaster.deleteScripFile((short) 1);
        if ((loginAllowed & 2) != 2)
            MyGlobal.scripMaster.deleteScripFile((short) 2);
        if ((loginAllowed & 2) != 2)
            MyGlobal.scripMaster.deleteScripFile((short) 2);
        if ((loginAllowed & 4) != 4)
            MyGlobal.scripMaster.deleteScripFile((short) 4);
        if ((loginAllowed & 32) != 32)
            MyGlobal.scripMaster.deleteScripFile((short) 32);
    }

    private void mergeNsecFOContracts(String scripfile, int version, byte[] scrips_in_bytes, boolean usingBytes) {
        if (usingBytes)
            mergeNseFOContractsFromBytes(scrips_in_bytes, version);
        else
            mergeNseFOContractsFromString(scripfile, version);
    }

    private void mergeNseFOContractsFromString(String scripfile, int version) {
        String[] raw_lines = scripfile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            nseFOContractFromLine(raw_lines[i]);
        }
    }


    private Scrip nseFOContractFromLine(String raw_line) {
        return null;
    }

    private void mergeNseFOContractsFromBytes(byte[] scrips_in_bytes, int version) {
        int step = 48;
        // Each F&O contract occupies 48 bytes, so records start at 0, 48, 96 and so on; with 100
        // bytes a start at 96 is still tried, and if the constructor throws on the short tail the
        // exception is caught in nseFOContractFromBytes.
        for (int j = 0; j < scrips_in_bytes.length; j += step) {
            nseFOContractFromBytes(scrips_in_bytes, j);
        }
    }

    private Scrip nseFOContractFromBytes(byte[] scrips_in_bytes, int startIndex) {
        try {
            Scrip s = new NseFOScrip(scrips_in_bytes, startIndex);
            if (!s.HasMatured()) {
                scrips.put(s.TokenID(), s);
                Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
                if (instrument != null) instrument.replaceScrip(s);
            } else {
                Guest.setMaturedExchange((short) 2);
            }
            // Returns the parsed contract even when it matured and was not stored; null comes back
            // only when parsing threw.
            return s;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return null;
    }

    private void mergeNseCDContracts(String scripfile, int version) {
        String[] raw_lines = scripfile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            nseCDContractFromLine(raw_lines[i]);
        }
    }

    private void nseCDContractFromLine(String line) {
        //trailing | will be ignored
        String[] j = line.split("\\|");
        // Currency rows need exactly 69 pieces, "N" in field 68, field 15 equal to 1 and a
        // non-empty field 3.
        if (j.length != 69) {
            return;
        }

        if (!j[68].equals("N"))
            return;

        if (Utility.toInt(j[15]) != 1)
            return;

        if (j[3].equals("")) return;
        try {
            NseCDScrip s = new NseCDScrip(j);
            if (!s.HasMatured()) {
                scrips.put(s.TokenID(), s);
                Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
                if (instrument != null) instrument.replaceScrip(s);
            } else {
                Guest.setMaturedExchange((short) 16);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void mergeBse(String scripfile, int version) {
        String[] raw_lines = scripfile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            bseScripFromLine(raw_lines[i]);
        }
    }

    private void bseScripFromLine(String line) {
        //trailing | will be ignored
        String[] j = line.split("\\|");
        // BSE rows face only the field count, with no maturity or flag filter, so every 26-piece
        // row that parses is stored.
        if (j.length != 26) {
            return;
        }

        try {
            BseScrip s = new BseScrip(j);
            scrips.put(s.TokenID(), s);
            Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
            if (instrument != null) instrument.replaceScrip(s);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void mergeMCXContracts(String mcxFile, int version) {
        String[] raw_lines = mcxFile.split("[\\r\\n]+");
        for (int i = 0; i < raw_lines.length; i++) {
            mcxContractFromLine(raw_lines[i]);
        }
    }

    private void mcxContractFromLine(String line) {
        // MCX rows are comma-separated and accepted with 116, 117 or 118 pieces.
        String[] j = line.split(",");
        if (!((j.length == 116) || (j.length == 117) || (j.length == 118)))
            return;

        try {
            McxScrip s = new McxScrip(j);
            // A contract is stored only if unmatured, with status other than 1 and no spread type;
            // any rejected contract, not just a matured one, reports exchange 32 to Guest.
            if ((!s.HasMatured()) && (s.InstrumentStatus() != 1) && (s.SpreadType() == MCX.McxSpreadType.None)) {
                scrips.put(s.TokenID(), s);
                Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
                if (instrument != null) instrument.replaceScrip(s);
            } else {
                Guest.setMaturedExchange((short) 32);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void merge52W(byte[] scrips_in_bytes, int version) {
        ArrayList<byte[]> all52W = Packet.Split(scrips_in_bytes, 0, 14);

        for (byte[] item : all52W) {
            HiLo52W w = new HiLo52W(item);
            // 52-week figures are applied only to tokens already loaded and entries for unknown
            // tokens are dropped, so the exchange masters need to be merged first.
            if (scrips.containsKey(w.TokenID())) {
                scrips.get(w.TokenID()).setHiLo52W(w.High(), w.Low());
            }
        }
    }

    public void fillIndices() {

        // Reapplies token_indices to every loaded scrip, resetting to 0 the mask of any whose
        // token has no entry.
        for (Scrip scrip : scrips.values()) {
            scrip.setIndex_MinimumLotQty(token_indices.get(scrip.Token(), (long) 0));
        }

    }

    public ArrayList<Scrip> findFutScripsForExchange(short exchange) {
        Scrip selectedscrip;
        TreeMap<String, Scrip> futScrips = new TreeMap<>();
        // Keeps, for each symbol, the future of the given exchange with the earliest expiry:
        // expiries 100 and 130 for one symbol leave the 100 one, ties keep the first seen because
        // the test is strict, and the list comes out sorted by symbol.
        for (Scrip s : scrips.values()) {
            if ((s.Exchange() != exchange) || (!s._isFuture()))
                continue;
            if (futScrips.containsKey(s.Symbol())) {
                selectedscrip = futScrips.get(s.Symbol());
                if (s.ExpiryDate() < selectedscrip.ExpiryDate()) {
                    futScrips.put(s.Symbol(), s);
                }

            } else {
                futScrips.put(s.Symbol(), s);
            }
        }
        Collection<Scrip> values = futScrips.values();
        return new ArrayList<>(values);

    }

    public ArrayList<Scrip> findScripsInIndex(long index_indicator) {
        TreeMap<String, Scrip> indexScrips = new TreeMap<>();
        for (Scrip s : scrips.values()) {
            // Only NSE cash (1) and BSE (4) scrips count, and a zero mask means the scrip belongs
            // to no index.
            if ((s.Exchange() != 1) && (s.Exchange() != 4))
                continue;
            if (s.Index_MinimumLotQty() == 0) continue;
            // A scrip matches when its mask contains every bit of index_indicator: with indicator
            // 5, a mask of 7 matches and a mask of 4 does not.
            if ((s.Index_MinimumLotQty() & index_indicator) != index_indicator)
                continue;
            // Keyed by Label1, so two scrips with the same label leave only the later one, and the
            // result is sorted by label.
            indexScrips.put(s.Label1(), s);
        }
        Collection<Scrip> values = indexScrips.values();
        return new ArrayList<>(values);

    }

    public void createScripsFromIndices() {
        // Each known index gets a Scrip entry under its token id, replacing any loaded contract
        // with that id and refreshing open instruments.
        for (IndexDetail id : Enums.Index.IndexTokenLookup().values()) {
            Scrip s = id.Scrip();
            scrips.put(s.TokenID(), s);
            Instrument instrument = MyGlobal.findIfInstrumentExists(s.TokenID());
            if (instrument != null) instrument.replaceScrip(s);
        }
    }

    public void FillTokensFromISIN(ClientHoldingRecord4 h) {
        String isin = h.ISIN();
        Scrip nse = null;
        Scrip bse = null;
        // Scans all scrips for the holding's ISIN, preferring on NSE a normal-market-eligible
        // scrip and on BSE one whose token lies strictly between 499999 and 555555; each preferred
        // match sets the code, subscribes and resolves the instrument.
        for (Scrip scrip : scrips.values()) {
            if (scrip.ISIN().equals(isin)) {
                if (scrip.Exchange() == 1) {
                    if (scrip.isNormalMarketEligible()) {
                        h.setNseCode(scrip.Token());
                        MyGlobal.subscriptions.Subscribe(scrip.TokenID());
                        h.NseInstrument = MyGlobal.getInstrument(scrip.TokenID());
                        // Stops as soon as both exchanges have an instrument, including one that
                        // was already set before this call.
                        if (h.BseInstrument != null) return;
                    }
                    // The first matching scrip per exchange is remembered as a fallback whether or
                    // not it was preferred.
                    if (nse == null) nse = scrip;
                } else if (scrip.Exchange() == 4) {
                    if (scrip.Token() > 499999 && scrip.Token() < 555555) {
                        h.setBseCode(scrip.Token());
                        MyGlobal.subscriptions.Subscribe(scrip.TokenID());
                        h.BseInstrument = MyGlobal.getInstrument(scrip.TokenID());
                        if (h.NseInstrument != null) return;
                    }
                    if (bse == null) bse = scrip;
                }
            }
        }
        // Fallbacks are used only for an exchange that still has no instrument after the scan.
        if (h.NseInstrument == null) {
            if (nse != null) {
                h.setNseCode(nse.Token());
                MyGlobal.subscriptions.Subscribe(nse.TokenID());
                h.NseInstrument = MyGlobal.getInstrument(nse.TokenID());
            }
        }
        if (h.BseInstrument == null) {
            if (bse != null) {
                h.setBseCode(bse.Token());
                MyGlobal.subscriptions.Subscribe(bse.TokenID());
                h.BseInstrument = MyGlobal.getInstrument(bse.TokenID());
            }
        }
    }
}
