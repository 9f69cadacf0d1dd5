// Stand-in for the broker's order server (OPS, the app's "Interactive" link), used on this machine because the
// real one can't be had. Signs users in, answers the startup chain and downloads, and keeps a small order book.
package stubs.broker;

import com.velvidex.exchangeprotocols.General.AtomFirstResponse;
import com.velvidex.exchangeprotocols.General.AtomRequest;
import com.velvidex.exchangeprotocols.General.AuthenticationOut;
import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.MessageHeader;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.NseCmGlobals;
import com.velvidex.exchangeprotocols.General.NseFOGlobals;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.TradeHeader;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.NseCm.TradeConfirm;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Random;

final class OpsServer extends SessionServer<OpsServer.Session> {

    /** Exchanges whose orders this stand-in books: NSE cash, F&O and currency (one NSE order layout). */
    static final short TRADED = 1 | 2 | 16;
    /** The generic NNFs the app rewrites for mobile orders (UserDetails.convertNnfs2Mobile). */
    private static final long NNF = 111111111111000L, BSE_NNF = 11111111111110L;

    private final Market market;
    private final Accounts accounts;
    private final Research research;
    private final Properties settings;
    private final Random random = new Random();
    private long lastOrderNo = 1100000000000000L, sequence;
    private int lastTradeNo;

    OpsServer(Market market, Accounts accounts, Research research, Properties settings) {
        super("ops");
        this.market = market;
        this.accounts = accounts;
        this.research = research;
        this.settings = settings;
    }

    @Override
    Session open(Socket socket) throws IOException {
        return new Session(socket);
    }

    final class Session implements SessionServer.Session {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private Accounts.User user;
        /** Set once the startup chain is answered; until then nothing is sent unasked. */
        private volatile boolean live;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
        }

        public void run() {
            try {
                byte[] challenge = new byte[64];
                for (int i = 0; i < challenge.length; i++) challenge[i] = (byte) (100 + random.nextInt(156));
                send(challenge);
                byte[] credentials = credentials();
                if (credentials == null) return;
                String text = new String(credentials, StandardCharsets.US_ASCII);
                if (credentials.length == 23) {
                    send(auth(accounts.forgotten(text.substring(0, 10).trim(), text.charAt(10) == '1', text.substring(11, 21).trim()), 0));
                    return;
                }
                String id = text.substring(0, 10).trim();
                short code = credentials.length != 58 ? AuthenticationOut.TryAgain
                        : accounts.login(id, field(text, 10), field(text, 22), field(text, 34), field(text, 46));
                send(auth(code, accounts.failures(id)));
                if (code != AuthenticationOut.Authenticated) return;
                user = accounts.users.get(id);
                user.session = this;
                byte[] p;
                while ((p = Wire.readFrame(in)) != null) dispatch(p);
            } catch (IOException | RuntimeException ignored) {
            } finally {
                close();
                if (user != null && user.session == this) user.session = null;
                sessions.remove(this);
            }
        }

        /** The 58-character login, or the 23-character forgotten-credentials request when nothing more follows. */
        private byte[] credentials() throws IOException {
            byte[] buf = new byte[256];
            int n = 0;
            while (n < 23) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) return null;
                n += r;
            }
            socket.setSoTimeout(300);
            try {
                while (n < 58) {
                    int r = in.read(buf, n, buf.length - n);
                    if (r < 0) break;
                    n += r;
                }
            } catch (SocketTimeoutException ignored) {
            }
            socket.setSoTimeout(0);
            return Arrays.copyOf(buf, n);
        }

        private String field(String text, int at) {
            String s = text.substring(at, at + 12).trim();
            return s.equals("null") ? "" : s;
        }

        synchronized void send(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void dispatch(byte[] p) throws IOException {
            switch (Wire.tcode(p)) {
                case 30: send(userGlobals(user)); break;
                case 50: send(orderTypes(user)); break;
                case 10603: send(Wire.frame(10603, market.rbiRates())); break;
                case 6: send(market.scripMasterDownload(BitConvertor.ShortFromBigEndian(p, 14))); break;
                // No positions are carried from earlier days, so the branch-position download is empty.
                case 94: send(Wire.startupDownload(91, (short) 0, 0, "", 0, 0, new byte[0])); break;
                case 0x4f: send(transactions(user)); live = true; break;
                case 1: send(download(user, new DownloadBanner(p), p)); break;
                case 74: send(Wire.companyDetails(settings)); break;
                case 196: send(Wire.frame(196, String.join("^^^", accounts.atomProducts))); break;
                case 197: send(Wire.frame(197, String.join("\n", accounts.yesBanks))); break;
                case 10020: order(user, p); break;
                case 10076: conversion(user, new NetProductModification(p)); break;
                case 2015: send(payment(user, new AtomRequest(p))); break;
                default: break;
            }
        }
    }

    private byte[] auth(short code, int failures) {
        byte[] a = new byte[AuthenticationOut.PacketSize];
        BitConvertor.ShortToBigEndian((short) a.length, a, 0);
        BitConvertor.ShortToLittleEndian(code, a, 4);
        BitConvertor.IntToLittleEndian(Wire.now1980() + 90 * 86400, a, 6);
        BitConvertor.IntToLittleEndian(Wire.now1980(), a, 10);
        BitConvertor.ShortToLittleEndian((short) failures, a, 14);
        BitConvertor.ShortToLittleEndian((short) Accounts.MAX_ATTEMPTS, a, 16);
        Wire.putText(a, 18, "0", 24);
        return a;
    }

    private short trading(Accounts.User u) {
        return (short) (u.exchanges & TRADED);
    }

    /** Code 31 UserGlobalsInfo, the globals of each exchange the user trades, then the 84 trailer. */
    private byte[] userGlobals(Accounts.User u) {
        byte[] g = new byte[UserGlobalsInfo.PacketSize];
        BitConvertor.ShortToBigEndian((short) g.length, g, 0);
        BitConvertor.ShortToBigEndian((short) 31, g, 2);
        Wire.putText(g, 4, u.id, 10);
        Wire.putText(g, 24, u.name, 40);
        BitConvertor.ShortToLittleEndian((short) 2, g, 64);
        BitConvertor.ShortToLittleEndian((short) 1, g, 66);
        Wire.putText(g, 68, settings.getProperty("broker.branch", "HO"), 10);
        for (int at : new int[]{80, 88, 96, 120, 128}) BitConvertor.LongToLittleEndian(NNF, g, at);
        for (int at : new int[]{104, 112, 144}) BitConvertor.LongToLittleEndian(BSE_NNF, g, at);
        int[][] versions = {{152, 1}, {156, 2}, {160, 4}, {379, 32}, {387, 16}, {395, 64}};
        for (int[] v : versions) BitConvertor.IntToLittleEndian(market.version((short) v[1]), g, v[0]);
        BitConvertor.ShortToLittleEndian(trading(u), g, 347);
        BitConvertor.ShortToLittleEndian(u.exchanges, g, 349);
        BitConvertor.IntToLittleEndian(u.nextOrderNo, g, 351);
        BitConvertor.ShortToLittleEndian((short) 7, g, 355);
        // GlobalFlags: ATOM (0x1) and YES BANK (0x8) payments when the gateways file offers them
        List<String> gateways = gatewayNames();
        BitConvertor.ShortToLittleEndian((short) ((gateways.contains("ATOM") ? 0x1 : 0) | (gateways.contains("YES BANK") ? 0x8 : 0)), g, 417);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(g, 0, g.length);
        for (short ex : new short[]{1, 2, 16}) {
            if ((trading(u) & ex) == 0) continue;
            byte[] e = exchangeGlobals(ex);
            out.write(e, 0, e.length);
        }
        out.write(new MessageHeader((short) 84).getBytes(), 0, 4);
        return out.toByteArray();
    }

    /** NseCmGlobals (10550) or NseFO/NseCD globals (10551/10554): connected, normal market open. */
    private byte[] exchangeGlobals(short exchange) {
        boolean cm = exchange == 1;
        byte[] g = new byte[cm ? NseCmGlobals.PacketSize : NseFOGlobals.PacketSize];
        BitConvertor.ShortToBigEndian((short) g.length, g, 0);
        BitConvertor.ShortToBigEndian((short) (cm ? 10550 : exchange == 2 ? 10551 : 10554), g, 2);
        BitConvertor.ShortToLittleEndian((short) 1, g, 30);
        BitConvertor.IntToLittleEndian(1, g, 32);
        Wire.putText(g, 36, settings.getProperty("broker.memberId", "12345"), 5);
        // normal and spot market status, settlement period, GTC days, disclosed %, connection (and call auctions)
        int[] at = cm ? new int[]{43, 47, 51, 74, 78, 80, 82, 84} : new int[]{44, 48, 68, 91, 95, 101};
        int[] value = {1, 1, 1, 30, 10, 1, 1, 1};
        for (int i = 0; i < at.length; i++) BitConvertor.ShortToLittleEndian((short) value[i], g, at[i]);
        Wire.putText(g, cm ? 154 : 171, settings.getProperty("broker.sebiRegistration", "INZ000000000"), 20);
        return g;
    }

    /** "exchange|validities|sides|books|client|trade|settlor|remarks" per traded exchange (UserDetails.PostOrderTypes). */
    private byte[] orderTypes(Accounts.User u) {
        StringBuilder sb = new StringBuilder();
        int lines = 0;
        for (short ex : new short[]{1, 2, 16}) {
            if ((trading(u) & ex) == 0) continue;
            sb.append(ex).append("|97|3|").append(ex == 1 ? 133 : 5).append("|1|1|false|false\n");
            lines++;
        }
        byte[] raw = sb.toString().getBytes(StandardCharsets.US_ASCII);
        return Wire.startupDownload(51, (short) 0, 0, "Deflate", raw.length, lines, raw.length == 0 ? raw : Wire.deflate(raw));
    }

    /** The day's book held for the user: live orders, done orders, trades and product conversions. */
    private synchronized byte[] transactions(Accounts.User u) {
        List<GenOrder> open = new ArrayList<>(), done = new ArrayList<>(u.rejected);
        for (GenOrder o : u.orders.values()) (o.Header().Status() == 2 ? open : done).add(o);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int marker : new int[]{10021, 10023}) {
            List<GenOrder> list = marker == 10021 ? open : done;
            out.write(new NumberedMessageHeader((short) marker, list.size()).getBytes(), 0, 8);
            for (GenOrder o : list) {
                byte[] b = o.GetBytes();
                out.write(b, 0, b.length);
            }
        }
        for (byte[] b : u.trades) out.write(b, 0, b.length);
        for (byte[] b : u.conversions) out.write(b, 0, b.length);
        byte[] data = out.toByteArray();
        int records = open.size() + done.size() + u.trades.size() + u.conversions.size();
        return Wire.startupDownload(0x51, (short) 0, 0, "None", data.length, records, records == 0 ? new byte[0] : data);
    }

    /** Downloads after login; a type this stand-in holds nothing for (DPR changes, payments...) is "missing". */
    private byte[] download(Accounts.User u, DownloadBanner b, byte[] p) {
        switch (b.DownloadRequestType()) {
            case 52: return Wire.download(b, market.indicesVersion, market.indexCount(), "", market.indexMembers());
            case 57: return adminMessages(u, b);
            case 70: return holdings(u, b, p);
            case 38: return exposures(u, b);
            case 53: return banks(u, b, p);
            case 62: {
                byte[] d = research.advisories(b.Tag());
                return Wire.download(b, 0, d.length / 883, "", d);
            }
            default: return Wire.download(b, 0, 0, "", new byte[0]);
        }
    }

    /** Today's admin messages ("HH:mm|exchange|user or ALL|text") later than the banner's tag, as 320-byte records. */
    private byte[] adminMessages(Accounts.User u, DownloadBanner b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int today = Packet.todayAsSecondsSince1980(), n = 0;
        for (String[] f : accounts.adminMessages) {
            String[] hm = f[0].trim().split(":");
            int time = today + Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
            if (time <= b.Tag() || !(f[2].trim().equals("ALL") || f[2].trim().equals(u.id))) continue;
            byte[] r = new byte[320];
            BitConvertor.ShortToBigEndian((short) 320, r, 0);
            BitConvertor.ShortToBigEndian((short) 3000, r, 2);
            Wire.putText(r, 4, f[2].trim(), 50);
            BitConvertor.IntToLittleEndian(time, r, 54);
            BitConvertor.ShortToLittleEndian(com.velvidex.exchangeprotocols.protocols.Enums.Exchange.fromString(f[1].trim()), r, 58);
            BitConvertor.ShortToLittleEndian((short) 1, r, 60);
            Wire.putText(r, 64, f[3].trim(), 256);
            out.write(r, 0, r.length);
            n++;
        }
        return Wire.download(b, 0, n, "", out.toByteArray());
    }

    /** The user's demat holdings ("user|ISIN|qty|buy price"): a 38-byte header and 73-byte records. */
    private byte[] holdings(Accounts.User u, DownloadBanner b, byte[] p) {
        String client = p.length >= 36 ? new String(p, 26, 10, StandardCharsets.US_ASCII).trim() : u.id;
        List<String[]> rows = client.equals(u.id) ? u.holdings : new ArrayList<>();
        byte[] h = new byte[38 + 73 * rows.size()];
        BitConvertor.IntToLittleEndian(rows.size(), h, 0);
        Wire.putText(h, 4, u.id, 10);
        BitConvertor.IntToLittleEndian(Wire.now1980(), h, 30);
        for (int i = 0; i < rows.size(); i++) {
            String[] f = rows.get(i);
            int r = 38 + 73 * i;
            BitConvertor.IntToLittleEndian(1, h, r);
            Wire.putText(h, r + 4, f[1].trim(), 12);
            BitConvertor.LongToLittleEndian(Math.round(Double.parseDouble(f[2].trim()) * 1000), h, r + 16);
            Wire.putText(h, r + 24, "F", 1);
            BitConvertor.IntToLittleEndian(Float.floatToIntBits(Float.parseFloat(f[3].trim())), h, r + 57);
        }
        return Wire.download(b, 0, rows.size(), "", h);
    }

    /** One 174-byte exposure record per traded exchange, from the user's positions and open orders. */
    private synchronized byte[] exposures(Accounts.User u, DownloadBanner b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        for (short ex : new short[]{1, 2, 16}) {
            if ((trading(u) & ex) == 0) continue;
            double buy = 0, sell = 0, turnover = 0, mtm = 0;
            for (Accounts.Position p : u.positions.values()) {
                if (p.exchange != ex) continue;
                buy += p.buyValue;
                sell += p.sellValue;
                long last = market.last(com.velvidex.exchangeprotocols.protocols.Enums.Exchange.toString(ex) + p.token);
                mtm += p.sellValue - p.buyValue + (last < 0 ? 0 : (p.buyQty - p.sellQty) * p.multiplier * last / Market.UNIT);
            }
            turnover = buy + sell;
            for (GenOrder o : u.orders.values()) {
                if (o.Exchange() != ex || o.Header().Status() != 2) continue;
                double value = o.Order.TotalVolumeRemaining() * o.Order.ValueMultiplier() * o.Price();
                if (o.Order.BuySell() == 1) buy += value; else sell += value;
            }
            byte[] r = new byte[174];
            Wire.putText(r, 0, u.id, 10);
            Wire.putText(r, 10, "", 12);
            BitConvertor.LongToLittleEndian(Packet.LimitSegmentFromExchange(ex), r, 22);
            BitConvertor.IntToLittleEndian(Wire.now1980(), r, 38);
            // the limit is the deposit, and margin is taken on the full value bought and sold
            double[][] values = {{42, buy + sell}, {46, buy}, {50, sell}, {54, turnover}, {62, buy + sell}, {66, Math.max(0, -mtm)},
                    {86, u.limit}, {106, u.limit}, {126, u.limit}};
            for (double[] v : values) BitConvertor.IntToLittleEndian((int) Math.round(v[1]), r, (int) v[0]);
            out.write(r, 0, r.length);
            n++;
        }
        return Wire.download(b, 0, n, "", out.toByteArray());
    }

    /** The client's bank accounts ("user|bank id|name|account") as 158-byte BankDetail records, the first the default. */
    private byte[] banks(Accounts.User u, DownloadBanner b, byte[] p) {
        String client = p.length >= 36 ? new String(p, 26, 10, StandardCharsets.US_ASCII).trim() : u.id;
        List<String[]> rows = client.equals(u.id) ? u.banks : new ArrayList<>();
        byte[] d = new byte[158 * rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            String[] f = rows.get(i);
            int r = 158 * i;
            BitConvertor.IntToLittleEndian(Integer.parseInt(f[1].trim()), d, r);
            BitConvertor.IntToLittleEndian(1, d, r + 4);
            BitConvertor.ShortToLittleEndian((short) (i == 0 ? 1 : 0), d, r + 8);
            Wire.putText(d, r + 10, f[3].trim(), 50);
            Wire.putText(d, r + 60, u.id, 10);
            Wire.putText(d, r + 70, f[2].trim(), 64);
        }
        return Wire.download(b, 0, rows.size(), "", d);
    }

    /**
     * ATOM payment request (2015): the first response (2017) with the gateway's page for this payment, or, for an
     * account or amount it can't take, the request back with the error (2016).
     */
    private byte[] payment(Accounts.User u, AtomRequest r) {
        String[] bank = null;
        for (String[] f : u.banks)
            if (Integer.parseInt(f[1].trim()) == r.BankID() && f[3].trim().equals(r.CustomerAccountNumber())) bank = f;
        String page = null;
        for (String g : accounts.gateways)
            if (g.split("\\^\\^\\^")[0].trim().equals("ATOM")) page = g.split("\\^\\^\\^")[1].trim();
        int paise = BitConvertor.IntFromLitttleEndian(r.getBytes(), 76);
        String error = !r.ClientID().equals(u.id) ? "Unknown client" : bank == null ? "Unknown bank account"
                : paise <= 0 ? "Invalid amount" : page == null ? "No ATOM gateway" : null;
        if (error != null) {
            r.MessageHeader.setTCode((short) 2016);
            r.setErrorCode((short) 1);
            r.setErrorText(error);
            return r.getBytes();
        }
        AtomFirstResponse a = new AtomFirstResponse(new byte[AtomFirstResponse.PacketSize]);
        a.MessageHeader.setMessageLength((short) AtomFirstResponse.PacketSize);
        a.MessageHeader.setTCode((short) 2017);
        a.setClientID(r.ClientID());
        a.setUserID(r.UserID());
        a.setRequestTime(r.intRequestTime());
        a.setUserPaymentNo(r.UserPaymentNo());
        a.setUrl(page + "?client=" + r.ClientID() + "&payment=" + r.UserPaymentNo() + "&bank=" + r.BankID()
                + "&account=" + r.CustomerAccountNumber() + "&amount=" + String.format("%d.%02d", paise / 100, paise % 100));
        return a.getBytes();
    }

    private List<String> gatewayNames() {
        List<String> names = new ArrayList<>();
        for (String g : accounts.gateways) names.add(g.split("\\^\\^\\^")[0].trim());
        return names;
    }

    // ----------------------------------------------------------------------------------------- orders

    private synchronized void order(Accounts.User u, byte[] p) throws IOException {
        GenOrder req = GenOrder.FromBytes(p);
        if (req == null || (trading(u) & req.Exchange()) != req.Exchange() || !req.Header().UserID().equals(u.id)) return;
        u.nextOrderNo = Math.max(u.nextOrderNo, req.Order.UserOrderNumber() + 1);
        Scrip scrip = market.scrip(req.TokenID());
        int lot = scrip == null ? 1 : Math.max(1, scrip.BoardLotQty());
        int volume = req.Order.Volume();
        long no = req.Order.ExchangeOrderNumber();
        GenOrder cur = u.orders.get(no);
        switch (BitConvertor.ShortFromBigEndian(p, 156)) {
            case 2000: {
                short error = scrip == null ? NseCm.errorCodes.ERR_INVALID_SYMBOL
                        : volume <= 0 || volume % lot != 0 ? NseCm.errorCodes.ERR_QUANTITY_NOT_MULT_BOARD_LOT : 0;
                if (error != 0) {
                    GenOrder r = stamp(req, 2231, error, 7);
                    u.rejected.add(r);
                    push(u, r.GetBytes());
                    return;
                }
                req.Order.setExchangeOrderNumber(++lastOrderNo);
                req.Order.setVolumeFilledToday(0);
                req.Order.setTotalVolumeRemaining(volume);
                GenOrder o = stamp(req, 2073, 0, 2);
                u.orders.put(lastOrderNo, o);
                push(u, o.GetBytes());
                match(u, o);
                break;
            }
            case 2040: {
                short error = cur == null || cur.Header().Status() != 2 ? NseCm.errorCodes.ERR_NOT_FOUND
                        : volume % lot != 0 ? NseCm.errorCodes.ERR_QUANTITY_NOT_MULT_BOARD_LOT
                        : volume <= cur.Order.VolumeFilledToday() ? NseCm.errorCodes.ERR_INVALID_NEW_VOLUME : 0;
                if (error != 0) {
                    push(u, stamp(req, 2042, error, 2).GetBytes());
                    return;
                }
                int filled = cur.Order.VolumeFilledToday();
                req.Order.setVolumeFilledToday(filled);
                req.Order.setTotalVolumeRemaining(volume - filled);
                GenOrder o = stamp(req, 2074, 0, 2);
                u.orders.put(no, o);
                push(u, o.GetBytes());
                match(u, o);
                break;
            }
            case 2070: {
                if (cur == null || cur.Header().Status() != 2) {
                    push(u, stamp(req, 2072, NseCm.errorCodes.ERR_NOT_FOUND, 2).GetBytes());
                    return;
                }
                GenOrder o = stamp(cur, 2075, 0, 6);
                u.orders.put(no, o);
                push(u, o.GetBytes());
                break;
            }
            default:
                break;
        }
    }

    /** A copy of the order with the inner NSE code, error, log time, a newer LastModified and sequence. */
    private GenOrder stamp(GenOrder g, int code, int error, int status) {
        g.Header().setTransactionCode((short) 10020);
        g.Header().setStatus((short) status);
        g.Order.setModifiedTime(new GregorianCalendar());
        g.Order.setSequenceNumber(++sequence);
        byte[] b = g.GetBytes();
        BitConvertor.IntToBigEndian(Wire.now1980(), b, 146 + 4);
        BitConvertor.ShortToBigEndian((short) code, b, 146 + 10);
        BitConvertor.ShortToBigEndian((short) error, b, 146 + 12);
        return GenOrder.FromBytes(b);
    }

    /** Called on every price step: live orders whose price now crosses the last price trade. */
    synchronized void matchResting() {
        for (Accounts.User u : accounts.users.values())
            for (GenOrder o : new ArrayList<>(u.orders.values())) {
                try {
                    match(u, o);
                } catch (IOException ignored) {
                }
            }
    }

    /** A market order, or a limit order at or through the last price, trades in full at the last price; an unfilled IOC is cancelled. */
    private void match(Accounts.User u, GenOrder o) throws IOException {
        long last = market.last(o.TokenID());
        if (last < 0 || o.Header().Status() != 2) return;
        long price = Math.round(o.Order.Price() * Market.UNIT);
        if (price == 0 || (o.Order.BuySell() == 1 ? price >= last : price <= last)) {
            trade(u, o, last);
        } else if (o.Order.IsIOC()) {
            GenOrder c = stamp(o, 2075, 0, 6);
            u.orders.put(c.Order.ExchangeOrderNumber(), c);
            push(u, c.GetBytes());
        }
    }

    private void trade(Accounts.User u, GenOrder o, long last) throws IOException {
        IOrder order = o.Order;
        int qty = order.TotalVolumeRemaining(), filled = order.VolumeFilledToday() + qty;
        ITrade t = newTrade(o, qty, filled, last);
        order.setTotalVolumeRemaining(0);
        order.setVolumeFilledToday(filled);
        o.Header().setStatus((short) 11);
        GenTrade trade = new GenTrade((short) 10030, o, t);
        trade.Header().setMessageLength((short) (TradeHeader.PacketSize + ((Packet) t).length()));
        byte[] bytes = Wire.concat(trade.Header().getBytes(), ((Packet) t).getBytes());
        u.trades.add(bytes);
        Accounts.Position p = u.position(o.Exchange(), o.Header().Token(), order.AccountNumber(), o.ProductType(), t.LimitSegment());
        p.multiplier = order.ValueMultiplier();
        double value = qty * p.multiplier * last / Market.UNIT;
        if (order.BuySell() == 1) {
            p.buyQty += qty;
            p.buyValue += value;
        } else {
            p.sellQty += qty;
            p.sellValue += value;
        }
        push(u, bytes);
    }

    /** The exchange's own trade record (code 2222) for the order: NseCm TradeConfirm or the F&O/currency MsTradeConfirm. */
    private ITrade newTrade(GenOrder o, int qty, int filled, long last) {
        IOrder order = o.Order;
        short ex = o.Exchange();
        byte[] b = new byte[ex == 1 ? TradeConfirm.PacketSize : 209];
        BitConvertor.IntToBigEndian(Wire.now1980(), b, 4);
        BitConvertor.ShortToBigEndian((short) 2222, b, 10);
        BitConvertor.LongToBigEndian(++sequence, b, 22);
        float ordered = price(Math.round(order.Price() * Market.UNIT), ex);
        ITrade t;
        if (ex == 1) {
            TradeConfirm c = new TradeConfirm(b);
            c.setPrice(ordered);
            c.setBookType(((OrderEntryRequest) order).BookType());
            t = c;
        } else if (ex == 2) {
            com.velvidex.exchangeprotocols.NseFO.MsOeRequest r = (com.velvidex.exchangeprotocols.NseFO.MsOeRequest) order;
            Wire.putText(b, 166, Short.toString(r.BookType()), 2);
            com.velvidex.exchangeprotocols.NseFO.MsTradeConfirm c = new com.velvidex.exchangeprotocols.NseFO.MsTradeConfirm(b);
            c.setToken(o.Header().Token());
            c.setInstrumentName(r.InstrumentName());
            c.setExpiryDate(r.ExpiryDate());
            c.setStrikePrice(r.StrikePrice());
            c.setOptionType(r.OptionType());
            c.setPrice(ordered);
            t = c;
        } else {
            com.velvidex.exchangeprotocols.NseCD.MsOeRequest r = (com.velvidex.exchangeprotocols.NseCD.MsOeRequest) order;
            Wire.putText(b, 166, Short.toString(r.BookType()), 2);
            com.velvidex.exchangeprotocols.NseCD.MsTradeConfirm c = new com.velvidex.exchangeprotocols.NseCD.MsTradeConfirm(b);
            c.setToken(o.Header().Token());
            c.setInstrumentName(r.InstrumentName());
            c.setExpiryDate(r.ExpiryDate());
            c.setStrikePrice(r.StrikePrice());
            c.setOptionType(r.OptionType());
            c.setPrice(ordered);
            t = c;
        }
        t.setExchangeOrderNumber(order.ExchangeOrderNumber());
        t.setSymbol(order.Symbol());
        t.setSeries(order.Series());
        t.setAccountNumber(order.AccountNumber());
        t.setBuySell(order.BuySell());
        t.setProClient(order.ProClient());
        t.setOriginalVolume(order.Volume());
        t.setRemainingVolume(order.TotalVolumeRemaining() - qty);
        t.setTradedQty(qty);
        t.setVolumeFilledToday(filled);
        t.setTradePrice(price(last, ex));
        t.setTradeNumber(++lastTradeNo);
        t.setTradeTime(Wire.now1980());
        return t;
    }

    /** Price for the app's setters: the paise setters truncate, so a little under half a paise is added. */
    private static float price(long units, short exchange) {
        return units / (float) Market.UNIT + (exchange == 16 ? 0f : 0.004f);
    }

    /** Product conversion (10076): moves quantity and value between the products of a position; status 11 done, 10 refused. */
    private synchronized void conversion(Accounts.User u, NetProductModification m) throws IOException {
        Accounts.Position from = u.positions.get(m.Exchange() + "|" + m.Token() + "|" + m.ClientID() + "|" + m.OldProduct());
        boolean buy = m.BuySell() == 1;
        int side = from == null ? 0 : buy ? from.buyQty : from.sellQty;
        boolean ok = m.UserID().equals(u.id) && m.OldProduct() != m.NewProduct() && m.Qty() > 0 && m.Qty() <= side;
        if (ok) {
            Accounts.Position to = u.position(m.Exchange(), m.Token(), m.ClientID(), m.NewProduct(), from.segment);
            to.multiplier = from.multiplier;
            double value = (buy ? from.buyValue / from.buyQty : from.sellValue / from.sellQty) * m.Qty();
            if (buy) {
                from.buyQty -= m.Qty();
                from.buyValue -= value;
                to.buyQty += m.Qty();
                to.buyValue += value;
            } else {
                from.sellQty -= m.Qty();
                from.sellValue -= value;
                to.sellQty += m.Qty();
                to.sellValue += value;
            }
        }
        m.setStatus((short) (ok ? 11 : 10));
        m.setLogTime(Wire.now1980());
        byte[] b = m.getBytes();
        u.conversions.add(b);
        push(u, b);
    }

    /** Sends to the user's signed-in session, if any; held transactions go out again at the next login. */
    private void push(Accounts.User u, byte[] bytes) throws IOException {
        Session s = u.session;
        if (s != null && s.live) s.send(bytes);
    }
}
