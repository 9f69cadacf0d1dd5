package com.fenrotix.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsTheFlavourLoginAndRefusesABlankUserId() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenrotix");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(R.layout.activity_login, Constants.master.loginLayout());
        assertNotNull(activity.findViewById(R.id.btn_signin));

        ((EditText) activity.findViewById(R.id.txtUserID)).setText("");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("ABC123");
        ((EditText) activity.findViewById(R.id.txtVerificationCode)).setText("1234");
        activity.findViewById(R.id.btn_signin).performClick();
        shadowOf(activity.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals("Blank Username not allowed",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
