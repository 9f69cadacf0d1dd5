/*
 * Checks the news screen, the notification list and push messages after sign-in, with servers
 * started per test inside signIn. waitFor polls a screen for up to ten seconds until a given text
 * is shown. deliver passes a RemoteMessage directly to the messaging service and reads back the
 * notification posted under id 0. tearDown logs out through the drawer, then stops the servers and
 * clears Firebase instances even if the logout fails.
 */
package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.activities.NotificationActivity;
import com.fenrotix.notification.MyFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsNotificationsJobTest {

    private final Device device = new Device();
    /**
     * Set by signIn and read by tearDown, so it stays null when a test fails before signing in.
     */
    private Activity main;

    /** Logs out from the drawer before the servers stop: a dropped session would log itself in again on the next test's servers. */
    @After
    public void tearDown() throws Exception {
        try {
            if (main != null && main.findViewById(R.id.linear_adv_dr_logout) != null) {
                // Uses whichever logout entry is shown in the drawer.
                Device.drawer(main, main.findViewById(R.id.linear_dr_logout).isShown() ? R.id.linear_dr_logout : R.id.linear_adv_dr_logout);
                device.idle(main, 300);
            }
        } finally {
            // Runs even when the logout throws, so the next test never finds the servers still
            // running.
            device.stopServers();
            FirebaseApp.clearInstancesForTest();
        }
    }

    private Activity signIn() throws Exception {
        Thread.sleep(1000); // lets an earlier class's dropped session give up its one retry
        device.startServers();
        return main = device.signIn(device.launch(), "USER1", "pass123", "1234");
    }


    /**
     * Runs at least once, idling 200 ms before each read. If the text never shows, it returns the
     * last texts read, so the caller's assertion prints what was on screen.
     */
    private List<String> waitFor(Activity activity, int root, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<String> shown;
        do {
            device.idle(activity, 200);
            shown = Device.texts(activity.findViewById(root));
        } while (!shown.contains(text) && System.currentTimeMillis() < end);
        return shown;
    }

    @Test
    public void newsOfTheChosenCategory() throws Exception {
        signIn();
        Device.drawer(main, R.id.linear_dr_news);
        // everything received before six this morning, newest first
        List<String> all = waitFor(main, R.id.recycler_news, "Fixed_income");
        assertEquals(24, all.size());
        assertEquals("INFY : Quarterly results: revenue up 8 percent", all.get(0));
        RecyclerView categories = main.findViewById(R.id.recycler_category);
        assertEquals("Block Deals", Device.texts(categories.getChildAt(2)).get(0));
        // The third category row, Block Deals, narrows the list to its single item.
        categories.getChildAt(2).performClick();
        assertEquals("[SBIN : Block deal in State Bank of India, Block_Details, 2026-12-10 12:18:44]",
                waitFor(main, R.id.recycler_news, "Block_Details").toString());
    }

    @Test
    public void notificationsListFromTheNotificationAddress() throws Exception {
        signIn();
        Device.drawer(main, R.id.linear_adv_dr_notification);
        // The drawer entry starts an activity, and open launches that started intent.
        Activity list = device.open(shadowOf(main).getNextStartedActivity());
        assertEquals(NotificationActivity.class, list.getClass());
        // the signed-in client's messages (TCode 32); its advisory row takes its text from the advisories loaded
        List<String> shown = waitFor(list, R.id.recycler_notification, "Risk desk");
        assertEquals("[Back office, Your ledger for November is ready., Risk desk, Margin shortfall in NSE F&O has been cleared.]",
                shown.toString());
    }

    private Notification deliver(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("123456789012@fcm.googleapis.com");
        // The data must come in key-value pairs, read two at a time.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification with id 0 is read, so each call returns the one the service has
        // just posted there.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void pushNotificationsShowAndOpenTheirScreens() throws Exception {
        signIn();
        // every CallType but 256 opens the notifications list; 32 is titled Admin
        for (String type : new String[]{"1", "2", "4", "8", "32", "64"}) {
            Notification shown = deliver("Title", "T" + type, "Body", "B" + type, "CallType", type);
            assertEquals(type.equals("32") ? "Admin" : "T" + type, shadowOf(shown).getContentTitle().toString());
            assertEquals("B" + type, shadowOf(shown).getContentText().toString());
            assertEquals(NotificationActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Opening a tap intent on CallType 2 must show the same list as the drawer entry.
        Activity list = device.open(shadowOf(deliver("Title", "T", "Body", "B", "CallType", "2").contentIntent).getSavedIntent());
        assertTrue(waitFor(list, R.id.recycler_notification, "Risk desk").contains("Back office"));

        // news opens the main screen with the news over the price view
        Notification news = deliver("Title", "News", "Body", "Markets", "CallType", "256");
        // CallType 256 opens MainActivity, not the notification list.
        Intent tap = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Activity opened = device.open(tap);
        assertTrue(waitFor(opened, R.id.recycler_news, "Commentary").contains("Markets open higher on global cues"));
        // Back from the news must leave the price view, whose header contains Symbol.
        opened.onBackPressed();
        shadowOf(opened.getMainLooper()).idle();
        assertTrue(Device.texts(opened.findViewById(R.id.content_frame)).contains("Symbol"));

        // a link in the message makes the tap open it in the browser
        Notification linked = deliver("Title", "Offer", "Body", "Read more", "CallType", "1", "ImageNavigation", "https://broker.example/offer");
        // With ImageNavigation set, the tap becomes an ACTION_VIEW intent for that address,
        // replacing the screen intent.
        Intent browse = shadowOf(linked.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://broker.example/offer", browse.getDataString());
    }
}
