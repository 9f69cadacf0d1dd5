/*
 * Holds the logged-in user's session state across exchanges and answers permission, connection and
 * market-status questions for order screens. updateUserDetailsFromPacket is expected to run first:
 * it validates the user record, rewrites its NNF numbers and sets UserID, and until then User is
 * null, so most checks return false, empty or fallback values. The public per-exchange globals
 * fields are set by callers and drive the connection, market-open, broker-ID and info-row queries,
 * all keyed by the same short exchange codes. PostOrderTypes fills a private map of OrderGenus
 * entries that getOrderEntryArray reads labels from, while GroupLevelHaltInfos is written by
 * AddGroupLevelInfo and read by IsGroupOpen.
 */
package com.velvidex.exchangeprotocols;

import com.velvidex.exchangeprotocols.Bse.Bse;
import com.velvidex.exchangeprotocols.General.BseGlobals;
import com.velvidex.exchangeprotocols.General.CompanyDetails_u;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.InfoItem;
import com.velvidex.exchangeprotocols.General.MCXGlobals;
import com.velvidex.exchangeprotocols.General.NcdexGlobals;
import com.velvidex.exchangeprotocols.General.NseCDGlobals;
import com.velvidex.exchangeprotocols.General.NseCmGlobals;
import com.velvidex.exchangeprotocols.General.NseFOGlobals;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDetails {
    /**
     * Each globals field below may be null; every method that reads one checks for null first and
     * falls back to false or skips that exchange.
     */
    public BseGlobals bseCDGlobals;
    public BseGlobals bseFOGlobals;
    public BseGlobals bseGlobals;
    public CompanyDetails_u companyDetails_u;
    public MCXGlobals mcxGLobals;
    public NcdexGlobals ncdexGlobals;
    public NseCDGlobals nseCDGlobals;
    public NseCmGlobals nseCmGlobals;
    public NseFOGlobals nseFOGlobals;
    public String UserID = "";
    public UserGlobalsInfo User;
    public int ModuleName = 12;
    public boolean IsLoggedIn = false;
    public short OpsIntrinsicExchanges = (short) 0;
    public short OpsManualExchanges = (short) 0;
    /**
     * Two-level map: the outer key is the first argument of AddGroupLevelInfo, the inner key the
     * second, and the value a status where 1 counts as open in IsGroupOpen.
     */
    public HashMap<Short, HashMap<Short, Short>> GroupLevelHaltInfos = new HashMap<>();
    /**
     * One OrderGenus per exchange code, rebuilt wholesale by PostOrderTypes; a later line for the
     * same exchange replaces an earlier one.
     */
    private HashMap<Short, OrderGenus> genui = new HashMap<>();

    /**
     * Maps LoginAllowed bits to exchange labels in a fixed order (1, 4, 2, 16, 32, 64), not in bit
     * order. For example, LoginAllowed 7 yields [NSE, BSE, FNO]. Bits 8 and 128 add nothing, and
     * with no User the list is empty.
     */
    public ArrayList<String> ListOfLoginExchanges() {
        ArrayList<String> li = new ArrayList<>();
        if (this.User == null) {
            return li;
        }
        short LoginAllowed = this.User.LoginAllowed();
        if ((LoginAllowed & (short) 1) == 1) {
            li.add("NSE");
        }
        if ((LoginAllowed & (short) 4) == 4) {
            li.add("BSE");
        }
        if ((LoginAllowed & (short) 2) == 2) {
            li.add("FNO");
        }
        if ((LoginAllowed & (short) 16) == 16) {
            li.add("CD");
        }
        if ((LoginAllowed & (short) 32) == 32) {
            li.add("MCX");
        }
        if ((LoginAllowed & (short) 64) == 64) {
            li.add("Ncdex");
        }
        return li;
    }

    public String[] ArrayOfLoginExchanges() {
        String[] x = new String[ListOfLoginExchanges().size()];
        return (String[]) ListOfLoginExchanges().toArray(x);
    }

    /**
     * Returns the list held inside the stored OrderGenus, not a copy, so a caller that edits it
     * changes what later calls see. Products come from the user record and ignore the exchange. An
     * unknown exchange, a missing User or an unlisted enum value all end with a new empty list.
     */
    public ArrayList<String> getOrderEntryArray(Enums.OrderEntryArrayType objectTypeBook, short exchange) {
        ArrayList<String> li = null;
        switch (objectTypeBook) {
            case Books:
                if (this.genui.containsKey(Short.valueOf(exchange))) {
                    li = ((OrderGenus) this.genui.get(Short.valueOf(exchange))).bookTypes;
                    break;
                }
                break;
            case Products:
                if (this.User != null) {
                    li = this.User.AllProducts();
                    break;
                }
                break;
            case Sides:
                if (this.genui.containsKey(Short.valueOf(exchange))) {
                    li = ((OrderGenus) this.genui.get(Short.valueOf(exchange))).sides;
                    break;
                }
                break;
            case Validities:
                if (this.genui.containsKey(Short.valueOf(exchange))) {
                    li = ((OrderGenus) this.genui.get(Short.valueOf(exchange))).validities;
                    break;
                }
                break;
        }
        if (li == null) {
            return new ArrayList();
        }
        return li;
    }

    /**
     * The check runs before assignment, so a record that fails it throws and leaves the previous
     * User and UserID in place. convertNnfs2Mobile has to follow the assignment because it only
     * rewrites this.User.
     */
    public final void updateUserDetailsFromPacket(UserGlobalsInfo u) {
        checkLoginAllowed_Application(u);
        this.User = u;
        convertNnfs2Mobile();
        this.UserID = this.User.UserID();
    }

    /**
     * Rejects in two stages: no login bits at all gives the exchange message; otherwise ClientType
     * must be 2 and UserAccess must be 1, or the mobile message is thrown.
     */
    private void checkLoginAllowed_Application(UserGlobalsInfo u) {
        if (u.LoginAllowed() == (short) 0) {
            throw new RuntimeException("This user does not have permission to login any exchange.");
        } else if (u.ClientType() != (short) 2 || u.UserAccess() != (short) 1) {
            throw new RuntimeException("This user does not have permission to login from mobile.");
        }
    }

    /**
     * Each NNF is turned into its decimal string, every occurrence of one fixed digit run is
     * replaced by another of the same length, and the result is parsed back with Utility.toLong.
     * The BSE fields use a longer run than the others. A value that doesn't contain the run passes
     * through unchanged.
     */
    public void convertNnfs2Mobile() {
        if (this.User != null) {
            this.User.setNseCmNNF(Utility.toLong(Long.toString(this.User.NseCmNNF()).replace("111111111111", "333333333333")));
            this.User.setNseFoNNF(Utility.toLong(Long.toString(this.User.NseFoNNF()).replace("111111111111", "333333333333")));
            this.User.setNseCdNNF(Utility.toLong(Long.toString(this.User.NseCdNNF()).replace("111111111111", "333333333333")));
            this.User.setBseNNF(Utility.toLong(Long.toString(this.User.BseNNF()).replace("11111111111110", "55555555555555")));
            this.User.setBseFONNF(Utility.toLong(Long.toString(this.User.BseFONNF()).replace("11111111111110", "55555555555555")));
            this.User.setBseCDNNF(Utility.toLong(Long.toString(this.User.BseCDNNF()).replace("11111111111110", "55555555555555")));
            this.User.setMCXNNF(Utility.toLong(Long.toString(this.User.MCXNNF()).replace("111111111111", "333333333333")));
            this.User.setNcdexNNF(Utility.toLong(Long.toString(this.User.NcdexNNF()).replace("111111111111", "333333333333")));
        }
    }

    /**
     * Zero means no exchange permitted, which is also what checkLoginAllowed_Application rejects.
     */
    public short loginAllowed() {
        if (this.User == null) {
            return (short) 0;
        }
        return this.User.LoginAllowed();
    }

    /**
     * Decides whether the stored master version for an exchange differs from the latest one the
     * user record reports. The stored value is read from MyGlobal.globals with a "0" fallback
     * argument and parsed as an int. Any mismatch returns true, and so does any exception, such as
     * a non-numeric stored value, so a failure errs on the side of downloading. Unlisted codes
     * return false.
     */
    public Boolean shouldDownloadScrips(short exchange) {
        try {
            if (this.User == null) {
                return Boolean.valueOf(false);
            }
            if (!this.User.ShouldDownloadScripmaster(exchange)) {
                return Boolean.valueOf(false);
            }
            int n;
            switch (exchange) {
                // Code 0 compares against the static LatestHiLo52WVersion rather than the user
                // record, and a stored 0 always forces a download even when the latest version is
                // also 0.
                case (short) 0:
                    n = Integer.valueOf(MyGlobal.globals.get(17, "0")).intValue();
                    if (n == 0) {
                        return Boolean.valueOf(true);
                    }
                    if (UserGlobalsInfo.LatestHiLo52WVersion != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 1:
                    n = Integer.valueOf(MyGlobal.globals.get(7, "0")).intValue();
                    if (this.User.LatestNseCmSecurityMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 2:
                    n = Integer.valueOf(MyGlobal.globals.get(10, "0")).intValue();
                    if (this.User.LatestNseFoContractMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 4:
                    n = Integer.valueOf(MyGlobal.globals.get(12, "0")).intValue();
                    if (this.User.LatestBseCmScripMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 16:
                    n = Integer.valueOf(MyGlobal.globals.get(11, "0")).intValue();
                    if (this.User.LatestNseCDContractMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 32:
                    n = Integer.valueOf(MyGlobal.globals.get(13, "0")).intValue();
                    if (this.User.LatestMcxScripMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                case (short) 64:
                    n = Integer.valueOf(MyGlobal.globals.get(20, "0")).intValue();
                    if (this.User.LatestNcdexContractMasterVersion() != n) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                default:
                    return Boolean.valueOf(false);
            }
        } catch (Exception e) {
            return Boolean.valueOf(true);
        }
    }

    /**
     * Always starts with "ALL". The loop tests each power of two from 2 (i=1) up to 256 (i=8)
     * against loginAllowed(), adding Enums.Exchange's name for every bit that is set. For example,
     * la = 6 gives ["ALL", name of 2, name of 4].
     */
    public String[] loginExchanges() {
        if (this.User == null) {
            return new String[]{"ALL"};
        }
        ArrayList<String> all = new ArrayList();
        all.add("ALL");
        short la = loginAllowed();
        int i = 1;
        while (i < 9) {
            short xx = (short) ((int) Math.pow(2.0d, (double) i));
            if ((xx & la) == xx) {
                all.add(Enums.Exchange.toString(xx));
            }
            i++;
        }
        return (String[]) all.toArray(new String[all.size()]);
    }

    /**
     * The order number is handed to the interactive manager before any check, so it is recorded
     * even when the method returns false. Every requested exchange bit must be in TradingAllowed:
     * with TradingAllowed 5, exchanges 4 passes but exchanges 6 fails, since 5 & 6 = 4. After
     * that, the order must belong to this user, or AllowExternalNetsLookup must be non-zero.
     */
    public boolean CanProcessSoloTransaction(String orderUserID, short exchanges, int userOrderNumber) {
        MyGlobal.interactiveManager.SetUserOrderNumber(userOrderNumber);
        if (this.User == null) {
            return false;
        }
        if ((this.User.TradingAllowed() & exchanges) != exchanges) {
            return false;
        }
        if (this.User.UserID().equals(orderUserID)) {
            return true;
        }
        if (this.User.AllowExternalNetsLookup() != (short) 0) {
            return true;
        }
        return false;
    }

    /**
     * Same bit rule as CanProcessSoloTransaction without the user check. A mask of 0 passes
     * whenever User is set, because x & 0 == 0.
     */
    public boolean ExchangeAllowed(short exchanges, int userOrderNumber) {
        MyGlobal.interactiveManager.SetUserOrderNumber(userOrderNumber);
        if (this.User == null) {
            return false;
        }
        if ((this.User.TradingAllowed() & exchanges) == exchanges) {
            return true;
        }
        return false;
    }

    /**
     * Lines are split on runs of CR/LF, so blank lines collapse away, and each line is split on
     * '|'. The map is cleared first, so an input with no valid line leaves no order types for any
     * exchange.
     */
    public void PostOrderTypes(String orders) {
        this.genui.clear();
        String[] orderList = orders.split("[\\r\\n]+");
        for (String split : orderList) {
            PostDetailedOrderTypes(split.split("\\|"));
        }
    }

    /**
     * Only lines with exactly eight fields are used: six shorts (exchange, type, transaction,
     * book, client, trade) and then two booleans. Boolean.valueOf gives false for anything but a
     * case-insensitive "true". A short that fails to parse throws into the catch and the line is
     * dropped. For example, "1|3|3|5|0|0|true|false" stores exchange 1 with sides Buy/Sell, books
     * RL/SL and validity Day.
     */
    private void PostDetailedOrderTypes(String[] orderSplits) {
        try {
            if (orderSplits.length == 8) {
                OrderGenus g = new OrderGenus(Short.valueOf(orderSplits[0].trim()).shortValue(), Short.valueOf(orderSplits[1].trim()).shortValue(), Short.valueOf(orderSplits[2].trim()).shortValue(), Short.valueOf(orderSplits[3].trim()).shortValue(), Short.valueOf(orderSplits[4].trim()).shortValue(), Short.valueOf(orderSplits[5].trim()).shortValue(), Boolean.valueOf(orderSplits[6].trim()).booleanValue(), Boolean.valueOf(orderSplits[7].trim()).booleanValue());
                this.genui.put(Short.valueOf(g.Exchange), g);
            }
        } catch (Exception ex) {
            // malformed lines are skipped
        }
    }

    public boolean CanPlaceNewOrder(short exchange) {
        if (IsConnected(exchange)) {
            return true;
        }
        return false;
    }

    /**
     * Each known code needs its globals object present and a non-zero connection status. Code 256
     * and any unknown code are never connected. The branch order doesn't matter because the codes
     * are distinct single values.
     */
    public boolean IsConnected(short exchange) {
        if (exchange == (short) 1) {
            return this.nseCmGlobals != null && this.nseCmGlobals.connectionStatus() != (short) 0;
        } else {
            if (exchange == (short) 256) {
                return false;
            } else {
                if (exchange == (short) 4) {
                    return this.bseGlobals != null && this.bseGlobals.ConnectionStatus() != (short) 0;
                } else {
                    if (exchange == (short) 8) {
                        return this.bseFOGlobals != null && this.bseFOGlobals.ConnectionStatus() != (short) 0;
                    } else {
                        if (exchange == (short) 128) {
                            return this.bseCDGlobals != null && this.bseCDGlobals.ConnectionStatus() != (short) 0;
                        } else {
                            if (exchange == (short) 2) {
                                return this.nseFOGlobals != null && this.nseFOGlobals.connectionStatus() != (short) 0;
                            } else {
                                if (exchange == (short) 16) {
                                    return this.nseCDGlobals != null && this.nseCDGlobals.connectionStatus() != (short) 0;
                                } else {
                                    if (exchange == (short) 64) {
                                        return this.ncdexGlobals != null && this.ncdexGlobals.connectionStatus() != (short) 0;
                                    } else {
                                        if (exchange == (short) 32) {
                                            return this.mcxGLobals != null && this.mcxGLobals.ConnectionStatus() != (short) 0;
                                        } else {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean CanPlaceModOrder(short exchange) {
        return IsConnected(exchange);
    }

    /**
     * For exchange 1 the order is cast to the NSE CM OrderEntryRequest, so an order of another
     * class with that exchange code throws ClassCastException. A pre-open order is checked against
     * the pre-open state, and any other order against the normal open state. Codes 256 and 4
     * return false before IsOpen is reached.
     */
    public boolean IsOrderMarketOpen(GenOrder order) {
        if (order.Order.Exchange() != (short) 1) {
            return order.Order.Exchange() == (short) 256 ? false : order.Order.Exchange() == (short) 4 ? false : IsOpen(order.Order.Exchange());
        } else {
            boolean z;
            if (((OrderEntryRequest) order.Order).PreOpen()) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                return IsPreopen((short) 1);
            }
            return IsOpen((short) 1);
        }
    }

    /**
     * Only exchange 1 can be pre-open: true when any of the normal, call-auction-1 or
     * call-auction-2 statuses is 0.
     */
    private boolean IsPreopen(short exchange) {
        if (exchange == (short) 1) {
            if (this.nseCmGlobals == null) {
                return false;
            }
            if (this.nseCmGlobals.normalMarketStatus() == (short) 0) {
                return true;
            }
            if (this.nseCmGlobals.callAuction1MarketStatus() == (short) 0) {
                return true;
            }
            if (this.nseCmGlobals.callAuction2MarketStatus() == (short) 0) {
                return true;
            }
            return false;
        } else if (exchange == (short) 256) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * NSE CM counts as open for a normal status of 1 or 4, while NSE FO, NSE CD and NCDEX accept
     * only 1. MCX works the other way round: it is open unless its status is one of -1, 0, 2, 3 or
     * 4, so any new status value reads as open.
     */
    private boolean IsOpen(short exchange) {
        if (exchange == (short) 1) {
            if (this.nseCmGlobals == null) {
                return false;
            }
            if (this.nseCmGlobals.normalMarketStatus() == (short) 1) {
                return true;
            }
            if (this.nseCmGlobals.normalMarketStatus() == (short) 4) {
                return true;
            }
            return false;
        } else if (exchange == (short) 256) {
            return false;
        } else {
            if (exchange == (short) 4) {
                if (this.bseGlobals == null) {
                    return false;
                }
                this.bseGlobals.Session();
                return false;
            } else if (exchange == (short) 8) {
                if (this.bseFOGlobals == null) {
                    return false;
                }
                return false;
            } else if (exchange == (short) 128) {
                if (this.bseCDGlobals == null) {
                    return false;
                }
                return false;
            } else if (exchange == (short) 2) {
                if (this.nseFOGlobals == null) {
                    return false;
                }
                if (this.nseFOGlobals.normalMarketStatus() == (short) 1) {
                    return true;
                }
                return false;
            } else if (exchange == (short) 16) {
                if (this.nseCDGlobals == null) {
                    return false;
                }
                if (this.nseCDGlobals.normalMarketStatus() == (short) 1) {
                    return true;
                }
                return false;
            } else if (exchange == (short) 64) {
                if (this.ncdexGlobals == null) {
                    return false;
                }
                if (this.ncdexGlobals.normalMarketStatus() == (short) 1) {
                    return true;
                }
                return false;
            } else if (exchange != (short) 32) {
                return false;
            } else {
                if (this.mcxGLobals == null) {
                    return false;
                }
                short status = this.mcxGLobals.Info().MarketStatus();
                if (status == (short) -1 || status == (short) 0 || status == (short) 2 || status == (short) 3 || status == (short) 4) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * All bits of the requested mask must be set in AdvancedPermissions2. With permissions 0b1010,
     * a request for 0b0010 passes but 0b0110 fails. A mask of 0 passes whenever User is set.
     */
    public boolean HasAdvancedPermission(long permission) {
        boolean z = false;
        if (this.User == null) {
            return false;
        }
        if ((this.User.AdvancedPermissions2() & permission) == permission) {
            z = true;
        }
        return z;
    }

    /**
     * Builds an exchange-code to broker-ID map from whichever globals are present. The BSE broker
     * ID and the MCX trading-member ID are ints turned into decimal strings so they compare as
     * text with the NSE and NCDEX IDs. The BSE FO and BSE CD globals add no entry.
     */
    public HashMap<Short, String> ProIDs2Exclude() {
        HashMap<Short, String> map = new HashMap();
        if (this.nseCmGlobals != null) {
            map.put(Short.valueOf((short) 1), this.nseCmGlobals.brokerID());
        }
        if (this.nseFOGlobals != null) {
            map.put(Short.valueOf((short) 2), this.nseFOGlobals.brokerID());
        }
        if (this.nseCDGlobals != null) {
            map.put(Short.valueOf((short) 16), this.nseCDGlobals.brokerID());
        }
        if (this.ncdexGlobals != null) {
            map.put(Short.valueOf((short) 64), this.ncdexGlobals.brokerID());
        }
        if (this.bseGlobals != null) {
            map.put(Short.valueOf((short) 4), Integer.toString(this.bseGlobals.brokerID()));
        }
        if (this.mcxGLobals != null) {
            map.put(Short.valueOf((short) 32), Integer.toString(this.mcxGLobals.Response().TradingMemberID()));
        }
        return map;
    }

    /**
     * A position must belong to this user. Open positions are always shown, and a squared-off one
     * with a net quantity of 0 is shown only while the UI setting to hide it is off.
     */
    public boolean AllowPosition(Position position) {
        if (this.UserID.equals(position.ClientID())) {
            return position.NetQty() != 0 || !MyGlobal.ui.disableSquaredOff_OpenPositions();
        } else {
            return false;
        }
    }

    /**
     * Compares the given broker ID as text against the one held for that exchange, so for BSE and
     * MCX the int must match its plain decimal form with no leading zeros. Codes 8 and 128 break
     * out of the switch and reach the final false.
     */
    public boolean IsPro(short exchange, String brokerID) {
        switch (exchange) {
            case (short) 1:
                if (this.nseCmGlobals != null) {
                    return this.nseCmGlobals.brokerID().equals(brokerID);
                }
                return false;
            case (short) 2:
                if (this.nseFOGlobals != null) {
                    return this.nseFOGlobals.brokerID().equals(brokerID);
                }
                return false;
            case (short) 4:
                if (this.bseGlobals != null) {
                    return Integer.toString(this.bseGlobals.brokerID()).equals(brokerID);
                }
                return false;
            case (short) 8:
            case (short) 128:
                break;
            case (short) 16:
                if (this.nseCDGlobals != null) {
                    return this.nseCDGlobals.brokerID().equals(brokerID);
                }
                return false;
            case (short) 32:
                if (this.mcxGLobals != null) {
                    return Integer.toString(this.mcxGLobals.Response().TradingMemberID()).equals(brokerID);
                }
                return false;
            case (short) 64:
                if (this.ncdexGlobals != null) {
                    return this.ncdexGlobals.brokerID().equals(brokerID);
                }
                return false;
            default:
                return false;
        }
        return false;
    }

    /**
     * The first item is a header row whose connected flag is false; one row follows for each
     * globals object that is present. The BSE row shows its trading session instead of a market
     * status, and its connected flag is always false.
     */
    public ArrayList<InfoItem> getInfoItems() {
        ArrayList<InfoItem> all = new ArrayList();
        all.add(new InfoItem("Exchage", "Broker", "Sebi Registration", "Status", false));
        if (this.nseCmGlobals != null) {
            all.add(new InfoItem("NSE", this.nseCmGlobals.brokerID(), this.nseCmGlobals.SebiRegistration(), Enums.MarketStatus.toString(this.nseCmGlobals.normalMarketStatus()), this.nseCmGlobals.IsExchangeConnected()));
        }
        if (this.nseFOGlobals != null) {
            all.add(new InfoItem("FNO", this.nseFOGlobals.brokerID(), this.nseFOGlobals.SebiRegistration(), Enums.MarketStatus.toString(this.nseFOGlobals.normalMarketStatus()), this.nseFOGlobals.IsExchangeConnected()));
        }
        if (this.nseCDGlobals != null) {
            all.add(new InfoItem("CD", this.nseCDGlobals.brokerID(), this.nseCDGlobals.SebiRegistration(), Enums.MarketStatus.toString(this.nseCDGlobals.normalMarketStatus()), this.nseCDGlobals.IsExchangeConnected()));
        }
        if (this.ncdexGlobals != null) {
            all.add(new InfoItem("Ncdex", this.ncdexGlobals.brokerID(), this.ncdexGlobals.SebiRegistration(), Enums.MarketStatus.toString(this.ncdexGlobals.normalMarketStatus()), this.ncdexGlobals.IsExchangeConnected()));
        }
        if (this.bseGlobals != null) {
            all.add(new InfoItem("BSE", Integer.toString(this.bseGlobals.brokerID()), this.bseGlobals.SebiRegistration(), Bse.TradingSession.toString(this.bseGlobals.Session()), false));
        }
        if (this.mcxGLobals != null) {
            String brID = Integer.toString(this.mcxGLobals.Response().TradingMemberID());
            String sebiRegistration = this.mcxGLobals.SebiRegistration();
            String marketStatus = Enums.MarketStatus.toString(this.mcxGLobals.Info().MarketStatus());
            all.add(new InfoItem("MCX", brID, sebiRegistration, marketStatus, this.mcxGLobals.IsExchangeConnected()));
        }
        return all;
    }

    /**
     * Falls back to fixed text when no company details have been set.
     */
    public String MemberWebsiteName() {
        if (this.companyDetails_u == null) {
            return "MEMBER WEB SITE";
        }
        return this.companyDetails_u.CompanyName();
    }

    public String MemberWebsiteUrl() {
        if (this.companyDetails_u == null) {
            return "";
        }
        return this.companyDetails_u.CompanySite();
    }

    public boolean IsBserUserConnected(int marketSegment) {
        if (this.bseGlobals == null) {
            return false;
        }
        return this.bseGlobals.IsUserConnected(marketSegment);
    }

    /**
     * A missing outer key, a missing inner key or a status of 1 all count as open; any other
     * stored status counts as halted. So nothing is halted until AddGroupLevelInfo records a
     * status other than 1.
     */
    public boolean IsGroupOpen(short scripGroup, short market) {
        if (!this.GroupLevelHaltInfos.containsKey(Short.valueOf(scripGroup))) {
            return true;
        }
        if (!((HashMap) this.GroupLevelHaltInfos.get(Short.valueOf(scripGroup))).containsKey(Short.valueOf(market))) {
            return true;
        }
        if (((Short) ((HashMap) this.GroupLevelHaltInfos.get(Short.valueOf(scripGroup))).get(Short.valueOf(market))).shortValue() == (short) 1) {
            return true;
        }
        return false;
    }

    /**
     * Creates the inner map on first use for an outer key. A repeated call with the same pair of
     * keys overwrites the earlier status.
     */
    public void AddGroupLevelInfo(short exchange, short BookType, short Status) {
        if (!this.GroupLevelHaltInfos.containsKey(Short.valueOf(exchange))) {
            this.GroupLevelHaltInfos.put(Short.valueOf(exchange), new HashMap());
        }
        ((HashMap) this.GroupLevelHaltInfos.get(Short.valueOf(exchange))).put(Short.valueOf(BookType), Short.valueOf(Status));
    }

    /**
     * Decodes one order-types line into label lists for the order screen; the raw masks and flags
     * are kept in the fields as well.
     */
    class OrderGenus {
        public ArrayList<String> sides = new ArrayList<>();
        public ArrayList<String> bookTypes = new ArrayList<>();
        public ArrayList<String> validities = new ArrayList<>();
        public short Exchange;
        public short Type;
        public short Transaction;
        public short Book;
        public short Client;
        public short Trade;
        public boolean AllowSettlor;
        public boolean AllowRemarks;

        /**
         * Labels are added in a fixed order per mask, and a bit with no label here is ignored. For
         * example, transaction 3 gives [Buy, Sell], book 133 (1 + 4 + 128) gives [RL, SL, PO], and
         * type 97 (1 + 32 + 64) gives [Day, IOC, GTC], since IOC is tested before GTC.
         */
        public OrderGenus(short exchange, short type, short transaction, short book, short client, short trade, boolean allowSettlor, boolean allowRemarks) {
            this.Exchange = exchange;
            this.Type = type;
            this.Transaction = transaction;
            this.Book = book;
            this.Client = client;
            this.Trade = trade;
            this.AllowSettlor = allowSettlor;
            this.AllowRemarks = allowRemarks;
            if ((transaction & (short) 1) == 1) {
                this.sides.add("Buy");
            }
            if ((transaction & (short) 2) == 2) {
                this.sides.add("Sell");
            }
            if ((book & (short) 1) == 1) {
                this.bookTypes.add("RL");
            }
            if ((book & (short) 4) == 4) {
                this.bookTypes.add("SL");
            }
            if ((book & (short) 128) == 128) {
                this.bookTypes.add("PO");
            }
            if ((book & (short) 256) == 256) {
                this.bookTypes.add("CA2");
            }
            // 1024 and 2048 both fit in a short, so these tests behave like the smaller bits.
            if ((type & (short) 1) == 1) {
                this.validities.add("Day");
            }
            if ((type & (short) 1024) == 1024) {
                this.validities.add("EOSES");
            }
            if ((type & (short) 2048) == 2048) {
                this.validities.add("EOD");
            }
            if ((type & (short) 64) == 64) {
                this.validities.add("IOC");
            }
            if ((type & (short) 32) == 32) {
                this.validities.add("GTC");
            }
        }
    }
}
