// Stand-in for the broker's user accounts, used on this machine because the real back-end can't be had.
// Users, holdings, bank accounts, admin messages, payment gateways, ATOM's products and YES BANK's banks come from
// stubs/data/broker; the day's book is kept in memory.
package stubs.broker;

import com.velvidex.exchangeprotocols.General.AuthenticationOut;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static final int MAX_ATTEMPTS = 3;

    /** Net position of one account in one scrip and product. */
    static final class Position {
        final short exchange;
        final int token;
        final String account;
        final short product;
        final long segment;
        int buyQty, sellQty;
        double buyValue, sellValue, multiplier = 1;

        Position(short exchange, int token, String account, short product, long segment) {
            this.exchange = exchange;
            this.token = token;
            this.account = account;
            this.product = product;
            this.segment = segment;
        }
    }

    static final class User {
        final String id, name, contact;
        final short exchanges;
        final long limit;
        String password, code;
        /** What the broker has set to expire (column 9: password, code): the next login must give a new one. */
        boolean passwordExpired, codeExpired;
        int nextOrderNo, failures;
        /** The day's orders by exchange order number, open and done; rejected orders have none. */
        final Map<Long, GenOrder> orders = new LinkedHashMap<>();
        final List<GenOrder> rejected = new ArrayList<>();
        final List<byte[]> trades = new ArrayList<>();
        final List<byte[]> conversions = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<String[]> holdings = new ArrayList<>();
        final List<String[]> banks = new ArrayList<>();
        OpsServer.Session session;

        User(String[] f) {
            id = f[0].trim();
            password = f[1].trim();
            code = f[2].trim();
            name = f[3].trim();
            short mask = 0;
            for (String e : f[4].split(",")) mask |= Enums.Exchange.fromString(e.trim());
            exchanges = mask;
            nextOrderNo = Integer.parseInt(f[5].trim());
            contact = f[6].trim();
            limit = Long.parseLong(f[7].trim());
            passwordExpired = f.length > 8 && f[8].contains("password");
            codeExpired = f.length > 8 && f[8].contains("code");
        }

        Position position(short exchange, int token, String account, short product, long segment) {
            String key = exchange + "|" + token + "|" + account + "|" + product;
            Position p = positions.get(key);
            if (p == null) positions.put(key, p = new Position(exchange, token, account, product, segment));
            return p;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<String[]> adminMessages;
    final List<String> gateways = new ArrayList<>(), atomProducts = new ArrayList<>(), yesBanks = new ArrayList<>();

    Accounts(File dir) throws IOException {
        for (String[] f : Market.rows(new File(dir, "users.txt"), "\\|")) {
            User u = new User(f);
            users.put(u.id, u);
        }
        for (String[] f : Market.rows(new File(dir, "holdings.txt"), "\\|"))
            if (users.containsKey(f[0].trim())) users.get(f[0].trim()).holdings.add(f);
        for (String[] f : Market.rows(new File(dir, "banks.txt"), "\\|"))
            if (users.containsKey(f[0].trim())) users.get(f[0].trim()).banks.add(f);
        adminMessages = Market.rows(new File(dir, "admin.txt"), "\\|");
        for (String[] f : Market.rows(new File(dir, "gateways.txt"), "\\|")) gateways.add(f[0].trim());
        for (String[] f : Market.rows(new File(dir, "atom_products.txt"), "\\|")) atomProducts.add(f[0].trim());
        for (String[] f : Market.rows(new File(dir, "yes_banks.txt"), "\\|")) yesBanks.add(f[0].trim());
    }

    /**
     * Checks a login and applies a new password or verification code; returns the AuthenticationOut code
     * (0 signed in, 3/13 wrong password/code, 5/15 attempts exceeded, 1/11 expired and no new one given, 2/12 new value
     * refused, 6 unknown user).
     */
    synchronized short login(String id, String password, String newPassword, String code, String newCode) {
        User u = users.get(id);
        if (u == null) return AuthenticationOut.InvalidUserType;
        if (u.failures >= MAX_ATTEMPTS) return AuthenticationOut.ExceededAttempts;
        if (!u.password.equals(password)) {
            return ++u.failures >= MAX_ATTEMPTS ? AuthenticationOut.ExceededAttempts : AuthenticationOut.InvalidPassword;
        }
        if (!u.code.equals(code)) {
            return ++u.failures >= MAX_ATTEMPTS ? AuthenticationOut.ExceededVerificationAttempts : AuthenticationOut.InvalidVerificationCode;
        }
        if (u.passwordExpired && newPassword.isEmpty()) return AuthenticationOut.PasswordExpired;
        if (u.codeExpired && newCode.isEmpty()) return AuthenticationOut.VerificationCodeExpired;
        if (!newPassword.isEmpty() && newPassword.equals(u.password)) return AuthenticationOut.InvalidNewPassword;
        if (!newCode.isEmpty() && newCode.equals(newPassword.isEmpty() ? u.password : newPassword))
            return AuthenticationOut.InvalidNewVerificationCode;
        if (!newPassword.isEmpty()) {
            u.password = newPassword;
            u.passwordExpired = false;
        }
        if (!newCode.isEmpty()) {
            u.code = newCode;
            u.codeExpired = false;
        }
        u.failures = 0;
        return AuthenticationOut.Authenticated;
    }

    /** Forgotten password (flag 0) or verification code (flag 1): answered when the contact matches. */
    synchronized short forgotten(String id, boolean verificationCode, String contact) {
        User u = users.get(id);
        if (u == null || !u.contact.equals(contact)) return AuthenticationOut.InvalidDetailsSubmitted;
        return verificationCode ? AuthenticationOut.VerificationCodeSendThruSMS : AuthenticationOut.PasswordSendThruSMS;
    }

    synchronized int failures(String id) {
        User u = users.get(id);
        return u == null ? 0 : u.failures;
    }
}
