package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.notification.MyFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.velvidex.exchangeprotocols.MyGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsInformationJobTest {

    private final Device device = new Device();
    private Activity main;

    /** Logs out from the drawer before the servers stop: a dropped session would log itself in again on the next test's servers. */
    @After
    public void tearDown() throws Exception {
        try {
            if (main != null && main.findViewById(R.id.linear_adv_dr_logout) != null) {
                Device.drawer(main, main.findViewById(R.id.linear_dr_logout).isShown() ? R.id.linear_dr_logout : R.id.linear_adv_dr_logout);
                device.idle(main, 300);
            }
        } finally {
            device.stopServers();
            FirebaseApp.clearInstancesForTest();
        }
    }

    private Activity signIn() throws Exception {
        Thread.sleep(1000); // lets an earlier class's dropped session give up its one retry
        device.startServers();
        return main = device.signIn(device.launch(), "USER1", "pass123", "1234");
    }


    private void page(Activity main, int index) {
        ((ViewPager) main.findViewById(R.id.viewpager_settings)).setCurrentItem(index, false);
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void settingsChangePriceViewTopicsAndLoginSecurity() throws Exception {
        signIn();
        int layout = MyGlobal.priceViewSettings.getLayout(), border = MyGlobal.LineBorder, spacing = MyGlobal.LineSpacing;
        try {
            Device.drawer(main, R.id.linear_adv_dr_prefrences);
            ((Spinner) main.findViewById(R.id.spinner_layout)).setSelection(5);
            ((CheckBox) main.findViewById(R.id.chkLineBorder)).setChecked(border == 0);
            device.type(main, R.id.txtLineSpacing, "4");
            main.findViewById(R.id.btn_done).performClick();
            assertEquals(5, MyGlobal.priceViewSettings.getLayout());
            assertEquals(border == 0 ? 1 : 0, MyGlobal.LineBorder);
            assertEquals(4, MyGlobal.LineSpacing);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            main = device.open(next);

            Device.drawer(main, R.id.linear_adv_dr_prefrences);
            page(main, 1);
            int topics = MyFirebaseMessagingService.getTopicFromPrefs(main);
            main.findViewById(R.id.news_switch).performClick();
            assertEquals(topics ^ MyFirebaseMessagingService.Topics.news, MyFirebaseMessagingService.getTopicFromPrefs(main));
            // every topic switched off stays off when the screen is opened again
            for (int id : new int[]{R.id.general_switch, R.id.research_calls_switch, R.id.radar_switch, R.id.holding_switch, R.id.reminder_switch, R.id.news_switch})
                ((CompoundButton) main.findViewById(id)).setChecked(false);
            Device.drawer(main, R.id.linear_adv_dr_prefrences);
            page(main, 1);
            assertEquals(0, MyFirebaseMessagingService.getTopicFromPrefs(main));
            assertFalse(((CompoundButton) main.findViewById(R.id.general_switch)).isChecked());

            page(main, 2);
            main.findViewById(R.id.rdVC).performClick();
            assertEquals(2, MyGlobal.GetLoginSecurity());
        } finally {
            MyGlobal.priceViewSettings.setValues(layout, MyGlobal.priceViewSettings.ColorOnChange2(), false, 0,
                    MyGlobal.priceViewSettings.getContents());
            MyGlobal.LineBorder = border;
            MyGlobal.LineSpacing = spacing;
        }
    }

    @Test
    public void informationShowsTheSessionAndOpensItsLinks() throws Exception {
        signIn();
        Device.drawer(main, R.id.linear_adv_dr_information);
        // the signed-in user, the member's segments and name from the user globals the OPS sent
        List<String> shown = Device.texts(main.findViewById(R.id.content_frame));
        assertEquals("USER1", shown.get(shown.indexOf("User ID") + 1));
        assertEquals("[NSE, Open, 12345, " + device.setting("broker.sebiRegistration") + "]",
                shown.subList(shown.indexOf("NSE"), shown.indexOf("NSE") + 4).toString());
        assertTrue(shown.contains(device.setting("broker.companyName")));
        assertEquals("http://www.nseindia.com/", link(R.id.btn_nse));
        assertEquals(device.setting("broker.companySite"), link(R.id.btn_member));
        assertEquals(main.getString(R.string.help_url), link(R.id.btn_help));
    }

    /** Taps the link, returns the address its page loads and goes back to the information screen. */
    private String link(int button) {
        main.findViewById(button).performClick();
        shadowOf(main.getMainLooper()).idle();
        String url = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        return url;
    }
}
