/*
 * Stand-in for the Android device that runs the app (Robolectric is the host here), shared by the start driver and
 * the job tests: it starts the stand-in servers of stubs/ on this machine, creates the manifest's providers as a
 * device does, keeps the device's saved connection settings on the app's "Loopback" profile, starts the launcher
 * found through the manifest, types and taps what a user does, runs the main looper and shows the screens reached.
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.database.Helper;
import com.velvidex.exchangeprotocols.startup.TcpConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.backoffice.BackOfficeServer;
import stubs.broker.BrokerServer;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    public final Properties settings = new Properties();
    private BackOfficeServer backOffice;
    private BrokerServer broker;

    public Device() {
        try (FileInputStream in = new FileInputStream("stubs/standins.properties")) {
            settings.load(in);
        } catch (IOException none) {
            // the servers' own defaults
        }
    }

    public String setting(String key) {
        return settings.getProperty(key, "").trim();
    }

    public void startServers() throws IOException {
        backOffice = new BackOfficeServer(settings);
        broker = new BrokerServer(settings);
        backOffice.start();
        broker.start();
    }

    public void stopServers() {
        if (broker != null) broker.stop();
        if (backOffice != null) backOffice.stop();
    }

    /** Starts from a signed-out app: a session an earlier test left, and its retries, end before the servers start. */
    public void startSignedOut() throws Exception {
        signOut();
        Thread.sleep(1000);
        startServers();
    }

    public void signOutAndStop() {
        signOut();
        stopServers();
    }

    /** Signs out as the main screen's logout does, so that no session outlives its test. */
    public static void signOut() {
        MyGlobal.isManualLogOff = true;
        MyGlobal.disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
        MyGlobal.disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
        MyGlobal.disconnectOps(true, TcpConnection.DisconnectSource.FORCED);
    }

    /** The drawer's Log out, so that the next test's sign-in starts from the login screen. */
    public void logOut(Activity main) throws InterruptedException {
        if (main == null || main.findViewById(R.id.linear_adv_dr_logout) == null) return;
        main.findViewById(R.id.linear_adv_dr_logout).performClick();
        idle(main, 500);
    }

    /** Taps Yes on the dialog shown last. */
    public void confirm(Activity activity) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        Button yes = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        idle(activity, 300);
    }

    public static void dismissDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    /** Opens the main screen's drawer and taps the rows given, in order. */
    public static void drawer(Activity main, int... rows) {
        View v = main.findViewById(R.id.content_frame);
        while (!(v instanceof DrawerLayout)) v = (View) v.getParent();
        ((DrawerLayout) v).openDrawer(GravityCompat.START, false);
        for (int id : rows) main.findViewById(id).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /** Creates the providers the manifest declares and selects the Loopback connection profile, then starts the launcher. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);

        // the rows the login settings screen saves when a profile is chosen
        ConnectionProfile loopback = Constants.getConnectionProfiles().get("Loopback");
        Helper saved = new Helper(app);
        saved.replaceGlobalParameter(3, loopback.InteractiveIP);
        saved.replaceGlobalParameter(4, Integer.toString(loopback.InteractivePort));
        saved.replaceGlobalParameter(5, loopback.BroadcastIP);
        saved.replaceGlobalParameter(6, Integer.toString(loopback.BroadcastPort));
        saved.replaceGlobalParameter(21, loopback.ChartserverIP);
        saved.replaceGlobalParameter(22, Integer.toString(loopback.ChartserverPort));
        saved.replaceGlobalParameter(24, loopback.GuestBroadcastIP);
        saved.replaceGlobalParameter(25, Integer.toString(loopback.GuestBroadcastPort));
        saved.replaceGlobalParameter(16, loopback.Name);
        saved.close();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    /** Starts the activity an intent names, as the device does when the app starts it. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** Types the user's credentials on the login screen, taps Sign In and returns the screen the app settles on. */
    public Activity signIn(Activity login, String user, String password, String verificationCode) throws Exception {
        type(login, R.id.txtUserID, user);
        type(login, R.id.txtPassword, password);
        type(login, R.id.txtVerificationCode, verificationCode);
        login.findViewById(R.id.btn_signin).performClick();
        return runUntilSettled(login, 30000);
    }

    public void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until a new screen starts or a message is shown, for at most the given time. */
    public Activity runUntilSettled(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        while (System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                return open(next);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing() && !(dialog instanceof ProgressDialog))
                return activity;
            if (ShadowToast.shownToastCount() > toasts)
                return activity;
            Thread.sleep(100);
        }
        return activity;
    }

    /** Runs the main looper for the given time, so that what the servers send reaches the screen. */
    public void idle(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The texts a user sees under a view (password fields hidden). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0 && textView.getTransformationMethod() instanceof PasswordTransformationMethod)
                text = "(hidden)";
            if (text.toString().trim().length() > 0)
                out.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    /** Prints the screen's texts, the latest message and any dialog, and saves them as target/start-NAME*.png. */
    public void show(Activity activity, String name) throws IOException {
        System.out.println("== Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        for (String text : texts(root))
            System.out.println("   " + text);
        save(root, "target/start-" + name + ".png");
        if (ShadowToast.getLatestToast() != null)
            System.out.println("== Message: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog:");
            View dialogRoot = dialog.getWindow().getDecorView();
            for (String text : texts(dialogRoot))
                System.out.println("   " + text);
            save(dialogRoot, "target/start-" + name + "-dialog.png");
        }
    }

    private static void save(View view, String file) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }
}
