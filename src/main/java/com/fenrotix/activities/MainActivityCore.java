/*
 * Hosts the app's main screen: a bottom tab bar, a side drawer whose layout is chosen at runtime,
 * and one content frame into which every menu action swaps a fragment. onCreate inflates the
 * drawer, finds every view, wires each one to the single onClick dispatcher, and applies
 * visibility rules from Constants.HiddenDrawers and the build flavour. It then opens the price
 * view. onPause records a timestamp and drops market subscriptions. onResume compares the time
 * spent in the background against the idle limit and either reconnects the sessions held in
 * MyGlobal or logs out. Logout closes all three connections and returns to LoginActivity with a
 * cleared task.
 */
package com.fenrotix.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrotix.AdvanceBackOfficeType;
import com.fenrotix.BackOffice;
import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.NetworkStateReceiver;
import com.fenrotix.R;
import com.fenrotix.backOffice.BODirectLogin;
import com.fenrotix.backOffice.LedgerGmFragment;
import com.fenrotix.backOffice.LedgerStatementFragment;
import com.fenrotix.backOffice.MutualFund;
import com.fenrotix.backOffice.PortfolioWatchFragment;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.FundTransferFragment;
import com.fenrotix.fragments.PriceViewFragment;
import com.fenrotix.fragments.Transactionfragment;
import com.fenrotix.fragments.advisorymainmenu.AdvisoryDrawerfragment;
import com.fenrotix.fragments.backofficefragments.FinancialInfoFragment;
import com.fenrotix.fragments.backofficefragments.HoldingBoFragment;
import com.fenrotix.fragments.backofficefragments.LedgerFragment;
import com.fenrotix.fragments.backofficefragments.PandLSummaryFragment;
import com.fenrotix.fragments.drawers.CorporateActionDrawerFragment;
import com.fenrotix.fragments.drawers.HoldingFragment;
import com.fenrotix.fragments.drawers.InformationFragment;
import com.fenrotix.fragments.drawers.NewsFragment;
import com.fenrotix.fragments.drawers.SettingFragment;
import com.fenrotix.fragments.marketmovers.MarketMoversFragment;
import com.fenrotix.fragments.messages.MessagesFragment;
import com.fenrotix.fragments.normalFragments.ExposuresFragment;
import com.fenrotix.fragments.recentsearch.RecentSearchFragment;
import com.fenrotix.globals.MyUIGlobals;
import com.fenrotix.globals.MyUserInterfaceUtility;
import com.fenrotix.loginRegister.LoginActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.startup.TcpConnection;
import com.ixvevio.charting.visuals.IxveVioSurface;

public class MainActivityCore extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {
    //region CONFIGURATION VALUES
    public static DrawerLayout drawerLayout;
    /**
     * Static so other screens can reach the bottom tab bar; onBackPressed makes it visible again
     * on every back press.
     */
    public static LinearLayout tab_layout;
    /**
     * Counts screens pushed into the content frame by menu actions. Most tab and drawer handlers
     * add one after each push, and clickPriceView and clickNotificationview set it back to 0. Back
     * presses handled in this class leave it unchanged.
     */
    public static Integer subscreensOnTheStack = 0;
    /**
     * Set in onCreate before the first performClick, because every click handler commits its
     * fragment transaction through it.
     */
    protected FragmentManager fragmentManager;
    CustomText txtUsername;
    ImageView imgPriceView,imgTransaction,imgHolding, imgMarketMovers,imgSearch, imgCloseDrawer;
    RelativeLayout relTabPriceView, relTabTransaction, relTabHolding, relTabMarketMovers, relTabRecentSearch;
    LinearLayout linearDrPriceview, linearDrTransaction, linearDrHolding, linearDrMarketMovers, linearDrLastVisited, linearNormalDrawer;
    CustomText txtBackOfficePlus;
    CustomText txtLedger,txtPlSummary,txtHoldingBo,txtFinancialInfo;
    /**
     * Each of these fields is filled by findViewById in intialize, which returns null for any id
     * the inflated drawer layout lacks, and linearDrTradeFinder is never looked up at all. This is
     * why setVisibility and setOnClickOnView both check for null before touching a view.
     */
    LinearLayout linearDrBackOffice,linearSubBackoffice,linearDrFundTransfer,linearDrPrefrences,linearDrLogout,linearDrInformation,linearDrMessages,linearDrAdvisory,linearDrCorporateAction,linearDrNotification,linearDrTradeFinder,linearDrExposures,linear_dr_news,linear_dr_ipo,linear_dr_analytics;
    TextView txt_adv_dr_mf_buy_sell,txt_adv_mutual_fund_plus;
    NavigationView navView;
    ProgressBar progressbar;
    CustomText txtDrVersion;
    LinearLayout linearVersion;



    //region ADVANCE DRAWER VIEW
    LinearLayout linearAdvanceDrawer;
    /**
     * Header and row views of the advanced drawer's trading section; onClick opens the matching
     * tab screen for each row.
     */
    CustomText txtAdvTradingPlus, txtAdvDrPriceview, txtAdvDrTransaction, txtAdvHolding, txtAdvMarketMovers, txtAdvLastVisited;

    LinearLayout linearAdvDrTranding;
    /**
     * Rows of the advanced drawer that mirror the normal drawer's rows; each one shares its normal
     * twin's visibility mask in setAllVisisibility.
     */
    LinearLayout linearAdvSubTrading, linearAdvDrFundTransfer, linearAdvDrPrefrences,linearAdvDrLogout,linearAdvDrInformation,linearAdvDrMessages,linearAdvDrAdvisory,linearAdvDrCorporateAction,linearAdvDrNotification;
    CustomText txtAdvBackOfficePlus;
    /**
     * Rows of the advanced back office section; each resolves its fragment through
     * BackOffice.getAdvanceBackofficeFragment with a different AdvanceBackOfficeType.
     */
    CustomText txtAdvDrBackOffice, txtAdvDrFunds, txtAdvDrHolding, txtAdvDrPosition, txtAdvDrBoTransaction, txtAdvDrMargin, txtAdvDrLedger, txtAdvDrPlSummary, txtAdvExposures;

    LinearLayout linearAdvDrBackOffice,linearAdvSubBackoffice;

    LinearLayout linear_dr_adv_ipo;
    //endregion

    protected boolean islinearVisible = false;
    /**
     * Expansion flag for the advanced trading section. It starts true, so the first tap on the
     * trading header collapses the section and sets the label to "+".
     */
    protected boolean islinearTrandingVisible = true;
    /**
     * Expansion flag for the advanced back office section; opening either advanced section forces
     * the other one's flag to false.
     */
    protected boolean islinearAdvBOVisible = false;

    /**
     * Two alternative back office sub-lists; setAllVisisibility shows exactly one of them,
     * depending on whether the flavour is FlavourName.GOLDMINE.
     */
    LinearLayout linear_sub_normal, linear_sub_goldmine;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * connectivity changes while the activity is in the foreground.
     */
    private NetworkStateReceiver networkStateReceiver;
    CustomText txt_ledger_statment_gm, txt_ledger_gm,txt_portfolio_watch_gm;
    /**
     * Expansion flag for the advanced mutual fund section; it toggles on its own and does not
     * collapse the other sections.
     */
    protected boolean islinearAdvMFVisible = false;
    LinearLayout linear_adv_dr_mutual_fund, linear_adv_sub_mutual_fund;

    //endregion

    //region SHOW VIEWS ACCORDINGLY
    protected void setVisibility(View viewCtrl, int errorFlag, int visibilityCtrl)
    {
        // A null view, such as an item missing from the current flavour's drawer layout, is
        // silently skipped.
        if(viewCtrl == null)
            return;

        // The visibility is applied only when every bit of errorFlag is set in
        // Constants.HiddenDrawers; otherwise the view keeps its current visibility. Example:
        // HiddenDrawers = 3072 (1024 | 2048) with mask 1024 gives 3072 & 1024 = 1024, so the view
        // is hidden. Mask 256 gives 0, so the view is left alone.
        if ((Constants.HiddenDrawers & errorFlag) == errorFlag)
        {
            viewCtrl.setVisibility(visibilityCtrl);
        }
    }


    /**
     * Unconditional version of the method above, still null-safe; it is used where the choice
     * depends on the flavour rather than on a mask bit.
     */
    protected void setVisibility(View viewCtrl, int visibilityCtrl)
    {
        if(viewCtrl == null)
            return ;

        viewCtrl.setVisibility(visibilityCtrl);
    }



    /**
     * Runs once from onCreate, after intialize has found the views. Each row pairs a view with a
     * single-bit mask and hides the view when that bit is set in Constants.HiddenDrawers. A
     * normal-drawer item and its advanced-drawer twin share the same bit, so one bit hides the
     * item in both drawers. Every masked call passes View.GONE, so a cleared bit never re-shows a
     * view that was hidden earlier.
     */
    protected void setAllVisisibility()
    {
        setVisibility(linearDrBackOffice, 1024, View.GONE);
        setVisibility(linearSubBackoffice, 1024, View.GONE);
        setVisibility(linearDrFundTransfer, 2048, View.GONE);
        setVisibility(linearAdvDrFundTransfer, 2048, View.GONE);
        setVisibility(linearDrCorporateAction, 262144, View.GONE);
        setVisibility(linearAdvDrCorporateAction, 262144, View.GONE);
        setVisibility(linearDrNotification, 524288, View.GONE);
        setVisibility(linearAdvDrNotification, 524288, View.GONE);
        setVisibility(linearDrAdvisory, 1048576, View.GONE);
        setVisibility(linearAdvDrAdvisory, 1048576, View.GONE);
        setVisibility(linearDrMessages, 128, View.GONE);
        setVisibility(linearAdvDrMessages, 128, View.GONE);
        setVisibility(linearDrInformation, 256, View.GONE);
        setVisibility(linearAdvDrInformation, 256, View.GONE);
        setVisibility(txtPlSummary, 4096, View.GONE);
        setVisibility(txtLedger, 8192, View.GONE);
        setVisibility(txtHoldingBo, 16384, View.GONE);
        setVisibility(txtFinancialInfo, 32768, View.GONE);
        setVisibility(linear_adv_dr_mutual_fund, 65536, View.GONE);
        setVisibility(linear_dr_news, 16, View.GONE);
        setVisibility(linear_dr_analytics, 32, View.GONE);
        setVisibility(linear_dr_ipo, 64, View.GONE);
        setVisibility(linear_dr_adv_ipo, 64, View.GONE);

        // Exactly one drawer container stays visible: the advanced one for FlavourName.MARKETHUB
        // and the normal one for every other flavour.
        if (Constants.flavourName == FlavourName.MARKETHUB) {
            setVisibility(linearNormalDrawer, View.GONE);
            setVisibility(linearAdvanceDrawer, View.VISIBLE);
        } else {
            setVisibility(linearNormalDrawer, View.VISIBLE);
            setVisibility(linearAdvanceDrawer, View.GONE);
        }

        // FlavourName.GOLDMINE swaps in its own back office sub-list and hides the "+"/"-" toggle
        // label. The else branch restores the sub-lists but leaves that label's visibility as it
        // is.
        if (Constants.flavourName == FlavourName.GOLDMINE) {
            setVisibility(linear_sub_normal, View.GONE);
            setVisibility(linear_sub_goldmine, View.VISIBLE);
            setVisibility(txtBackOfficePlus, View.GONE);
        } else {
            setVisibility(linear_sub_normal, View.VISIBLE);
            setVisibility(linear_sub_goldmine, View.GONE);
        }
    }
    //endregion -- END --

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // The drawer layout resource comes from Constants.master.drawerLayout(), so the drawer's
        // contents vary by build. The findViewById calls in intialize only find drawer views after
        // this inflate.
        ViewStub stub = (ViewStub) findViewById(R.id.nav_stub);
        stub.setLayoutResource(Constants.master.drawerLayout());
        View inflated = stub.inflate();
        // Assumes the inflated drawer sits exactly two levels below the DrawerLayout. A different
        // nesting in the drawer layout makes this cast throw ClassCastException.
        drawerLayout = (DrawerLayout) inflated.getParent().getParent();
        networkStateReceiver = new NetworkStateReceiver();
        MyUIGlobals.Init(this);
        // Tablets follow the device sensor; phones are locked to portrait.
        if (MyUIGlobals.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before setAllVisisibility and performClick, since both read the view fields
        // that intialize fills.
        intialize();
        setUpChartLicense();
        // Has to be set before the performClick below. performClick runs the listener
        // synchronously, reaching clickPriceView, which uses fragmentManager.
        fragmentManager = getSupportFragmentManager();
        setTheme(R.style.AppThemeDark);
        // These two rows are hidden regardless of the HiddenDrawers mask; setAllVisisibility never
        // shows them again.
        setVisibility(linearDrLastVisited, View.GONE);
        setVisibility(linearAdvDrCorporateAction, View.GONE);
        setAllVisisibility();
        subscribeFirebase();
        // Shows the price view as the root screen before any notification screen is pushed on top
        // of it.
        relTabPriceView.performClick();
        // A launch from a notification carries FROM_NOTIFICATION and TYPE. TYPE "256" pushes the
        // news screen over the price view, and any other TYPE leaves the price view showing.
        // getStringExtra returns null when TYPE is absent, and equalsIgnoreCase on null throws, so
        // TYPE is required whenever FROM_NOTIFICATION is present.
        if (getIntent().hasExtra("FROM_NOTIFICATION")) {
            if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("256")) {
                Log.d("TAG", "======>from notificatin");
                clickNotificationview();
            }
        } else {
            relTabPriceView.performClick();
        }
        // The manufacturer is only written to the log.
        String manufacturer = Build.MANUFACTURER;
        Log.d("TAG", "manufacture===>" + manufacturer);
    }

    protected void subscribeFirebase() {
        // Subscribes to five fixed messaging topics on every onCreate; the results of the calls
        // are not checked.
        FirebaseMessaging.getInstance().subscribeToTopic("General");
        FirebaseMessaging.getInstance().subscribeToTopic("Radar");
        FirebaseMessaging.getInstance().subscribeToTopic("Holding");
        FirebaseMessaging.getInstance().subscribeToTopic("Reminder");
        FirebaseMessaging.getInstance().subscribeToTopic("News");
    }

    protected void SetUserName() {
        // The greeting is shown only when user details, the user and the full name are all
        // non-null. Otherwise the label is hidden, for example when no user details are loaded.
        // onResume calls this method, so the name is refreshed every time the activity returns.
        boolean isEnabled = MyGlobal.userDetails != null && MyGlobal.userDetails.User != null && MyGlobal.userDetails.User.UserFullName() != null;
        if (isEnabled) {
            txtUsername.setVisibility(View.VISIBLE);
            txtUsername.setText("Welcome\n" + MyGlobal.userDetails.User.UserFullName());

        }
        else {
            txtUsername.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onPause, so it tracks whether this activity is in front.
        Guest.IsForeGround = true;
        // Re-initialises the UI globals with this instance on each resume, not only in onCreate.
        MyUIGlobals.Init(this);
        SetUserName();

        // Decides between reconnecting and logging out before the network receiver starts
        // delivering callbacks.
        tryAutoreconnect();
        networkStateReceiver.addListener(this);
        // Paired with unregisterReceiver in onPause. Android throws IllegalArgumentException when
        // a receiver that is not registered is unregistered, so the two calls have to stay matched
        // across the lifecycle.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Seconds on the Packet clock, taken when the activity is constructed and again in every
     * onPause. Because of the constructor value, the first onResume sees almost no elapsed time.
     */
    private int startOfBackground = Packet.nowAsSecondsSince1980();

    public int getIdlingSeconds() {
        // Reads setting 14 from MyGlobal.globals as a number of minutes, with
        // MyGlobal.ui.IdlingTime() as the default. Integer.valueOf throws NumberFormatException if
        // the stored text is not an integer. Example: a stored "10" gives 10 * 60 = 600 seconds.
        int idlingMinutes = Integer.valueOf(MyGlobal.globals.get(14, Integer.toString(MyGlobal.ui.IdlingTime())));
        // Zero or a negative value falls back to 300 seconds (five minutes) instead of an
        // immediate timeout.
        if (idlingMinutes <= 0) {
            return 300;
        } else {
            return idlingMinutes * 60;
        }
    }

    private boolean HasExpiredInBackground() {
        // Users whose MyGlobal.ui.LogoutOutOnIdlingTimeout() is false never expire, however long
        // the app stays in the background.
        boolean appliesToUser = MyGlobal.ui.LogoutOutOnIdlingTimeout();
        if (!appliesToUser) return false;

        int renewTime = Packet.nowAsSecondsSince1980();
        // Example: paused at 1,000 and resumed at 1,700 with a 600-second limit gives a delta of
        // 700, and 700 >= 600 means expired. Resuming at 1,599 gives 599, so the session is kept.
        int delta = renewTime - startOfBackground;
        return delta >= getIdlingSeconds();
    }

    /**
     * Runs on every resume. It handles four cases: ops link down but auto-login possible
     * (reconnect); ops link down with a guest chart server (restore guest links); ops link down
     * otherwise (log out and finish); ops link up (log out if expired, else restore the broadcast
     * and chart links).
     */
    protected void tryAutoreconnect() {
        if (!MyGlobal.isOpsConnected()) {
            // Auto-login is attempted only when the idle limit has not passed and
            // MyGlobal.canAutoLogin() allows it.
            if (!HasExpiredInBackground() && MyGlobal.canAutoLogin()) {
                MyGlobal.autoconnect("Resume from background");
            } else {
                // A guest session needs no login, so it is kept even after expiry. Only one link
                // is repaired per call: when the chart server is down, the broadcast link is not
                // checked on this pass. The return skips the logout below.
                if (MyGlobal.chartServer != null && MyGlobal.chartServer.IsGuest) {
                    if (!MyGlobal.isChartserverConnected()) {
                        MyGlobal.connectChartServer(null, true, false);
                    } else {
                        if (!MyGlobal.isBroadcastConnected()) {
                            MyGlobal.connectBroadcast(true);
                        }
                    }
                    return ;
                }

                // __displayPriceViewInDebug returns false, so this branch always logs out and
                // closes the activity.
                if(!__displayPriceViewInDebug()) {
                    Log.d("AUTOCONNECT", "Logout: Expired Logout Ops Not Connected");
                    logout();
                    finish();
                }
            }
        } else {
            // The ops link is still up, but the idle limit has passed, so the session is ended
            // instead of resumed.
            if (HasExpiredInBackground()) {
                Log.d("AUTOCONNECT", "Logout : Expired Logout Ops COnnected");
                logout();
            } else {
                // The broadcast and chart links are checked independently, so either one or both
                // may be restarted on the same resume.
                if (!MyGlobal.isBroadcastConnected()) {
                    MyGlobal.connectBroadcast(true);
                }

                if (!MyGlobal.isChartserverConnected()) {
                    // Keeps the existing chart server's guest mode; with no chart server it
                    // reconnects in non-guest mode.
                    MyGlobal.connectChartServer(null, MyGlobal.chartServer != null? MyGlobal.chartServer.IsGuest : false, false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded first, so the idle clock starts at the moment the activity leaves the
        // foreground.
        startOfBackground = Packet.nowAsSecondsSince1980();

        Guest.IsForeGround = false;
        // Drops every market subscription and resets the subscription list, so nothing streams in
        // the background. Screens shown after resume must subscribe again.
        MyGlobal.subscriptions.UnsubscribeAll();
        MyGlobal.subscriptions.reset();

        // Mirrors onResume: the listener and the registration are removed in the reverse of the
        // order they were added.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
    }

    @Override
    public void onBackPressed() {
        // Restores the tab bar on every back press, in case a pushed screen had hidden it.
        tab_layout.setVisibility(View.VISIBLE);
        // An empty back stack means the root screen is showing, which is usually the price view
        // that clickPriceView commits without a back stack entry. Back from there asks for
        // confirmation instead of popping.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            dialogExit();
        } else {
            int fkey = fragmentManager.getBackStackEntryCount() - 1;

            fragmentManager.getBackStackEntryAt(fkey).getName();
            // Pops the top entry asynchronously; the fragment that the popped transaction replaced
            // comes back into the content frame.
            fragmentManager.popBackStack();
        }
    }

    /**
     * Reuses the dialog_login layout and overwrites its title, message and button texts with the
     * exit wording. A touch outside the dialog closes it the same way "No" does.
     */
    public void dialogExit() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_login, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        CustomText txtTitle = (CustomText) dialogView.findViewById(R.id.txt_title);
        CustomText txtMsg = (CustomText) dialogView.findViewById(R.id.txt_msg);
        CustomText btnNo = (CustomText) dialogView.findViewById(R.id.btn_no);
        CustomText btnYes = (CustomText) dialogView.findViewById(R.id.btn_yes);

        txtTitle.setText("Exit");
        txtMsg.setText("Are you sure you want to Exit?");
        btnNo.setText("No");
        btnYes.setText("Yes");

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" logs out first, so the connections are closed and LoginActivity is started
                // before the dialog goes away and the activity finishes.
                logout();
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    public void logout() {
        // Set before any disconnect call runs, so the flag is already true while the connections
        // are being closed.
        MyGlobal.isManualLogOff=true;
        // The connections close in a fixed order: chart server, then broadcast, then ops. Only the
        // ops call passes true as its first argument.
        MyGlobal.disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
        MyGlobal.disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
        MyGlobal.disconnectOps(true, TcpConnection.DisconnectSource.FORCED);

        // CLEAR_TASK with NEW_TASK makes the login screen the only activity in a fresh task, so
        // back cannot return to this screen.
        this.startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
        // showLogin sends the same LoginActivity intent, with the same flags, a second time.
        showLogin();
    }

    public void showPriceView() {
        // Clears every entry first, so the new price view sits alone on the stack.
        clearBackstack();
        PriceViewFragment priceViewFragment = new PriceViewFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, priceViewFragment)
                .addToBackStack(priceViewFragment.toString())
                .commitAllowingStateLoss();
    }

    public void showLogin() {

        // Same intent and flags as in logout; this method does not close any connection.
        this.startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Registers the IxveVio runtime license. onCreate calls it before the first fragment is
     * installed. Any exception from the call is swallowed, so onCreate carries on.
     */
    protected void setUpChartLicense() {
        // The license markup is built as one string and passed whole to the charting surface's
        // static license setter.
        String xml = "<LicenseContract>\n" +
                "  <Customer>Example Trading Company</Customer>\n" +
                "  <OrderId>ORDER_ID_PLACEHOLDER</OrderId>\n" +
                "  <LicenseCount>1</LicenseCount>\n" +
                "  <IsTrialLicense>false</IsTrialLicense>\n" +
                "  <SupportExpires>11/28/2019 00:00:00</SupportExpires>\n" +
                "  <ProductCode>SC-IOS-ANDROID-2D-ENTERPRISE-SRC</ProductCode>\n" +
                "  <KeyCode>IXVEVIO_LICENSE_KEY_PLACEHOLDER</KeyCode>\n" +
                "</LicenseContract>\n";
        try {
            IxveVioSurface.setRuntimeLicenseKey(xml);
        } catch (Exception e) {
        }
    }

    /**
     * Highlights the price view tab and dims the other four, clears the back stack, and installs a
     * fresh price view. No back stack entry is added, so this fragment becomes the root and the
     * next back press shows the exit dialog.
     */
    protected void clickPriceView() {
        imgPriceView.setSelected(true);
        imgTransaction.setSelected(false);
        imgHolding.setSelected(false);
        imgMarketMovers.setSelected(false);
        imgSearch.setSelected(false);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        clearBackstack();
        PriceViewFragment priceViewFragment = new PriceViewFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, priceViewFragment)
                .commitAllowingStateLoss();
        // Back at the root, no pushed screens remain, so the counter starts again from zero.
        subscreensOnTheStack = 0;
    }


    protected void clearBackstack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and popBackStackImmediate
        // does it synchronously. The replace that follows therefore starts from an empty stack.
        // The boolean result, false when nothing was popped, is ignored.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void clickTransaction() {
        // For a guest, the alert is shown and the method returns before any tab state changes, so
        // the previous tab stays highlighted.
        if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;

        imgPriceView.setSelected(false);
        imgTransaction.setSelected(true);
        imgHolding.setSelected(false);
        imgMarketMovers.setSelected(false);
        imgSearch.setSelected(false);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // This method does not clear the stack, so tab switches pile up. Example: price view, then
        // transaction, then holding; one back press returns to transaction, and a second returns
        // to the price view.
        Transactionfragment transactionFragment = Transactionfragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, transactionFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    protected void clickHolding() {
        // Same guest guard and push pattern as clickTransaction.
        if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;

        imgPriceView.setSelected(false);
        imgTransaction.setSelected(false);
        imgHolding.setSelected(true);
        imgMarketMovers.setSelected(false);
        imgSearch.setSelected(false);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        HoldingFragment holdingFragment = HoldingFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, holdingFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    /**
     * This method has no guest check, so guests can open market movers.
     */
    protected void clickMarketMovers() {
        imgPriceView.setSelected(false);
        imgTransaction.setSelected(false);
        imgHolding.setSelected(false);
        imgMarketMovers.setSelected(true);
        imgSearch.setSelected(false);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        MarketMoversFragment marketMoversFragment = MarketMoversFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, marketMoversFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    protected void clickRecentSearch() {
        imgPriceView.setSelected(false);
        imgTransaction.setSelected(false);
        imgHolding.setSelected(false);
        imgMarketMovers.setSelected(false);
        imgSearch.setSelected(true);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));

        // Pushed like the other tabs; the local variable's name does not match the fragment it
        // holds.
        RecentSearchFragment marketMoversFragment = RecentSearchFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, marketMoversFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    /**
     * There is no guest check here; both drawer rows that call this method run the guest check
     * themselves first.
     */
    protected void clickFundTransfer() {
        FundTransferFragment fundTransferFragment = FundTransferFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fundTransferFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    /**
     * No guest check; the fragment is pushed and the counter grows like any other screen.
     */
    protected void clickCorporateAction() {
        CorporateActionDrawerFragment fundTransferFragment = CorporateActionDrawerFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fundTransferFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    protected void clickNotification() {
        // Opens a separate activity rather than a fragment, so the back stack and the counter are
        // not touched.
        this.startActivity(new Intent(this, NotificationActivity.class));
    }

    protected void clickTradeFinder() {
    }

    protected void clickAdvisory() {
        // Unlike the fund transfer path, the guest check lives inside this method, so every caller
        // gets it.
        if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;

        AdvisoryDrawerfragment advisory = AdvisoryDrawerfragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, advisory)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    protected void clickMessages() {
        // Guarded for guests inside the method, like clickAdvisory.
        if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;

        MessagesFragment messagesFragment = MessagesFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, messagesFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    protected void clickInformation() {
        // No guest check; the information screen opens for any session.
        InformationFragment tradeFinderFragment = InformationFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, tradeFinderFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    public void intialize() {
        // Every lookup goes through the activity's view tree, so it must run after setContentView
        // and the stub inflate in onCreate. Ids that are absent from the flavour's drawer layout
        // leave their field null.
        txtUsername = (CustomText) findViewById(R.id.txt_username);

        //region BOTTOM TABLAYOUT
        imgPriceView = (ImageView) findViewById(R.id.img_price_view);
        relTabPriceView = (RelativeLayout) findViewById(R.id.rel_tab_price_view);

        imgTransaction = (ImageView) findViewById(R.id.img_transaction);
        relTabTransaction = (RelativeLayout) findViewById(R.id.rel_tab_transaction);

        imgHolding = (ImageView) findViewById(R.id.img_holding);
        relTabHolding = (RelativeLayout) findViewById(R.id.rel_tab_holding);

        imgMarketMovers = (ImageView) findViewById(R.id.img_markertmovers);
        relTabMarketMovers = (RelativeLayout) findViewById(R.id.rel_tab_markertmovers);

        imgSearch = (ImageView) findViewById(R.id.img_search);
        relTabRecentSearch = (RelativeLayout) findViewById(R.id.rel_tab_recent_search);
        //endregion BOTTOM TABLAYOUT

        //region FOR ALL DRAWER

        imgCloseDrawer = (ImageView) findViewById(R.id.img_closeDrawer);
        linearDrPriceview = (LinearLayout) findViewById(R.id.linear_dr_priceview);
        linearDrTransaction = (LinearLayout) findViewById(R.id.linear_dr_transaction);
        linearDrHolding = (LinearLayout) findViewById(R.id.linear_dr_holding);
        linearDrMarketMovers = (LinearLayout) findViewById(R.id.linear_dr_market_movers);
        linearDrLastVisited = (LinearLayout) findViewById(R.id.linear_dr_last_visited);
        // Assigns the static tab bar field that onBackPressed and other classes use.
        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);

        txtBackOfficePlus = (CustomText) findViewById(R.id.txt_back_office_plus);
        linearDrBackOffice=(LinearLayout) findViewById(R.id.linear_dr_back_office);

        txtPlSummary=(CustomText) findViewById(R.id.txt_pl_summary);
        txtLedger=(CustomText) findViewById(R.id.txt_ledger);
        txtHoldingBo=(CustomText) findViewById(R.id.txt_holding_bo);
        txtFinancialInfo=(CustomText) findViewById(R.id.txt_financial_info);
        linearSubBackoffice=(LinearLayout) findViewById(R.id.linear_sub_backoffice);


        linearDrFundTransfer=(LinearLayout) findViewById(R.id.linear_dr_fund_transfer);
        linearDrCorporateAction=(LinearLayout) findViewById(R.id.linear_dr_corporate_action);
        linearDrNotification=(LinearLayout) findViewById(R.id.linear_dr_notification);
        linear_dr_news =(LinearLayout) findViewById(R.id.linear_dr_news);
        linear_dr_analytics=(LinearLayout) findViewById(R.id.linear_dr_analytics);
        linear_dr_ipo=(LinearLayout) findViewById(R.id.linear_dr_ipo);
        linearDrAdvisory=(LinearLayout) findViewById(R.id.linear_dr_advisory);
        linearDrMessages=(LinearLayout) findViewById(R.id.linear_dr_messages);
        linearDrInformation=(LinearLayout) findViewById(R.id.linear_dr_information);
        linearDrPrefrences=(LinearLayout) findViewById(R.id.linear_dr_prefrences);
        linearDrLogout=(LinearLayout) findViewById(R.id.linear_dr_logout);
        txtDrVersion=(CustomText) findViewById(R.id.txt_dr_version);
        linearVersion=(LinearLayout) findViewById(R.id.linear_version);
        // Looked up here, but not read anywhere else in this class.
        navView=(NavigationView) findViewById(R.id.nav_view);
        linearNormalDrawer=(LinearLayout) findViewById(R.id.linear_normal_drawer);
        linearDrExposures=(LinearLayout) findViewById(R.id.linear_dr_exposures);

        //endregion

        //region ADVANCE DRAWER VIEW

        linearAdvanceDrawer=(LinearLayout) findViewById(R.id.linear_advance_drawer);

        txtAdvExposures=(CustomText) findViewById(R.id.txt_adv_exposures);

        txtAdvTradingPlus = (CustomText) findViewById(R.id.txt_adv_trading_plus);
        linearAdvDrTranding=(LinearLayout) findViewById(R.id.linear_adv_dr_tranding);
        txtAdvDrPriceview=(CustomText) findViewById(R.id.txt_adv_dr_priceview);
        txtAdvDrTransaction=(CustomText) findViewById(R.id.txt_adv_dr_transaction);
        txtAdvHolding=(CustomText) findViewById(R.id.txt_adv_holding);
        txtAdvMarketMovers=(CustomText) findViewById(R.id.txt_adv_market_movers);
        txtAdvLastVisited=(CustomText) findViewById(R.id.txt_adv_last_visited);
        linearAdvSubTrading = (LinearLayout) findViewById(R.id.linear_adv_sub_trading);

        txtAdvBackOfficePlus=(CustomText) findViewById(R.id.txt_adv_back_office_plus);
        txtAdvDrBackOffice=(CustomText) findViewById(R.id.txt_adv_dr_back_office);
        linearAdvDrBackOffice=(LinearLayout) findViewById(R.id.linear_adv_dr_back_office);

        txtAdvDrFunds=(CustomText)findViewById(R.id.txt_adv_dr_funds);
        txtAdvDrHolding=(CustomText)findViewById(R.id.txt_adv_dr_holding);
        txtAdvDrPosition=(CustomText)findViewById(R.id.txt_adv_dr_position);
        txtAdvDrBoTransaction=(CustomText)findViewById(R.id.txt_adv_dr_bo_transaction);
        txtAdvDrMargin=(CustomText)findViewById(R.id.txt_adv_dr_margin);
        txtAdvDrLedger=(CustomText)findViewById(R.id.txt_adv_dr_bo_ledger);
        txtAdvDrPlSummary=(CustomText)findViewById(R.id.txt_adv_dr_pl_summary);
        linearAdvSubBackoffice = (LinearLayout) findViewById(R.id.linear_adv_sub_backoffice);

        linearAdvDrFundTransfer=(LinearLayout) findViewById(R.id.linear_adv_dr_fund_transfer);
        linearAdvDrCorporateAction=(LinearLayout) findViewById(R.id.linear_adv_dr_corporate_action);
        linearAdvDrNotification=(LinearLayout) findViewById(R.id.linear_adv_dr_notification);
        linearAdvDrAdvisory=(LinearLayout) findViewById(R.id.linear_adv_dr_advisory);
        linearAdvDrMessages=(LinearLayout) findViewById(R.id.linear_adv_dr_messages);
        linearAdvDrInformation=(LinearLayout) findViewById(R.id.linear_adv_dr_information);
        linearAdvDrPrefrences=(LinearLayout) findViewById(R.id.linear_adv_dr_prefrences);
        linearAdvDrLogout=(LinearLayout) findViewById(R.id.linear_adv_dr_logout);

        linear_dr_adv_ipo=(LinearLayout) findViewById(R.id.linear_dr_adv_ipo);
        linear_adv_dr_mutual_fund = (LinearLayout) findViewById(R.id.linear_adv_dr_mutual_fund);
        txt_adv_mutual_fund_plus=(TextView) findViewById(R.id.txt_adv_mutual_fund_plus);
        linear_adv_sub_mutual_fund=(LinearLayout) findViewById(R.id.linear_adv_sub_mutual_fund);

        txt_adv_dr_mf_buy_sell=(TextView) findViewById(R.id.txt_adv_dr_mf_buy_sell);

        linear_sub_normal = (LinearLayout) findViewById(R.id.linear_sub_normal);
        linear_sub_goldmine = (LinearLayout) findViewById(R.id.linear_sub_goldmine);

        txt_ledger_gm = (CustomText) findViewById(R.id.txt_ledger_gm);
        txt_ledger_statment_gm = (CustomText) findViewById(R.id.txt_ledger_statment_gm);
        txt_portfolio_watch_gm = (CustomText) findViewById(R.id.txt_portfolio_watch_gm);


        //endregion

        setOnClickOnView(relTabPriceView);
        setOnClickOnView(relTabTransaction);
        setOnClickOnView(relTabHolding);
        setOnClickOnView(relTabMarketMovers);
        setOnClickOnView(relTabRecentSearch);
        setOnClickOnView(imgCloseDrawer);
        setOnClickOnView(linearDrPriceview);
        setOnClickOnView(linearDrTransaction);
        setOnClickOnView(linearDrHolding);
        setOnClickOnView(linearDrMarketMovers);
        setOnClickOnView(linearDrExposures);
        setOnClickOnView(txtBackOfficePlus);
        setOnClickOnView(linearDrBackOffice);
        setOnClickOnView(txtPlSummary);
        setOnClickOnView(txtLedger);
        setOnClickOnView(txtHoldingBo);
        setOnClickOnView(txtFinancialInfo);
        setOnClickOnView(linearDrFundTransfer);
        setOnClickOnView(linearDrCorporateAction);
        setOnClickOnView(linearDrNotification);
        setOnClickOnView(linear_dr_news);
        setOnClickOnView(linearDrTradeFinder);
        setOnClickOnView(linearDrAdvisory);
        setOnClickOnView(linearDrMessages);
        setOnClickOnView(linearDrInformation);
        setOnClickOnView(linearDrPrefrences);
        setOnClickOnView(linearDrLogout);
        setOnClickOnView(linearAdvDrTranding);
        setOnClickOnView(linearDrLastVisited);
        setOnClickOnView(txtAdvTradingPlus);
        setOnClickOnView(txtAdvDrPriceview);
        setOnClickOnView(txtAdvDrTransaction);
        setOnClickOnView(txtAdvHolding);
        setOnClickOnView(txtAdvMarketMovers);
        setOnClickOnView(txtAdvExposures);
        setOnClickOnView(txtAdvLastVisited);
        setOnClickOnView(txtAdvBackOfficePlus);
        setOnClickOnView(linearAdvDrBackOffice);
        setOnClickOnView(txtAdvDrFunds);
        setOnClickOnView(txtAdvDrHolding);
        setOnClickOnView(txtAdvDrPosition);
        setOnClickOnView(txtAdvDrBoTransaction);
        setOnClickOnView(txtAdvDrMargin);
        setOnClickOnView(txtAdvDrLedger);
        setOnClickOnView(txtAdvDrPlSummary);
        setOnClickOnView(linearAdvDrFundTransfer);
        setOnClickOnView(linearAdvDrCorporateAction);
        setOnClickOnView(linearAdvDrNotification);
        setOnClickOnView(linearAdvDrAdvisory);
        setOnClickOnView(linearAdvDrMessages);
        setOnClickOnView(linearAdvDrInformation);
        setOnClickOnView(linearAdvDrPrefrences);
        setOnClickOnView(linearAdvDrLogout);
        setOnClickOnView(linear_adv_dr_mutual_fund);
        setOnClickOnView(txt_adv_mutual_fund_plus);
        setOnClickOnView(txt_adv_dr_mf_buy_sell);
        setOnClickOnView(txt_ledger_gm);
        setOnClickOnView(txt_ledger_statment_gm);
        setOnClickOnView(txt_portfolio_watch_gm);
    }

    protected void setOnClickOnView(View v) {
        // Null views are skipped, so a missing view cannot cause a crash when listeners are wired.
        if(v == null)
            return;

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id with no case does nothing. Drawer rows close the drawer
        // before opening their screen, so the new screen is not covered. Guest checks return from
        // onClick early, which skips both the drawer close and the push.
        switch (view.getId()) {
            case R.id.rel_tab_price_view:
                clickPriceView();
                break;

            case R.id.rel_tab_transaction:
                clickTransaction();
                break;

            case R.id.rel_tab_holding:
                clickHolding();
                break;

            case R.id.rel_tab_markertmovers:
                clickMarketMovers();
                break;

            case R.id.rel_tab_recent_search:
                clickRecentSearch();
                break;

            case R.id.img_closeDrawer:
                // The close icon only closes the drawer; nothing is pushed.
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.linear_dr_priceview:
                drawerLayout.closeDrawer(Gravity.START);
                clickPriceView();
                break;

            case R.id.linear_dr_transaction:
                drawerLayout.closeDrawer(Gravity.START);
                clickTransaction();
                break;

            case R.id.txt_back_office_plus:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                // For FlavourName.INVESTMENTOR and FlavourName.ACMLTRADE, the back office opens
                // straight into BODirectLogin and the sub-list is never expanded. Every other
                // flavour toggles the sub-list and its "+"/"-" label together with
                // islinearVisible.
                if(Constants.flavourName == FlavourName.INVESTMENTOR || Constants.flavourName == FlavourName.ACMLTRADE) {
                    drawerLayout.closeDrawer(Gravity.START);
                    BODirectLogin direct = BODirectLogin.newInstance();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, direct)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } else {
                    if (islinearVisible) {
                        txtBackOfficePlus.setText("+");
                        islinearVisible = false;
                        linearSubBackoffice.setVisibility(View.GONE);
                    } else {
                        txtBackOfficePlus.setText("-");
                        islinearVisible = true;
                        linearSubBackoffice.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.linear_dr_back_office:
                // Same logic as the label case above, so tapping the row and tapping its "+" label
                // behave the same.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                if(Constants.flavourName == FlavourName.INVESTMENTOR || Constants.flavourName == FlavourName.ACMLTRADE) {
                    drawerLayout.closeDrawer(Gravity.START);
                    BODirectLogin direct = BODirectLogin.newInstance();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, direct)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();

                } else {
                    if (islinearVisible) {
                        txtBackOfficePlus.setText("+");
                        islinearVisible = false;
                        linearSubBackoffice.setVisibility(View.GONE);
                    } else {
                        txtBackOfficePlus.setText("-");
                        islinearVisible = true;
                        linearSubBackoffice.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.txt_pl_summary:
                // Normal-drawer back office items are guarded for guests, close the drawer, push
                // their screen and count it.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                PandLSummaryFragment pandLSummaryFragment = PandLSummaryFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, pandLSummaryFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_ledger:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                LedgerFragment ledgerFragment = LedgerFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, ledgerFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_holding_bo:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                HoldingBoFragment holdingBoFragment = HoldingBoFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, holdingBoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_financial_info:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                FinancialInfoFragment financialInfoFragment = FinancialInfoFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, financialInfoFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.linear_dr_fund_transfer:
                // The guest check is needed here because clickFundTransfer has none.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                clickFundTransfer();
                break;

            case R.id.linear_dr_corporate_action:
                drawerLayout.closeDrawer(Gravity.START);
                clickCorporateAction();
                break;

            case R.id.linear_dr_notification:
                drawerLayout.closeDrawer(Gravity.START);
                clickNotification();
                break;

            case R.id.linear_dr_news:
                drawerLayout.closeDrawer(Gravity.START);
                // The news row shares the notification entry point, which highlights the price
                // view tab and resets the counter to 0 even though the pushed screen is the news
                // list.
                clickNotificationview();
                break;

            case R.id.linear_dr_advisory:
                drawerLayout.closeDrawer(Gravity.START);
                clickAdvisory();
                break;

            case R.id.linear_dr_messages:
                drawerLayout.closeDrawer(Gravity.START);
                clickMessages();
                break;

            case R.id.linear_dr_information:
                drawerLayout.closeDrawer(Gravity.START);
                clickInformation();
                break;

            case R.id.linear_dr_prefrences:
                drawerLayout.closeDrawer(Gravity.START);
                clickPreferences();
                break;

            case R.id.linear_dr_logout:
                // Logout runs immediately, without the confirmation dialog, and the drawer is not
                // closed because the activity finishes.
                logout();
                break;

            case R.id.txt_adv_trading_plus:
                // The back office section is collapsed first, so at most one of the two advanced
                // sections is open. Example: trading is open; tapping the back office header
                // closes trading and opens back office; tapping trading again closes back office
                // and reopens trading.
                txtAdvBackOfficePlus.setText("+");
                islinearAdvBOVisible=false;
                linearAdvSubBackoffice.setVisibility(View.GONE);
                if (islinearTrandingVisible) {
                    txtAdvTradingPlus.setText("+");
                    islinearTrandingVisible = false;
                    linearAdvSubTrading.setVisibility(View.GONE);
                } else {
                    txtAdvTradingPlus.setText("-");
                    islinearTrandingVisible = true;
                    linearAdvSubTrading.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.linear_adv_dr_tranding:
                // Same as the trading label case, so the row and its "+" label behave alike.
                txtAdvBackOfficePlus.setText("+");
                islinearAdvBOVisible=false;
                linearAdvSubBackoffice.setVisibility(View.GONE);
                if (islinearTrandingVisible) {
                    txtAdvTradingPlus.setText("+");
                    islinearTrandingVisible = false;
                    linearAdvSubTrading.setVisibility(View.GONE);
                } else {
                    txtAdvTradingPlus.setText("-");
                    islinearTrandingVisible = true;
                    linearAdvSubTrading.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.linear_dr_last_visited:
                drawerLayout.closeDrawer(Gravity.START);
                // Stores the last visited price view as the current one before showPriceView
                // builds a fresh price view fragment.
                MyGlobal.savePriceView(MyGlobal.getLastVisitedPriceView());
                // The label stored here is the fixed text "LAST VISITED".
                MyGlobal.lastSelectedPriceView = "LAST VISITED";
                showPriceView();
                break;

            case R.id.txt_adv_last_visited:
                drawerLayout.closeDrawer(Gravity.START);
                // Advanced-drawer twin of the last visited row, with identical steps.
                MyGlobal.savePriceView(MyGlobal.getLastVisitedPriceView());
                MyGlobal.lastSelectedPriceView = "LAST VISITED";
                showPriceView();
                break;

            case R.id.linear_dr_market_movers:
                drawerLayout.closeDrawer(Gravity.START);
                clickMarketMovers();
                break;

            case R.id.txt_adv_dr_priceview:
                drawerLayout.closeDrawer(Gravity.START);
                clickPriceView();
                break;

            case R.id.txt_adv_dr_transaction:
                drawerLayout.closeDrawer(Gravity.START);
                clickTransaction();
                break;

            case R.id.txt_adv_market_movers:
                drawerLayout.closeDrawer(Gravity.START);
                clickMarketMovers();
                break;

            case R.id.linear_dr_holding:
                drawerLayout.closeDrawer(Gravity.START);
                clickHolding();
                break;

            case R.id.linear_dr_exposures:
                // Guarded for guests; the exposures screen is pushed without changing
                // subscreensOnTheStack.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                ExposuresFragment exposuresFragment = ExposuresFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, exposuresFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;

            case R.id.txt_adv_exposures:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                ExposuresFragment advExposuresFragment = ExposuresFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, advExposuresFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;

            case R.id.linear_adv_dr_mutual_fund:
                // The mutual fund section toggles by itself and leaves the trading and back office
                // sections as they are.
                if (islinearAdvMFVisible) {
                    txt_adv_mutual_fund_plus.setText("+");
                    islinearAdvMFVisible = false;
                    linear_adv_sub_mutual_fund.setVisibility(View.GONE);
                } else {
                    txt_adv_mutual_fund_plus.setText("-");
                    islinearAdvMFVisible = true;
                    linear_adv_sub_mutual_fund.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txt_adv_mutual_fund_plus:
                // Same toggle as the section row, so the row and its "+" label stay in step.
                if (islinearAdvMFVisible) {
                    txt_adv_mutual_fund_plus.setText("+");
                    islinearAdvMFVisible = false;
                    linear_adv_sub_mutual_fund.setVisibility(View.GONE);
                } else {
                    txt_adv_mutual_fund_plus.setText("-");
                    islinearAdvMFVisible = true;
                    linear_adv_sub_mutual_fund.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txt_adv_dr_mf_buy_sell:
                // Buying and selling funds is refused for guests before the drawer closes.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                MutualFund mutualFund = MutualFund.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mutualFund)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_holding:
                drawerLayout.closeDrawer(Gravity.START);
                clickHolding();
                break;

            case R.id.txt_adv_back_office_plus:
                // The trading section is collapsed first, keeping at most one of the two advanced
                // sections expanded.
                txtAdvTradingPlus.setText("+");
                islinearTrandingVisible=false;
                linearAdvSubTrading.setVisibility(View.GONE);
                if (islinearAdvBOVisible) {
                    txtAdvBackOfficePlus.setText("+");
                    islinearAdvBOVisible = false;
                    linearAdvSubBackoffice.setVisibility(View.GONE);
                } else {
                    txtAdvBackOfficePlus.setText("-");
                    islinearAdvBOVisible = true;
                    linearAdvSubBackoffice.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.linear_adv_dr_back_office:
                // Same as the back office label case above.
                txtAdvTradingPlus.setText("+");
                islinearTrandingVisible=false;
                linearAdvSubTrading.setVisibility(View.GONE);
                if (islinearAdvBOVisible) {
                    txtAdvBackOfficePlus.setText("+");
                    islinearAdvBOVisible = false;
                    linearAdvSubBackoffice.setVisibility(View.GONE);
                } else {
                    txtAdvBackOfficePlus.setText("-");
                    islinearAdvBOVisible = true;
                    linearAdvSubBackoffice.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txt_adv_dr_funds:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                // The factory picks the fragment from the type. When it returns null, the drawer
                // is already closed, but nothing is pushed and the counter stays unchanged.
                Fragment mSellFund = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_FUND);
                if(mSellFund == null)
                    return ;
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mSellFund)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_holding:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                // Same null check as for funds: no fragment means no push and no count.
                Fragment mSellHolding = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_HOLDING);
                if(mSellHolding == null)
                    return ;
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mSellHolding)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_position:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                // A null result returns early, before the transaction, leaving the content frame
                // unchanged.
                Fragment mSellPosition = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_POSITION);
                if(mSellPosition == null)
                    return;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mSellPosition)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_bo_transaction:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                // Same factory pattern with the transaction type.
                Fragment mockFragmentAdvance = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_TRANSACTION);
                if(mockFragmentAdvance == null)
                    return;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mockFragmentAdvance)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_margin:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                // Same factory pattern with the margin type.
                Fragment mockFragmentAdvanceGeneric = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_MARGIN);
                if(mockFragmentAdvanceGeneric == null)
                    return ;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mockFragmentAdvanceGeneric)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_bo_ledger:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);

                Fragment mockFragment = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_LEDGER);
                // This case uses break where the others use return; both end onClick here because
                // no code follows the switch.
                if(mockFragment == null)
                    break;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mockFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_adv_dr_pl_summary:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);

                // Same factory pattern with the profit and loss summary type.
                Fragment mockFragmentAdvanceGenericPl = BackOffice.getAdvanceBackofficeFragment(AdvanceBackOfficeType.MARKETHUB_PLSUMMARY);
                if(mockFragmentAdvanceGenericPl == null)
                    return;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mockFragmentAdvanceGenericPl)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;

                break;

            case R.id.linear_adv_dr_fund_transfer:
                // Guarded here because clickFundTransfer has no guest check of its own.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                clickFundTransfer();
                break;

            case R.id.linear_adv_dr_corporate_action:
                drawerLayout.closeDrawer(Gravity.START);
                clickCorporateAction();
                break;

            case R.id.linear_adv_dr_notification:
                drawerLayout.closeDrawer(Gravity.START);
                clickNotification();
                break;

            case R.id.linear_adv_dr_advisory:
                drawerLayout.closeDrawer(Gravity.START);
                clickAdvisory();
                break;

            case R.id.linear_adv_dr_messages:
                drawerLayout.closeDrawer(Gravity.START);
                clickMessages();
                break;

            case R.id.linear_adv_dr_information:
                drawerLayout.closeDrawer(Gravity.START);
                clickInformation();
                break;

            case R.id.linear_adv_dr_prefrences:
                drawerLayout.closeDrawer(Gravity.START);
                clickPreferences();
                break;

            case R.id.linear_adv_dr_logout:
                // Same immediate logout as the normal drawer's row.
                logout();
                break;


            case R.id.txt_ledger_gm:
                // Items of the GOLDMINE back office sub-list; each is guarded for guests, closes
                // the drawer, pushes its screen and counts it.
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                LedgerGmFragment ledgerGmFragment = LedgerGmFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, ledgerGmFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_ledger_statment_gm:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                LedgerStatementFragment ledgerStatementFragment = LedgerStatementFragment.newInstance("");
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, ledgerStatementFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;

            case R.id.txt_portfolio_watch_gm:
                if (MyUserInterfaceUtility.ShowGuestAlert(this)) return;
                drawerLayout.closeDrawer(Gravity.START);
                PortfolioWatchFragment portfolioWatchFragment = PortfolioWatchFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, portfolioWatchFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                subscreensOnTheStack++;
                break;
        }
    }

    public void clickPreferences() {
        // No guest check; the settings screen opens for any session and is counted like other
        // pushed screens.
        SettingFragment preferencesFragment = SettingFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, preferencesFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack++;
    }

    /**
     * Highlights the price view tab while the content frame shows the news list, and pushes with a
     * back stack entry, unlike clickPriceView. A back press therefore returns to the screen that
     * was showing before. The counter is reset to 0 rather than incremented.
     */
    protected void clickNotificationview() {

        imgPriceView.setSelected(true);
        imgTransaction.setSelected(false);
        imgHolding.setSelected(false);
        imgMarketMovers.setSelected(false);
        imgSearch.setSelected(false);
        relTabPriceView.setBackgroundColor(ContextCompat.getColor(this, R.color.selected_tab));
        relTabTransaction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabHolding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabMarketMovers.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        relTabRecentSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        NewsFragment notificationsFragment = new NewsFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, notificationsFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        subscreensOnTheStack = 0;
    }

    @Override
    public void networkAvailable() {
        // Both connectivity callbacks pass the same three true flags; only the reason text
        // differs, so any change in connectivity triggers an autoconnect attempt.
        MyGlobal.tryToAutoconnect(true, true, true, "Network available");
    }

    @Override
    public void networkUnavailable() {
        MyGlobal.tryToAutoconnect(true, true, true, "Network Unavailable");
    }

    /**
     * Returns the constant false; its one caller, tryAutoreconnect, therefore always takes the
     * logout path in that branch.
     */
    private boolean __displayPriceViewInDebug() {
        return false;
    }

}
