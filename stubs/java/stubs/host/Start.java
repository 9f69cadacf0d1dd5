/*
 * Stand-in for the Android device that runs the app: Robolectric is the host here. It starts the launcher found
 * through the manifest, with the app's Application, types what a user types, runs the main looper, and prints and
 * saves (target/start-*.png) each screen it reaches, with the stand-in servers of stubs/ running on this machine.
 * Run: mvn -B -q test -Dtest=stubs.host.Start (see README).
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.database.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backoffice.BackOfficeServer;
import stubs.broker.BrokerServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final Properties settings = new Properties();

    @Test
    public void start() throws Exception {
        try (FileInputStream in = new FileInputStream("stubs/standins.properties")) {
            settings.load(in);
        } catch (java.io.IOException none) {
            // defaults below
        }
        BackOfficeServer backOffice = new BackOfficeServer(settings);
        BrokerServer broker = new BrokerServer(settings);
        backOffice.start();
        broker.start();
        try {
            run();
        } finally {
            broker.stop();
            backOffice.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the device does, the providers the manifest declares are created at the app's start.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);

        // The device's saved connection settings select the profile for this machine, as the login settings do.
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
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        show(activity, "launch");

        ((TextView) activity.findViewById(R.id.txtUserID)).setText(setting("start.user", "USER1"));
        ((TextView) activity.findViewById(R.id.txtPassword)).setText(setting("start.password", ""));
        ((TextView) activity.findViewById(R.id.txtVerificationCode)).setText(setting("start.verificationCode", ""));
        activity.findViewById(R.id.btn_signin).performClick();

        Activity reached = runUntilSettled(activity);
        // let the screen fill from the servers (price views, ticks) before it is shown
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            shadowOf(reached.getMainLooper()).idle();
            Thread.sleep(100);
        }
        show(reached, "signin");
    }

    private String setting(String key, String fallback) {
        return settings.getProperty(key, fallback).trim();
    }

    /** Runs the main looper until a new screen starts or a message is shown, for at most 30 seconds. */
    private Activity runUntilSettled(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        int toasts = ShadowToast.shownToastCount();
        while (System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(cls, next).setup().get();
                    shadowOf(activity.getMainLooper()).idle();
                    return activity;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog))
                return activity;
            if (ShadowToast.shownToastCount() > toasts)
                return activity;
            Thread.sleep(100);
        }
        return activity;
    }

    private void show(Activity activity, String name) throws Exception {
        System.out.println("== Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, "target/start-" + name + ".png");
        if (ShadowToast.getLatestToast() != null)
            System.out.println("== Message: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog:");
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            save(dialogRoot, "target/start-" + name + "-dialog.png");
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0 && textView.getTransformationMethod() instanceof PasswordTransformationMethod)
                text = "(hidden)";
            if (text != null && text.toString().trim().length() > 0)
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i));
        }
    }

    private static void save(View view, String file) throws Exception {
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
