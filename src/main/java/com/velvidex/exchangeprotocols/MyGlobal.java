/*
 * Holds the app's process-wide state as static fields and coordinates its three TCP links: the
 * interactive ops connection, the broadcast hub and the chartserver. Connecting ops queues startup
 * tasks with authentication first, and when onConnectionOK reports "Interactive" it opens the hub
 * and chartserver and starts downloads. Disconnect callbacks choose between showing the login
 * screen and timed reconnects on background threads, guided by shared login flags and saved
 * credentials. It also loads cached scrip, corporate action and advisory files, searches scrips,
 * builds price views and posts dialogs to the main looper. setUI, context and databaseHelper must
 * be set first, because most methods dereference them.
 */
package com.velvidex.exchangeprotocols;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.General.ClientProfile;
import com.velvidex.exchangeprotocols.General.CorporateActionCompact;
import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.DownloadBannerEntity;
import com.velvidex.exchangeprotocols.General.EntityExposure;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.GuestLoginRequest;
import com.velvidex.exchangeprotocols.General.MessageHeader;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.SignalsMessageHeader;
import com.velvidex.exchangeprotocols.General.UserMessageHeader;
import com.velvidex.exchangeprotocols.General.UserSystemInfo;
import com.velvidex.exchangeprotocols.OrderFactories.OrdersFactory;
import com.velvidex.exchangeprotocols.Technicals.ContentRequest;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.charting.ChartStudy;
import com.velvidex.exchangeprotocols.components.Broadcaster;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.components.DownloadManager;
import com.velvidex.exchangeprotocols.components.Gateways;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.HoldingsDispenser;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.components.PriceViewSettings;
import com.velvidex.exchangeprotocols.components.ToppersDispenser;
import com.velvidex.exchangeprotocols.database.Helper;
import com.velvidex.exchangeprotocols.interactive.BulletinBoard;
import com.velvidex.exchangeprotocols.interactive.InteractiveManager;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.processing.BroadcastPacketProcessor;
import com.velvidex.exchangeprotocols.processing.ChartserverPacketProcessor;
import com.velvidex.exchangeprotocols.processing.OpsPacketProcessor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;
import com.velvidex.exchangeprotocols.scrips.ScripItem;
import com.velvidex.exchangeprotocols.startup.AllStartupTasks;
import com.velvidex.exchangeprotocols.startup.BranchPositionsDownloadHandler;
import com.velvidex.exchangeprotocols.startup.BroadcastAuthenticator;
import com.velvidex.exchangeprotocols.startup.ChartserverAuthenticator;
import com.velvidex.exchangeprotocols.startup.MyDialogMessage;
import com.velvidex.exchangeprotocols.startup.OpsAuthenticator;
import com.velvidex.exchangeprotocols.startup.RbiRefrenceRateHandler;
import com.velvidex.exchangeprotocols.startup.ScripMasterHandler;
import com.velvidex.exchangeprotocols.startup.Subscriptions;
import com.velvidex.exchangeprotocols.startup.TcpConnection;
import com.velvidex.exchangeprotocols.startup.UserGlobalsHandler;
import com.velvidex.exchangeprotocols.startup.UserOrderTypesHandler;
import com.velvidex.exchangeprotocols.startup.UserTransactionsDownloadHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class MyGlobal {

	/**
	 * Tech signals cached per token id. getAllTechSignals reads this map and asks the chartserver
	 * when a token has no entry.
	 */
	public static HashMap<Integer, HashMap<String, HashMap<Short, SignalsMessageHeader>>> OverallSignals = new HashMap<Integer, HashMap<String, HashMap<Short, SignalsMessageHeader>>>();
	/**
	 * Time of the last successful ops login, set in onConnectionOK. canAutoLogin refuses
	 * auto-login when today's day of year differs from it. It starts out as the class load time.
	 */
	public static GregorianCalendar lastLoginTime = new GregorianCalendar();
	public static HashMap<String, ArrayList<EntityExposure>> EntityExposures = new HashMap<String, ArrayList<EntityExposure>>();

	/**
	 * Name of the price view that getLastVisitedPriceView creates on demand.
	 */
	public static final String LastViitedPriceViewName = "LAST VISITED";

	public static ChartStudy MyChartStudy = new ChartStudy();
	public static Context context;

	// ===================static variables===========================================
	public static int LineSpacing, LineBorder;
	public static int SocketTimeoutSecs = 10;
	/**
	 * Startup progress dialog. dismissStartup clears it and postStartuoMessage updates its text,
	 * both on the main looper.
	 */
	public static ProgressDialog startupDialog;
	public static int globalFlag;
	/**
	 * Highest LastModified read from the advisories file, passed as the since-value of the
	 * advisory download request.
	 */
	public static int lastAdvisoryModified = 0;
	public static HashMap<Integer, AdvisoryCall> advisories = new HashMap<Integer, AdvisoryCall>();
	public static HashMap<Integer, Display> signalDisplays = new HashMap<Integer, Display>();// signals displays
	public static HashMap<Integer, String> indicatorDisplays = new HashMap<Integer, String>();
	public static ArrayList<Display.Group> signalGroups = new ArrayList<Display.Group>();

	/**
	 * Corporate actions grouped by ISIN. FillCAsFromFile replaces the whole map at once instead of
	 * editing it.
	 */
	public static HashMap<String, ArrayList<CorporateActionCompact>> corporateActions = new HashMap<String, ArrayList<CorporateActionCompact>>();
	/** This is Date Version of CorporateActions file. */
	public static int CADateVersion = 0;
	/**
	 * Checked on every chartserver connect; while it is false, a corporate action download is
	 * requested.
	 */
	public static boolean isCADownloaded = false;

	public static boolean isInitialized = false;
	/**
	 * Price views keyed by name. createDefaultPriceView builds defaults only while this map is
	 * empty.
	 */
	public static final HashMap<String, PriceView> priceViews = new HashMap<String, PriceView>();
	/**
	 * Cache of Instrument wrappers keyed by token id, filled lazily by getInstrument and
	 * addToPriceView so that each token gets one shared Instrument.
	 */
	private static final HashMap<String, Instrument> instruments = new HashMap<String, Instrument>();

	public static IUserInterfaceUtility ui;
	public static Helper databaseHelper;

	public static String opsIP, guestHubIP, chartServerIP;
	static final String NseCmScripFileName = "NseCmScrips";
	static final String NseFOScripFileName = "NseFOScrips";
	static final String BseScripFileName = "BseScrips";
	static final String NseCDScripFileName = "NseCDScrips";
	static final String MCXScripFileName = "MCXScrips";
	static final String NcdexScripFileName = "NcdexScrips";
	public static final String AdvisoriesFileName = "Advisories";
	static final String HiLo52WFileName = "HiLo52W";
	public static final String CAFileName = "CorpActions";

	public static String hubIP, hubKey;

	private static Instrument _niftyInstrument, _sensexInstrument;

	/**
	 * Cached global parameters keyed by numeric id and read with a "0" default, e.g. the scrip
	 * master versions and the last index download date (id 2).
	 */
	public final static SparseArray<String> globals = new SparseArray<String>();
	public final static ArrayList<byte[]> unProcessedPackets = new ArrayList<byte[]>();
	public static String userID = "";

	public static int opsPort, hubPort, chartServerPort, guestHubPort;
	/**
	 * Current connections. Each connect method reuses the object when the endpoint matches and
	 * replaces it otherwise.
	 */
	public static TcpConnection opsConnection, broadcastHub, chartServer;
	public static Broadcaster broadcaster = new Broadcaster();
	public final static UserDetails userDetails = new UserDetails();
	public static final ScriptMaster scripMaster = new ScriptMaster();
	public static final OrderStore orderStore = new OrderStore();
	public static final TradeStore tradeStore = new TradeStore();
	public static final NetStore netStore = new NetStore();
	public static final Subscriptions subscriptions = new Subscriptions();
	public static final DownloadManager downloadManager = new DownloadManager();
	public static final InteractiveManager interactiveManager = new InteractiveManager();
	public static final BulletinBoard bulletinBoard = new BulletinBoard();
	public static final ToppersDispenser toppersDispenser = new ToppersDispenser();
	public static final HoldingsDispenser holdingsDispenser = new HoldingsDispenser();
	private static BroadcastPacketProcessor broadcastPacketProcessor = new BroadcastPacketProcessor();
	public static ChartserverPacketProcessor chartserverPacketProcessor = new ChartserverPacketProcessor();

	private static OpsPacketProcessor opsPacketProcessor = new OpsPacketProcessor();

	public static String currentProfile;

	/**
	 * Order defaults; saveOrderDefaults stores them as CSV under parameter 9.
	 */
	public static final HashMap<Short, OrderDefault> orderDefaults = new HashMap<Short, OrderDefault>();
	public final static OrdersFactory ordersFactory = new OrdersFactory();

	public static PriceViewSettings priceViewSettings;
	/**
	 * Backing value for GetLoginSecurity. SetLoginSecurity also persists it as parameter 29.
	 */
	public static int _loginSecurity = 0;

	private static ClientProfile _profile = null;

	/**
	 * Auto-login guards read by canAutoLogin. resetLoginParameters clears all three after a
	 * successful ops login.
	 */
	public static boolean isManualLogOff = false;
	public static boolean isIdelTimeLogOff = false;
	private static boolean isAutoLogInAttempt = false;

	/**
	 * Credentials held for auto-login. A non-empty newPassword or newVerificationCode replaces the
	 * current value after the next successful login.
	 */
	public static String userFullName = "", password = "", newPassword = "", verificationCode = "", newVerificationCode = "";
	public static int failedLoginEvent = -1;

	public static boolean showLoginSecurityDialog = false;
	/**
	 * Number of hub reconnects tried while ops is up. onBroadcastDisconnected allows two before
	 * resetting it.
	 */
	private static int _broadcastReconnectTry = 0;
	public static ArrayList<ScripItem> selectedScrips = null;

	public static GenOrder selectedOrder = null;
	public static GenTrade selectedTrade = null;
	public static Net selectedNet = null;
	public static ClientHoldingRecord4 selectedHolding = null;
	public static StringTransaction selectedTransaction = null;
	public static String lastSelectedPriceView = null;
	public static GenOrder orderToModify = null;
	public static Instrument selectedInstrument;

	public static int LastNotificationDownloadTime = 0;
	public static ArrayList<Packet> Notifications = new ArrayList<Packet>();

	/**
	 * Only the first interface is kept. Later calls return before touching ui, so
	 * fillFlavorPrefernces runs once.
	 */
	public static void setUI(IUserInterfaceUtility user_interface) {

		if (ui != null)
			return;
		ui = user_interface;
		ui.fillFlavorPrefernces();
	}

	// ***************************General Functions*************************************************************//
	public static void RegisterMessagingToken(String token) {

		// Nothing is sent unless the chartserver exists and is connected. A null token also
		// returns quietly.
		if (token == null)
			return;
		if (chartServer == null)
			return;
		if (!chartServer.IsConnected())
			return;

		// The packet is the header followed by the trimmed UTF-8 token, and the total length goes
		// into the header. A 3-byte token gives length 8 + 3 = 11, with the token copied right
		// after the header bytes.
		NumberedMessageHeader header = new NumberedMessageHeader((short) 13414, 1);
		try {
			byte[] bytes = token.trim().getBytes("UTF-8");
			int length = 8 + bytes.length;
			byte[] arr = new byte[length];
			header.setMessageLength((short) length);
			byte[] headerBytes = header.getBytes();
			System.arraycopy(headerBytes, 0, arr, 0, headerBytes.length);
			System.arraycopy(bytes, 0, arr, headerBytes.length, bytes.length);

			chartServer.Send(arr);
		} catch (UnsupportedEncodingException e) { }
	}

	public static void RegisterMessagingToken() {

		// Takes the token from the UI layer. A null token ends in the overload's early return.
		String key = ui.getMessagingToken();
		RegisterMessagingToken(key);
	}

	public static HashMap<String, ConnectionProfile> profiles() {

		return ui.getConnectionProfiles();
	}

	public static int GetLoginSecurity() {

		return _loginSecurity;
	}

	public static void SetLoginSecurity(int value) {

		_loginSecurity = value;
		// Persisted so the value survives restarts.
		databaseHelper.replaceGlobalParameter(29, Integer.toString(value));
	}

	public static ClientProfile getClientProfile() {

		// While the profile is null, each call sends a message-36 request to ops, or tries
		// auto-login if ops is down, and still returns null.
		if (_profile == null)
			sendToOps(new UserMessageHeader(userID, (short) 36).getBytes());
		return _profile;
	}

	// *********************************************HUBS Connections******************************************************//

	public static boolean isOpsConnected() {

		// Each is*Connected check is null-safe and returns false when the connection was never
		// created.
		if (opsConnection == null)
			return false;
		return opsConnection.IsConnected();
	}

	public static boolean isBroadcastConnected() {

		if (broadcastHub == null)
			return false;
		return broadcastHub.IsConnected();
	}

	public static boolean isChartserverConnected() {

		if (chartServer == null)
			return false;
		return chartServer.IsConnected();
	}

	// ===================AUTO Login==========================
	public static boolean canAutoLogin() {

		// Guest chartserver sessions never auto-login.
		if (chartServer != null && chartServer.IsGuest)
			return false;
		GregorianCalendar today = new GregorianCalendar();
		// A new calendar day forces a fresh manual login: the login screen is shown and auto-login
		// is refused.
		if (today.get(Calendar.DAY_OF_YEAR) != lastLoginTime.get(Calendar.DAY_OF_YEAR)) {
			displayLogin();
			return false;
		}
		if (isManualLogOff) // It is ManualLogOff Manually by User
			return false;
		if (isIdelTimeLogOff) // it is automatic caused by logoff due to idle time being over.
			return false;
		if (isAutoLogInAttempt) // another AutoLogin is in progress.
			return false;
		// Auto-login needs saved credentials. An empty password or verification code means the
		// user must log in manually.
		if (password.equals(""))
			return false;
		if (verificationCode.equals(""))
			return false;
		// Retry only when ops is actually down. With no connection object yet, a retry is allowed.
		if (opsConnection != null)
			return !opsConnection.IsConnected();
		return true;
	}

	private static void resetLoginParameters() {

		// Called after a successful ops login, so every log-off guard is cleared before the next
		// disconnect.
		isManualLogOff = false;
		isIdelTimeLogOff = false;
		isAutoLogInAttempt = false;
		// if password changed, we replace with new password
		if (!newPassword.equals("")) {
			password = newPassword;
			newPassword = "";
		}
		// if verification code changed, we replace with new VerificationCode
		if (!newVerificationCode.equals("")) {
			verificationCode = newVerificationCode;
			newVerificationCode = "";
		}
		// isAutoLogInAttempt was cleared above, so this block runs on every call and persists user
		// id, password and verification code as parameters 26, 27 and 28.
		if (!isAutoLogInAttempt) {
			MyGlobal.databaseHelper.replaceGlobalParameter(26, userID);
			MyGlobal.databaseHelper.replaceGlobalParameter(27, password);
			MyGlobal.databaseHelper.replaceGlobalParameter(28, verificationCode);

			// The full name is persisted only once user details have been loaded.
			if (userDetails != null && userDetails.User != null) {
				userFullName = userDetails.User.UserFullName();
				MyGlobal.databaseHelper.replaceGlobalParameter(30, userFullName);
			}
		}
	}

	public static void connectChartServer(GuestLoginRequest request, boolean isGuest, boolean isReconnect) {

		// Does nothing when the UI reports the chartserver as disabled.
		if (!ui.isChartServerEnabled())
			return;
		// Reconnect path: proceed only when there is no live chartserver, and leave a connected
		// one alone.
		if (isReconnect) { // for reconnect purpose
			if(chartServer == null || !chartServer.IsConnected()) {}
			else
				return;
		}else if (chartServer != null) {
			// Normal path: keep a live connection to the same endpoint. Otherwise drop it, so that
			// a new one is built for the current IP and port.
			if (chartServer.IP.equals(chartServerIP) && chartServer.Port == chartServerPort && chartServer.IsConnected())
				return;
			chartServer.Disconnect(false, TcpConnection.DisconnectSource.NEWCONNECTION_CHARTSERVER);
			chartServer = null;
		}
		if (chartServer == null)
			chartServer = new TcpConnection(chartServerIP, chartServerPort, "ChartServer");
		AllStartupTasks tasks = new AllStartupTasks("ChartServer");
		tasks.add(new ChartserverAuthenticator(request));

		// Scrip master downloads go through the chartserver only for guests or when a guest
		// request is given. A normal login gets them through ops in connectOps.
		if(isGuest || request != null) {
			tasks.add(new ScripMasterHandler((short) 1, false));
			tasks.add(new ScripMasterHandler((short) 2, false));
			tasks.add(new ScripMasterHandler((short) 16, false));
			tasks.add(new ScripMasterHandler((short) 4, false));
			tasks.add(new ScripMasterHandler((short) 32, false));
			tasks.add(new ScripMasterHandler((short) 64, false));
		}
		// The guest flag is set before Connect so that the disconnect and reconnect handlers see
		// the right mode.
		chartServer.IsGuest = isGuest;
		chartServer.Connect(tasks, chartserverPacketProcessor,isReconnect);
	}

	public static void connectBroadcast(final Boolean isAutoLogin) {

		// Guest chartserver sessions use the guest hub endpoint; everyone else uses the user hub.
		String targetHubIP = hubIP;
		int targetPort = hubPort;
		if (chartServer != null && chartServer.IsGuest) {
			targetHubIP = guestHubIP;
			targetPort = guestHubPort;
		}

		if (broadcastHub != null) {
			// Same endpoint and still connected means there is nothing to do. A different endpoint
			// is torn down first.
			if (broadcastHub.IP.equals(targetHubIP) && broadcastHub.Port == targetPort) {
				if (isBroadcastConnected())
					return;
			} else {
				broadcastHub.Disconnect(false, TcpConnection.DisconnectSource.NEWCONNECTION_HUB);
				broadcastHub = null;
			}
		}
		if (broadcastHub == null)
			broadcastHub = new TcpConnection(targetHubIP, targetPort, "Broadcast");

		AllStartupTasks tasks = new AllStartupTasks("Broadcast");
		tasks.add(new BroadcastAuthenticator());

		// Only the authenticator is queued. onConnectionOK then resets and refreshes the
		// subscriptions.
		broadcastHub.Connect(tasks, broadcastPacketProcessor,isAutoLogin);
	}

	public static void disconnectBroadcast(Boolean silent, TcpConnection.DisconnectSource source) {

		if (broadcastHub != null && isBroadcastConnected()) {

			// When a new ops connection is being made, a hub already on the right endpoint is
			// kept, so it keeps running.
			if (source == TcpConnection.DisconnectSource.NEWCONNECTION_OPS) {
				String targetHubIP = hubIP;
				int targetPort = hubPort;
				if ((chartServer != null && chartServer.IsGuest)) {
					targetHubIP = guestHubIP;
					targetPort = guestHubPort;
				}
				if (broadcastHub.IP.equals(targetHubIP) && broadcastHub.Port == targetPort)
					return;
			}

			broadcastHub.Disconnect(silent, source);
		}
	}

	public static void disconnectChartserver(Boolean silent, TcpConnection.DisconnectSource source) {

		if (chartServer != null && isChartserverConnected()) {

			// Same rule as the hub: on a new ops connection, a chartserver already on the current
			// endpoint is kept.
			if (source == TcpConnection.DisconnectSource.NEWCONNECTION_OPS && chartServer.IP.equals(chartServerIP) && chartServer.Port == chartServerPort)
				return;

			chartServer.Disconnect(silent, source);
		}
	}

	/**
	 * Starts an asynchronous ops login with the saved credentials and reports whether it started.
	 * The flag is set before the thread starts, so a second call is refused by canAutoLogin until
	 * onConnectionFailed or resetLoginParameters clears it. The thread waits 500 ms first, and its
	 * exceptions are swallowed.
	 */
	public static Boolean autoconnect(final String source) {

		if (!canAutoLogin())
			return false;
		isAutoLogInAttempt = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("AUTOCONNECT", source);
					Thread.sleep(500);
					connectOps(true, password, verificationCode, newPassword, newVerificationCode);
				} catch (Exception e) {
				}
			}
		}).start();
		return true;
	}

	/**
	 * Ops comes first. If an auto-login starts, the hub and chartserver are left to
	 * onConnectionOK, which connects them after login. Otherwise each requested link that is down
	 * is reconnected on its own.
	 */
	public static void tryToAutoconnect(Boolean AutoTryOps, Boolean AutoTryBroadcast, Boolean AutoTryChartServer, String source) {

		if (AutoTryOps && !isOpsConnected())
			if (autoconnect(source))
				return;
		if (AutoTryBroadcast && !isBroadcastConnected())
			recoonectBroadcast(500);
		if (AutoTryChartServer && !isChartserverConnected())
			reconnectCharServer(chartServer != null ? chartServer.IsGuest : false);

	}

	// ===================AUTO Login ends==========================

	public static void connectOps() {

		connectOps(false, password, verificationCode, newPassword, newVerificationCode);
	}

	/**
	 * Uses a separate TcpConnection that is not stored in opsConnection, so the main ops link is
	 * untouched.
	 */
	public static void connectOpsForForgotten(Boolean ask_for_existing_credentials, String password, String verification) {

		TcpConnection newOpsConnection = new TcpConnection(opsIP, opsPort, "Interactive");
		newOpsConnection.ConnectForForgotten(ask_for_existing_credentials, password, verification);
	}

	private static void connectOps(final boolean isAutoLogin, String password, String verification, String new_password, String new_verification) {

		boolean isSilent = false;
		// Cleared here, and set again in onConnectionOK only for manual logins.
		showLoginSecurityDialog = false;
		if (opsConnection != null) {
			// An existing connection to a different endpoint is dropped. One to the same endpoint
			// is reused.
			if (!opsConnection.IP.equals(opsIP) || opsConnection.Port != opsPort) {
				opsConnection.Disconnect(isSilent, TcpConnection.DisconnectSource.NEWCONNECTION_OPS);
				opsConnection = null;
			}
		}
		if (opsConnection == null)
			opsConnection = new TcpConnection(opsIP, opsPort, "Interactive");

		// Interactive state is cleared before the new session starts, and the user id is persisted
		// as parameter 15.
		interactiveManager.ClearAll();
		databaseHelper.replaceGlobalParameter(15, userID);

		AllStartupTasks tasks = new AllStartupTasks("Interactive");
		tasks.add(new OpsAuthenticator(userID, password, new_password, verification, new_verification, MyGlobal.ui.isAutoAuthentication()));
		tasks.add(new UserGlobalsHandler());
		tasks.add(new UserOrderTypesHandler());
		tasks.add(new RbiRefrenceRateHandler());
		// Scrip masters for exchange codes 1, 2, 16, 4, 32, 64 and 0 are downloaded again only on
		// a manual login. Auto-login keeps what is already loaded.
		if (!isAutoLogin) {
			tasks.add(new ScripMasterHandler((short) 1, false));
			tasks.add(new ScripMasterHandler((short) 2, false));
			tasks.add(new ScripMasterHandler((short) 16, false));
			tasks.add(new ScripMasterHandler((short) 4, false));
			tasks.add(new ScripMasterHandler((short) 32, false));
			tasks.add(new ScripMasterHandler((short) 64, false));
			tasks.add(new ScripMasterHandler((short) 0, false));
		}
		tasks.add(new BranchPositionsDownloadHandler());
		tasks.add(new UserTransactionsDownloadHandler());

		// The hub and chartserver are disconnected unless they are already on the right endpoint.
		// onConnectionOK reconnects them after the ops login.
		disconnectBroadcast(isSilent, TcpConnection.DisconnectSource.NEWCONNECTION_OPS);
		disconnectChartserver(isSilent, TcpConnection.DisconnectSource.NEWCONNECTION_OPS);

		opsConnection.Connect(tasks, opsPacketProcessor, isAutoLogin);
	}

	public static void disconnectOps(Boolean isSilent, TcpConnection.DisconnectSource source) {

		if (opsConnection == null)
			return;
		if (isOpsConnected()) {
			MyGlobal.opsConnection.Disconnect(isSilent, source);
		}
	}

	public static void onConnectionOK(String connectionName) {

		switch (connectionName) {
		case "Interactive":
			// Captured before resetLoginParameters clears isAutoLogInAttempt, because the later
			// steps need to know whether this login was automatic.
			boolean autologin = isAutoLogInAttempt;
			lastLoginTime = new GregorianCalendar();
			resetLoginParameters();
			_broadcastReconnectTry = 0;
			// An outdated app version logs off as if the user did it manually, so canAutoLogin
			// will not retry, and then prompts for an update.
			if (!ui.isMinimumVersionOK()) {
				dismissStartup();
				isManualLogOff = true;
				disconnectOps(false, TcpConnection.DisconnectSource.FORCED);
				ui.prompttoUpdate();
				return;
			}

			interactiveManager.OpsEngineIsNowConnected();
			// The hub and chartserver are opened only after the ops login succeeds.
			connectBroadcast(autologin);
			connectChartServer(null, false, false);
			Guest.IsLoggedIn = false;
			userDetails.IsLoggedIn = true;
			Guest.setIsUserRegistered(true);
			holdingsDispenser.clear();
			// The login security dialog is shown only after a manual login.
			showLoginSecurityDialog = !autologin;
			displayPriceView(true);
			downloadAdminMsgs();
			holdingsDispenser.requestIfNotDownloaded();
			// The heavier downloads run only on a manual login. An auto-login keeps the data from
			// the earlier session.
			if (!autologin) {
				downloadIndices(false); // this may call createDefaultPriceView
				downloadCompanyDetails(false);
				scripMaster.deleteUnwantedScripFiles();
				downloadMcxDpr();
				downloadManager.DownloadDprs();
				downloadAdvisories(false);
				Gateways.Initialize();
				sendUserSysInfo();
			}
			break;
		case "Broadcast":
			// Subscriptions are rebuilt on every hub connect. A failure is logged so that the rest
			// of the handler still runs.
			try {
				subscriptions.reset();
				subscriptions.Refresh(userDetails.loginAllowed());
			} catch (Exception e) {
				e.printStackTrace();
			}
			_broadcastReconnectTry = 0;
			dismissStartup();
			broadcaster.broacastIsNowConnected();
			break;
		case "ChartServer":
			// A guest session treats the chartserver connect as its login and fetches indices
			// through it.
			if (chartServer.IsGuest) {
				Guest.IsLoggedIn = true;
				downloadIndices(true); // this may call createDefaultPriceView
			}
			// Asks for scrip master versions and displays in one request by OR-ing the content
			// type flags.
			sendToChartServer(new ContentRequest(ContentRequest.ContentTypeEnum.ScripMasterVersions | ContentRequest.ContentTypeEnum.Displays).getBytes());
			RegisterMessagingToken();
			if (!isCADownloaded)
				downloadCorporateActions();
			downloadReminders();
			// Guest-only requests: message 13424, company details, scrip file cleanup and
			// advisories, all through the chartserver.
			if (Guest.IsLoggedIn) {
				sendToChartServer(new MessageHeader((short) 13424).getBytes());
				downloadCompanyDetails(true);
				scripMaster.deleteUnwantedScripFiles();
				downloadAdvisories(true);
			}

			Guest.UpdateChartServerStatus();
			// Schedules a hub connect 3 s later. recoonectBroadcast skips it in the background or
			// after a manual log-off, and connectBroadcast returns early if the hub is already
			// live.
			recoonectBroadcast(3000);
			break;
		}
	}

	public static void onConnectionFailed(String connectionName, Boolean show_login) {

		// The startup dialog is dismissed for any failure before the per-connection handling.
		dismissStartup();// dismiss startup progress dialog
		switch (connectionName) {
		case "Interactive":
			// Clearing the flag lets a later canAutoLogin try again.
			isAutoLogInAttempt = false;
			// With show_login set, the other links are dropped too and the login screen is shown.
			if (show_login) {
				disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
				disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
				displayLogin();
			}
			break;

		case "Broadcast":
			break;
		}
	}
private static void downloadCorporateActions() {
		
		// Sends CADateVersion, the latest cached ex-date capped at today by FillCAsFromFile.
		DownloadBanner dbanner = new DownloadBanner((short)1, (short)59, (short)0, CADateVersion);
		downloadManager.NewRequest(dbanner, downloadManager, false, "", true);
		
	}
	public static void onOpsDisconnected(TcpConnection.DisconnectSource source) {

		// Captured before the field is cleared, so the auto-login decision uses the state from
		// before this disconnect.
		boolean wasLoggedIn = userDetails.IsLoggedIn;
		userDetails.IsLoggedIn = false;
		// A FORCED ops disconnect also drops the hub and chartserver and shows login. Any other
		// source tries auto-login for a session that was logged in, which canAutoLogin may refuse.
		if (source == TcpConnection.DisconnectSource.FORCED) {
			disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
			disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
			displayLogin();
		} else if (wasLoggedIn) {
			autoconnect("Ops Disconnected");
		}
	}

	private static void recoonectBroadcast(final int delayMillisecs) {

		// Skipped in the background or after a manual log-off. Otherwise connectBroadcast(true)
		// runs on a new thread after the delay.
		if (!Guest.IsForeGround)
			return;
		if (MyGlobal.isManualLogOff)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delayMillisecs);
					Log.d("AUTOCONNECTHUB", "reconnect");
					connectBroadcast(true);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	// Reconnects to the chartserver after a delay when its connection is dropped.
	private static void reconnectCharServer(final boolean isGuest) {

		// Unlike the hub reconnect, a manual log-off does not block this. The wait is fixed at 5
		// s, and the reconnect flag makes connectChartServer leave a live connection alone.
		if (!Guest.IsForeGround)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					Log.d("AUTOCONNECTCHART", "reconnect");
					connectChartServer(null, isGuest, true);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public static void onBroadcastDisconnected(TcpConnection.DisconnectSource source) {

		// Subscriptions are reset on every disconnect, but only an ERROR disconnect leads to
		// reconnects.
		subscriptions.reset();
		if (source != TcpConnection.DisconnectSource.ERROR)
			return;
		boolean guest = chartServer != null ? chartServer.IsGuest : false;
		// Guests reconnect the hub whenever the chartserver is still up, with no retry limit.
		if (guest) {
			if(isChartserverConnected()){
				recoonectBroadcast(5000);
			}
		}else if(isOpsConnected()){
			// Logged-in users get two retries. Errors one and two set the count to 1 and 2 and
			// reconnect after 5 s; the third resets it to 0 without reconnecting, so a fourth
			// error starts a new round. onConnectionOK also resets it after a good connect.
			if(_broadcastReconnectTry < 2){
				_broadcastReconnectTry++;
				recoonectBroadcast(5000); // this is connect broadcast reconnecting flow
			}else{
				_broadcastReconnectTry = 0;
			}
		} else {
			_broadcastReconnectTry = 0; // when Ops is not connected then we set _broadcastReconnectTry
		}
	}

	public static void onChartserverDisconnected(TcpConnection.DisconnectSource source) {

		// Guest login state always falls with the chartserver. Reconnection follows only for
		// ERROR.
		Guest.IsLoggedIn = false;
		if (source != TcpConnection.DisconnectSource.ERROR)
			return;
		// Guest sessions always reconnect; user sessions reconnect only while ops is up.
		if (chartServer.IsGuest)
			reconnectCharServer(true);
		else if (isOpsConnected())
			reconnectCharServer(false);
	}

	public static String opsConnectionStatus() {

		// Status strings treat a missing connection the same as a closed one.
		if (opsConnection == null)
			return "Disconnected";
		if (!opsConnection.IsConnected())
			return "Disconnected";
		return "Connected";
	}

	public static String broadcastConnectionStatus() {

		if (broadcastHub == null)
			return "Disconnected";
		if (!broadcastHub.IsConnected())
			return "Disconnected";
		return "Connected";
	}

	public static String chartserverConnectionStatus() {

		if (chartServer == null)
			return "Disconnected";
		if (!chartServer.IsConnected())
			return "Disconnected";
		return "Connected";
	}

	// ========================ChartStudy Section Starts ==================================================
	public static void saveChartStudy() {

		// The study is stored in its string form under parameter 23.
		databaseHelper.replaceGlobalParameter(23, MyChartStudy.toString());
	}

	// =========code for key indicators catching begins
	public static HashMap<String, HashMap<Short, SignalsMessageHeader>> getAllTechSignals(int token_id) {

		// Known tokens return the cached map. Unknown ones send a request to the chartserver and
		// return a new empty map that is not stored, so every call for such a token sends another
		// request.
		if (OverallSignals.containsKey(token_id)) {
			return OverallSignals.get(token_id);
		} else {
			SignalsMessageHeader header = new SignalsMessageHeader(token_id);
			MyGlobal.sendToChartServer(header.getBytes());
			return new HashMap<String, HashMap<Short, SignalsMessageHeader>>();
		}
	}

	// =========code for key indicators catching ends

	// ========================Corporate Actions and Advisories Section Starts ==================================================
	public static void FillCAsFromFile(String FileName) {

		try {
			// Records go into a temporary map that replaces corporateActions only after the whole
			// file has been parsed. A failure midway leaves the old map in place.
			HashMap<String, ArrayList<CorporateActionCompact>> temp_corporateActions = new HashMap<String, ArrayList<CorporateActionCompact>>();
			int max_exdate = 0;
			byte[] FileContentBytes = readFileAsBytes(FileName);
			// A missing file returns null and changes nothing. An empty file is skipped as well.
			if (FileContentBytes == null)
				return;
			if (FileContentBytes.length > 0) {
				// each record is 272 bytes long
				int count = (int) Math.floor(FileContentBytes.length / 272.0F);

				ArrayList<byte[]> istr = Packet.Split(FileContentBytes, 0, count, 272);
				for (byte[] ca : istr) {
					CorporateActionCompact ca_object = new CorporateActionCompact(ca);
					// Records sharing an ISIN are appended to one list in file order.
					if (temp_corporateActions.containsKey(ca_object.ISIN()))
						temp_corporateActions.get(ca_object.ISIN()).add(ca_object);
					else {
						ArrayList<CorporateActionCompact> tempList = new ArrayList<CorporateActionCompact>();
						tempList.add(ca_object);
						temp_corporateActions.put(ca_object.ISIN(), tempList);
					}
					if (ca_object.ExDate() > max_exdate) {
						max_exdate = ca_object.ExDate();
					}
				}
				corporateActions = temp_corporateActions;
				// The version is the latest ex-date, but never later than today: an ex-date after
				// today is replaced by Packet.todayAsSecondsSince1980.
				CADateVersion = max_exdate > Packet.todayAsSecondsSince1980() ? Packet.todayAsSecondsSince1980() : max_exdate;
				
			}

		} catch (Exception e) {}
	}
	public static void FillAdvisoriesFromFile(String FileName) {

		try {
			int max_last_modified = 0;
			byte[] FileContentBytes = readFileAsBytes(FileName);
			if (FileContentBytes == null)
				return;
			if (FileContentBytes.length > 0) {
				// each record is 883 bytes long
				int count = (int) Math.floor(FileContentBytes.length / 883.0F);

				ArrayList<byte[]> istr = Packet.Split(FileContentBytes, 0, count, 883);
				for (byte[] call : istr) {
					AdvisoryCall call_object = new AdvisoryCall(call);
					// The max includes deletable records too, so a deletion still moves
					// lastAdvisoryModified forward.
					if (call_object.LastModified() > max_last_modified)
						max_last_modified = call_object.LastModified();
					// Deletable records are not added. Per ID the newer record wins, and an older
					// one read later is skipped.
					if (!call_object.isDeletable()){
						if (MyGlobal.advisories.containsKey(call_object.ID())) {
							if (call_object.LastModified() < MyGlobal.advisories.get(call_object.ID()).LastModified())
								continue;
							MyGlobal.advisories.remove(call_object.ID());
						}
						MyGlobal.advisories.put(call_object.ID(), call_object);
					}
				}
				lastAdvisoryModified = max_last_modified;
				// The merged map is written back to the advisories file in the background.
				// Parameter 257 is set to the new max, or to 0 if the write fails inside
				// ScripFileWriter.
				if(advisories.size() > 0){
					byte[] last_modified2 = AdvisoryCall.getBytes(advisories);
					writeBytesAsFile(last_modified2, AdvisoriesFileName, 257, Integer.toString(max_last_modified));
				}
			}

		} catch (Exception e) {}
	}

	// ========================Advisories Section Ends ================================================//

	public static void downloadEntityexposures() {

		// Needs loaded user details for the branch code; without them nothing is requested.
		if (userDetails.User == null)
			return;
		DownloadBannerEntity dbanner = new DownloadBannerEntity((short) 1, (short) 38, userID, userDetails.User.BranchCode());
		downloadManager.NewRequest(dbanner, downloadManager, false, "", false);
	}

	private static void downloadAdvisories(boolean isChartrServer) {

		// Passes lastAdvisoryModified, which is 0 until an advisories file has been read. The flag
		// picks the chartserver route.
		DownloadBanner dbanner = new DownloadBanner((short) 1, (short) 62, (short) 0, MyGlobal.lastAdvisoryModified);
		downloadManager.NewRequest(dbanner, downloadManager, false, "", isChartrServer);
	}

	private static void downloadReminders() {
		
		// Always sends 0 as the last value.
		DownloadBanner dbanner = new DownloadBanner((short) 1, (short) 65, (short) 0, 0);
		downloadManager.NewRequest(dbanner, downloadManager, false, "", true);
	}

	public static void FillScripsFromFile(short exchange) {

		// An exchange code with no file name returns early. The version parameter id comes from
		// getScripVersionParameterName.
		String scripFileName = getScripFileName(exchange);
		int globalVersionVariable = getScripVersionParameterName(exchange);
		String contents = "";
		if (scripFileName.equals("")) return;
		boolean ok = false;
		try {
			int version = Integer.valueOf(MyGlobal.globals.get(globalVersionVariable, "0"));
			// A stored version of 0 means no cached file is trusted, so nothing is loaded.
			if (version == 0)
				return;
			// Exchange 2 is parsed from raw bytes; the other mapped codes are parsed from a
			// string.
			if (exchange == 2) {
				byte[] ondemand_scripcontent = readFileAsBytes(scripFileName);
				if (ondemand_scripcontent.length > 0) {
					MyGlobal.scripMaster.mergeScripMaster(null, exchange, false, version, true, ondemand_scripcontent);
					ok = true;
				}
			} else if(exchange == 0){
				byte[] equity_scripcontent = readFileAsBytes(scripFileName);
				if (equity_scripcontent.length > 0) {
					MyGlobal.scripMaster.mergeScripMaster(null, exchange, false, version, true, equity_scripcontent);
					ok = true;
				}
			} else {
				// readFileAsString returns null for a missing file, so the length call throws into
				// the catch with ok still false.
				contents = readFileAsString(scripFileName);
				if (contents.length() > 0) {
					MyGlobal.scripMaster.mergeScripMaster(contents, exchange, false, version, true, null);
					ok = true;
				}
			}
		} catch (Exception ex) { }
		// Any failure or empty file zeroes the stored version, so the scrip master is treated as
		// absent next time.
		if(!ok) {
			MyGlobal.databaseHelper.replaceGlobalParameter(globalVersionVariable, "0");
		}
		System.gc();
	}

	public static void clearAllSymbols() {

		// Zeroes every version parameter mapped in getScripVersionParameterName (7, 10, 11, 12,
		// 13, 20), so FillScripsFromFile then loads none of the cached files.
		MyGlobal.databaseHelper.replaceGlobalParameter(7, "0");
		MyGlobal.databaseHelper.replaceGlobalParameter(10, "0");
		MyGlobal.databaseHelper.replaceGlobalParameter(11, "0");
		MyGlobal.databaseHelper.replaceGlobalParameter(12, "0");
		MyGlobal.databaseHelper.replaceGlobalParameter(13, "0");
		MyGlobal.databaseHelper.replaceGlobalParameter(20, "0");
	}

	public static ArrayList<Scrip> getSearchedScrips(String SearchText) {

		ArrayList<Scrip> templist = new ArrayList<Scrip>();
		for (Scrip scrip : MyGlobal.scripMaster.scrips.values()) {
			// Case-sensitive prefix match on the name.
			if (scrip.Name().startsWith(SearchText))
				templist.add(scrip);
		}
		return templist;
	}

	public static ArrayList<Instrument> getSearchedScrips(short allowedExchanges, int ScripType, String TextTyped, String Series, String Strike, ArrayList<Integer> expiryDates) {

		ArrayList<Instrument> templist = new ArrayList<Instrument>();
		for (Scrip scrip : MyGlobal.scripMaster.scrips.values()) {
			// All of the scrip's exchange bits must be in allowedExchanges. Exchange 4 with
			// allowed 5 gives 4 & 5 = 4 and passes; with allowed 3 it gives 0 and is skipped.
			if ((scrip.Exchange() & allowedExchanges) != scrip.Exchange())
				continue;
			if (!scrip.Symbol().startsWith(TextTyped))
				continue;
			boolean isEligible = false;
			// ScripType 0 takes everything, 1 takes futures, 2 calls and 3 puts. For options, an
			// empty Series or Strike matches everything; otherwise it is a prefix of the series or
			// of the strike as printed by Float.toString, e.g. Strike "12" matches 1200.0.
			if (ScripType == 0)
				isEligible = true;
			else if (ScripType == 1 && scrip._isFuture()) isEligible = true;
			else if (ScripType == 2 && scrip._isOption() && scrip.IsCall() && (Series.equals("") || (scrip.Series().startsWith(Series))) && (Strike.equals("") || (Float.toString(scrip.K())).startsWith(Strike)))
				isEligible = true;
			else if (ScripType == 3 && scrip._isOption() && scrip.IsPut() && (Series.equals("") || (scrip.Series().startsWith(Series))) && (Strike.equals("") || (Float.toString(scrip.K())).startsWith(Strike)))
				isEligible = true;
			if (isEligible) {
				// Only scrips that resolve to an Instrument are returned. Their expiry dates are
				// added to the caller's list without duplicates.
				Instrument instrument = getInstrument(scrip.TokenID());
				if (instrument != null) {
					templist.add(instrument);
					if (!expiryDates.contains(scrip.ExpiryDate()))
						expiryDates.add(scrip.ExpiryDate());
				}
			}

		}
		Collections.sort(templist, new Instrument.SortInSearch());
		return templist;
	}

	public static ArrayList<ScripItem> getSearchedScrips(String TextTyped, String TypedText2, String segment) {

		ArrayList<ScripItem> templist = new ArrayList<ScripItem>();

		final Collection<Scrip> scrips = MyGlobal.scripMaster.scrips.values();
		boolean hasTypedText = TextTyped != null && !TextTyped.equals("");
		boolean hasTypedText2 = TypedText2 != null && !TypedText2.equals("");
		for (Scrip scrip : scrips) {
			// Segment "AllExchs" matches every exchange; any other segment must equal the scrip's
			// exchange string.
			if (!(segment.equals("AllExchs") || segment.equals(scrip.strExchange())))
				continue;
			// With TextTyped, the symbol prefix must match, and TypedText2, if given, filters
			// further by upper-cased series or, for derivatives, instrument name. With only
			// TypedText2, that filter alone applies. With neither, nothing is added.
			if (hasTypedText) {
				if (!scrip.Symbol().startsWith(TextTyped))
					continue;
				else if (hasTypedText2) {
					if (scrip.Series().toUpperCase().startsWith(TypedText2))
						templist.add(new ScripItem(scrip));
					else if (scrip.IsDerivative() && scrip.InstrumentName().toUpperCase().startsWith(TypedText2))
						templist.add(new ScripItem(scrip));
				} else {
					templist.add(new ScripItem(scrip));
				}
			} else if (hasTypedText2) {
				if (scrip.Series().toUpperCase().startsWith(TypedText2))
					templist.add(new ScripItem(scrip));
				else if (scrip.IsDerivative() && scrip.InstrumentName().toUpperCase().startsWith(TypedText2))
					templist.add(new ScripItem(scrip));
			}
		}
		return templist;
	}

	private static byte[] readFileAsBytes(String FileName) {
		File file;
		try {
			// The path is the files directory string with FileName appended directly, the same
			// form ScripFileWriter uses for byte files.
			file = new File(MyGlobal.context.getFilesDir() + FileName);

			if (file.exists()) {
				// Reads the whole file in one call into an array sized to its length. Null is
				// returned when the file is absent or reading throws.
				int size = (int) file.length();
				byte[] file_bytes = new byte[size]; // create byte array of that size

				BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
				buf.read(file_bytes, 0, file_bytes.length);
				buf.close();
				return file_bytes;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public static boolean writeStringAsFile_old(String fileContents, String fileName) {
		
	    try {
	        FileWriter out = new FileWriter(new File(MyGlobal.context.getFilesDir(), fileName));
	        out.write(fileContents);
	        out.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	return false;
	    }
	    return true;
	}
	static boolean writeStringAsFile(String fileContents, String fileName, int globalVersionVariable,
			String version_into_string) {
		try {
			// The write runs on a new thread, and true is returned before it finishes. The version
			// parameter is updated only after the write.
			ScripFileWriter writer = new ScripFileWriter(fileContents, fileName, globalVersionVariable, version_into_string, false, null);
			new Thread(writer).start();
		} catch (Exception ex) {
		}
		return true;
	}
	public static boolean writeBytesAsFile(byte[] bytes, String fileName, int globalVersionVariable,
			String version_into_string) {
		try {
			// Byte variant of the same background write. ScripFileWriter stores version "0" if the
			// write throws.
			ScripFileWriter writer = new ScripFileWriter(null, fileName, globalVersionVariable, version_into_string, true, bytes);
			new Thread(writer).start();
		} catch (Exception ex) {
		}
		return true;
	}

	private static String readFileAsString(String FileName) {
		File file;
		try {
			// Joins directory and name as parent and child, the form the string branch of
			// ScripFileWriter writes to.
			file = new File(MyGlobal.context.getFilesDir(), FileName);

			if (file.exists()) {
				int size = (int) file.length();
				byte[] file_bytes = new byte[size]; // create byte array of that size
				BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
				buf.read(file_bytes, 0, file_bytes.length);
				buf.close();
				return new String(file_bytes);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// ========================== Download ==================================================
	private static void downloadIndices(boolean isChartrServer) {

		// The last index download date is global 2, defaulting to 0.
		int lastdate = Integer.valueOf(globals.get(2, "0"));
		DownloadBanner dbanner = new DownloadBanner((short) 1, (short) 52, (short) 0, lastdate);
		downloadManager.NewRequest(dbanner, downloadManager, false, "", isChartrServer);
		ArrayList<String> exchs = userDetails.ListOfLoginExchanges();
		// When the login list includes NSE or BSE, the default view is not built here. Otherwise
		// it is built right after the request.
		if (exchs.contains("NSE") || exchs.contains("BSE"))
			return;
		createDefaultPriceView();
	}

	private static void downloadAdminMsgs() {

		DownloadBanner dbanner = new DownloadBanner((short) 1, (short) 57, (short) 0, DownloadManager.LastAdminMsgsRecievedTime);
		downloadManager.NewRequest(dbanner, downloadManager, false, "", false);
	}

	private static void downloadMcxDpr() {

		if (userDetails.User == null)
			return;
		// Sent only when bit 0x20 (32) of LoginAllowed is set. The three requests use message
		// codes 333, 334 and 335.
		if ((userDetails.User.LoginAllowed() & 0x20) != 32)
			return;
		sendToOps(new MessageHeader((short) 333).getBytes());
		sendToOps(new MessageHeader((short) 334).getBytes());
		sendToOps(new MessageHeader((short) 335).getBytes());
	}

	private static void downloadCompanyDetails(boolean isChartserver) {

		MessageHeader header = new MessageHeader((short) 74);
		// The same message 74 goes to the chartserver for guests and to ops for users.
		if (isChartserver) MyGlobal.sendToChartServer(header.getBytes());
		else MyGlobal.sendToOps(header.getBytes());
	}

	// ==================================Dialogs========================================================
	public static void showToast(String message, MessageSource source, Object sourceData) {

		ui.showToast(message, source, sourceData);
	}

	public static void showMessage(final MyDialogMessage dialog) {

		try {
			// Dialogs are built on the main looper, so these methods can be called from network
			// threads. context must be a UI context for AlertDialog.
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogClose, int which) {

							// The answer goes into dialog.resullt: Yes gives true, No gives false,
							// and any other button leaves it unchanged.
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.resullt = true;
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								dialog.resullt = false;
								break;
								default:
									break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(MyGlobal.context);
					builder.setMessage(dialog.message).setTitle(dialog.title).setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showMessage(final String Message, final String Title) {

		try {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					new AlertDialog.Builder(MyGlobal.context).setMessage(Message).setTitle(Title).setPositiveButton("OK", null).show();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void dismissStartup() {

		try {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					// context is cast to Activity. The dialog is dismissed only when its wrapped
					// base context is that activity; otherwise the reference is just dropped. A
					// dialog whose context is not a ContextThemeWrapper is left as it is.
					if (startupDialog != null && context != null)
						if (startupDialog.isShowing()) {
							// dismiss only when the dialog belongs to the current activity
							Activity activity = (Activity) context;
							boolean aotivityRelatedStarup = false;
							Context bcontext = startupDialog.getContext();
							if (bcontext instanceof ContextThemeWrapper) {
								if (((ContextThemeWrapper) startupDialog.getContext()).getBaseContext() == activity)
									aotivityRelatedStarup = true;
								if (aotivityRelatedStarup) {
									startupDialog.dismiss();
									startupDialog = null;
								} else {
									startupDialog = null;
								}
							}
						}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void postStartuoMessage(final String newMessage) {

		try {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					// Ignored when no startup dialog is set.
					if (startupDialog != null)
						startupDialog.setMessage(newMessage);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void redisplayDefaultPriceView() {

		ui.redisplayDefaultPriceView();
	}

	private static void displayPriceView(final boolean fetchPrices) {

		ui.displayPriceView(fetchPrices);
	}

	public static void displayOrdersBook() {
		 
		ui.displayOrdersBook();
	}
	
	public static void displayTradesBook() {
		 
		ui.displayTradesBook();
	}
	
	public static void displayNetPositions() {
		 
		ui.displayNetPositions();
	}

	private static void displayLogin() {

		ui.displayLogin();
	}

	public static void saveOrderDefaults() {

		String csv = OrderDefault.toCsv(orderDefaults);
		databaseHelper.replaceGlobalParameter(9, csv);
	}

	// ==================================Helper Functions========================================================
	static Instrument findIfInstrumentExists(String TokenID) {

		// Looks only in the cache; unlike getInstrument, it never creates an Instrument.
		Instrument instrument = null;
		if (instruments.containsKey(TokenID))
			instrument = instruments.get(TokenID);

		return instrument;
	}

	public static Instrument getInstrument(String tokenID) {

		// Creates and caches an Instrument the first time a token in the scrip master is
		// requested. A token missing from the scrip master returns null and is not cached.
		if (instruments.containsKey(tokenID))
			return instruments.get(tokenID);
		else if (scripMaster.scrips.containsKey(tokenID)) {
			instruments.put(tokenID, new Instrument(scripMaster.scrips.get(tokenID)));
			return instruments.get(tokenID);
		}
		return null;
	}

	public static void sendToOps(byte[] bytes) {

		// When ops is down, the bytes are neither sent nor queued; the call only tries auto-login
		// through tryToAutoconnect.
		if (opsConnection != null)
			if (opsConnection.IsConnected()) {
				opsConnection.Send(bytes);
				return;
			}
		tryToAutoconnect(true, false, false, "sendtoops");
	}
	
	public static void sendTransactionToOps(byte[] bytes) {

		if (opsConnection != null)
			if (opsConnection.IsConnected()) {
				opsConnection.Send(bytes);
				return;
			}
		tryToAutoconnect(true, false, false, "sendTransactionToOps");
	}

	public static void sendToBroadcastServer(byte[] bytes) {

		if (broadcastHub != null)
			if (broadcastHub.IsConnected()) {
				broadcastHub.Send(bytes);
				return;
			}
		// Same fallback for the hub: the packet is dropped and a hub reconnect is attempted.
		tryToAutoconnect(false, true, false, "SendToBroadcast");
	}

	public static void sendToChartServer(byte[] packet) {

		{
			// Connection state is not checked here; that is left to TcpConnection.Send.
			if (ui.isChartServerEnabled()) // We don't send any packets to charserver if it disabled.
				if (chartServer != null)

					chartServer.Send(packet);
		}
	}

	public static void setIdlingMinutes(int value) {

		// Idle minutes are stored as parameter 14.
		databaseHelper.replaceGlobalParameter(14, Integer.toString(value));
	}

	private static void sendUserSysInfo() {
		UserSystemInfo sysinfo = new UserSystemInfo();
		// Any failure while collecting the fields is logged, and the partly filled info is still
		// sent.
		try {
			PackageManager manager = MyGlobal.context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(MyGlobal.context.getPackageName(), 0);

			sysinfo.setApplicationname(context.getResources().getString(R.string.app_name));
			sysinfo.setApplicationversion(info.versionName);
			sysinfo.setDeploymentversion(Integer.toString(info.versionCode));
			sysinfo.setDeploymentpath(manager.getInstallerPackageName(info.packageName));

			sysinfo.setOs("Android");
			sysinfo.setOsversion(Build.VERSION.RELEASE);
			sysinfo.setManufacturer(Build.MANUFACTURER);
			sysinfo.setModel(Build.MODEL);
			sysinfo.setProcessor(Build.HARDWARE);
			sysinfo.setArchitecture(System.getProperty("os.arch"));
			// The processor count is reported as 0 below API 17.
			if (Build.VERSION.SDK_INT >= 17)
				sysinfo.setProcessorcount(Runtime.getRuntime().availableProcessors());
			else
				sysinfo.setProcessorcount(0);
			ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
			aManager.getMemoryInfo(mInfo);
			sysinfo.setTotalmemory(mInfo.totalMem);
			sysinfo.setComputername("");
			sysinfo.setSystemusername("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendToOps(sysinfo.getBytes());
	}

	public static void createDefaultPriceView() { 

		if (priceViews.size() > 0) // This is very important, Do not remove this condition.
			return;
		
		// Each index view is built only when the user's login bits include its exchange: 1 for
		// Nifty, 4 for Sensex.
		createEquityIndexPriceView("Nifty", (short) 1); // to create Nifty priceview as default
		createEquityIndexPriceView("Sensex", (short) 4);// to create Sensex pricevew as default
		// No index view means neither exchange 1 nor 4 is allowed. One view per permitted
		// derivatives exchange is made instead, in the order 16, 32, 64, 2, so
		// lastSelectedPriceView ends on the last one created.
		if(priceViews.size() == 0){
			// create separate price view for each derivatives exchange
			createDervPriceView((short) 16);
			createDervPriceView((short) 32);
			createDervPriceView((short) 64);
			createDervPriceView((short) 2);
			return;
		}

		redisplayDefaultPriceView();
	}

	private static void createDervPriceView(short Exchange) {

		// All bits of Exchange must be in loginAllowed. The view name is the exchange's string
		// form from Enums.Exchange.
		if ((userDetails.loginAllowed() & Exchange) != Exchange)
			return;
		String viewName = Enums.Exchange.toString(Exchange);
		if (!priceViews.containsKey(viewName)) {
			PriceView view = new PriceView(viewName);
			priceViews.put(viewName, view);

			view.addCurrentFuturesScrips(Exchange);
			lastSelectedPriceView = viewName;
		}
	}

	private static void createEquityIndexPriceView(String indexName, short exchange) {

		if ((userDetails.loginAllowed() & exchange) != exchange)
			return;
		// An index name that Enums.Index does not know maps to 0 and creates nothing. The view is
		// keyed by the upper-cased name.
		long TokenID = Enums.Index.fromString(indexName);
		if (TokenID == 0)
			return;
		indexName = indexName.toUpperCase();
		if (priceViews.containsKey(indexName))
			return;
		
		PriceView view = new PriceView(indexName);
		priceViews.put(indexName, view);

		view.addIndexScrips(TokenID, Enums.Index.DetailsFromIndexName(indexName));

		lastSelectedPriceView = indexName;
	}

	public static void savePriceViewRowOrders() {

		for (PriceView priceView : priceViews.values()) {
			// Only views flagged with changes are saved.
			if (!priceView._hasChanges)
				continue;
			databaseHelper.savePriceViewRowOrders(priceView);
		}
	}

	public static void savePriceView(PriceView priceView) {

		databaseHelper.savePriceViewRowOrders(priceView);
	}

	public static void createHoldingsPriceView() {

		// The holdings view is created once and reused; holdings are added on every call, and
		// addToPriceView skips any item the view rejects.
		if (!priceViews.containsKey("HOLDINGS")) {
			priceViews.put("HOLDINGS", new PriceView("HOLDINGS"));
		}
		PriceView view = priceViews.get("HOLDINGS");

		for(ClientHoldingRecord4 holding : holdingsDispenser.records) {
			Instrument instrument = null;
			// The NSE instrument is preferred when bit 1 is allowed, with BSE (bit 4) as the
			// fallback.
			if ((userDetails.loginAllowed() & 1) == 1)
				instrument = holding.NseInstrument;
			if (instrument == null && (userDetails.loginAllowed() & 4) == 4)
				instrument = holding.BseInstrument;

			if (instrument != null)
				addToPriceView(instrument.scrip, view, false, true);
		}
		lastSelectedPriceView = view.Name();
	}

	public static void reorderPriceViewRows() {

		for (PriceView pirceView : priceViews.values()) {
			pirceView.reorderRows();
		}
	}

	public static PriceDisplayItem addToPriceView(Scrip scrip, PriceView priceview, boolean atTop, boolean saveToDatabase) {

		if (priceview == null)
			return null;
		// Reuses the cached Instrument for the token or creates and caches one, so price views
		// share instruments with getInstrument.
		Instrument instrument = instruments.containsKey(scrip.TokenID()) ? instruments.get(scrip.TokenID()) : null;
		if (instrument == null) {
			instrument = new Instrument(scrip);
			instruments.put(scrip.TokenID(), instrument);
		}
		if (instrument == null)
			return null;
		PriceDisplayItem item = new PriceDisplayItem(instrument);
		if (priceview.add(item, atTop)) { // only when the item was added, subscribe and save it
			subscriptions.SubscribeTokenID(item.instrument.scrip.TokenID());
			// Saved with the view's size after the add as its position.
			if (saveToDatabase)
				databaseHelper.insertPriceViewItem(item, priceview, priceview.size());
		}
		return item;
	}

	// ==================================Helper Functions========================================================
	public static void setSortGlyph(boolean isNumeric, TextView headerTextView) {

		ui.setSortGlyph(isNumeric, headerTextView);
	}

	public static void removeSortGlyph(TextView... headers) {

		ui.removeSortGlyph(headers);
	}
	public static void hideKeyboard(Activity activity) {

		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Find the currently focused view, so we can grab the correct window token from it.
			View view = activity.getCurrentFocus();
			// If no view currently has focus, create a new one, just so we can grab a window token from it
			if (view == null) {
				view = new View(activity);
			}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public static Instrument NiftyInstrument() {

		// Cached after the first non-null lookup of token NSE26000. While the token is unknown,
		// each call looks it up again.
		if (_niftyInstrument == null)
			_niftyInstrument = getInstrument("NSE26000");
		return _niftyInstrument;
	}

	public static Instrument SensexInstrument() {

		if (_sensexInstrument == null)
			_sensexInstrument = getInstrument("BSE-21000001");
		return _sensexInstrument;
	}

	/**
	 * Writes string or byte content to the app's files directory on its own thread, then records
	 * version_into_string under globalVersionVariable. If the write throws, "0" is recorded
	 * instead, so the cached file is not trusted on the next load.
	 */
	private static class ScripFileWriter implements Runnable {
		String fileContents = "";
		String fileName = "";
		int globalVersionVariable = 0;
		String version_into_string = "";
		boolean isBytes = false;
		byte[] bytes = null;
		
		ScripFileWriter(String fileContents, String fileName, int globalVersionVariable,
				String version_into_string, boolean isBytes_, byte[] bytes_) {
			this.fileContents = fileContents;
			this.fileName = fileName;
			this.globalVersionVariable = globalVersionVariable;
			this.version_into_string = version_into_string;
			this.isBytes = isBytes_;
			this.bytes = bytes_;
		}

		@Override
		public void run() {
			if(isBytes) {
				try {
					File outputFile = new File(MyGlobal.context.getFilesDir() + fileName);
					if(!outputFile.exists()) {
						outputFile.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(outputFile);
					fos.write(bytes);
					fos.close();
					
				} catch (Exception e) {
					e.printStackTrace();
					version_into_string = "0";
				}
				
			}
			else {
				try {
					FileWriter out = new FileWriter(new File(MyGlobal.context.getFilesDir(), fileName));
					out.write(fileContents);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					version_into_string = "0";
				}
			}
			
			// Runs after either branch, so the version is stored only once the write has finished
			// or failed.
			MyGlobal.databaseHelper.replaceGlobalParameter(globalVersionVariable, version_into_string);
		}
	};
	
	public static PriceView getLastVisitedPriceView() {

		// Created on first use and saved right away, so it exists in the database before any items
		// are added.
		if (!priceViews.containsKey(LastViitedPriceViewName)) {
			PriceView view = new PriceView(LastViitedPriceViewName);
			priceViews.put(LastViitedPriceViewName, view);
			savePriceView(view);
		}
		return priceViews.get(LastViitedPriceViewName);
	}

	public static final short LocalPositionExchanges() {

		// Always returns 0.
		return (short) 0;
	}

	/**
	 * Maps an exchange code to its cached scrip file. Any other code, including 0, gives an empty
	 * name.
	 */
	private static String getScripFileName(short Exchange) {

		String scripFileName = "";
		switch (Exchange) {
		case 1:
			scripFileName = NseCmScripFileName;
			break;
		case 2:
			scripFileName = NseFOScripFileName;
			break;
		case 4:
			scripFileName = BseScripFileName;
			break;
		case 16:
			scripFileName = NseCDScripFileName;
			break;
		case 32:
			scripFileName = MCXScripFileName;
			break;
		case 64:
			scripFileName = NcdexScripFileName;
			break;
		}
		return scripFileName;
	}

	/**
	 * Maps an exchange code to the global parameter holding its scrip master version. Any other
	 * code gives 0.
	 */
	public static int getScripVersionParameterName(short Exchange) {

		int globalVersionVariable = 0;
		switch (Exchange) {
		case 1:
			globalVersionVariable = 7;
			break;
		case 2:
			globalVersionVariable = 10;
			break;
		case 4:
			globalVersionVariable = 12;
			break;
		case 16:
			globalVersionVariable = 11;
			break;
		case 32:
			globalVersionVariable = 13;
			break;
		case 64:
			globalVersionVariable = 20;
			break;
		}
		return globalVersionVariable;
	}
}
