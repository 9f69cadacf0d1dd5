/*
 * Checks the login screen's refusals and its launch setup. The launcher intent must open
 * LoginActivity under AppController. The sign-in button must answer a blank user id, a bad
 * password or a bad verification code with an alert before connecting. Each case clicks sign-in,
 * idles the main looper so the alert is posted, and reads the latest dialog's message.
 */
package com.fenrotix.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.utils.AppController;
import com.velvidex.exchangeprotocols.MyGlobal;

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
        // The login layout reported by Constants.master must be the one the launched activity
        // uses.
        assertEquals(R.layout.activity_login, Constants.master.loginLayout());
        assertNotNull(activity.findViewById(R.id.btn_signin));

        ((EditText) activity.findViewById(R.id.txtUserID)).setText("");
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("ABC123");
        ((EditText) activity.findViewById(R.id.txtVerificationCode)).setText("1234");
        activity.findViewById(R.id.btn_signin).performClick();
        // Idling runs the work the click posted, so the alert exists before it is read.
        shadowOf(activity.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals("Blank Username not allowed",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void passwordAndVerificationCodeRulesRefuseBeforeConnecting() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two-item cases keep the code 1234 and vary the password; three-item cases use a valid
        // password and vary the code. The last item is the expected message. "user1" is refused
        // although the user id is "USER1", and "0123" is refused although it has four digits.
        String[][] cases = {
                { "user1", "Password cannot be UserID" },
                { "", "Blank Password not allowed" },
                { "ab1", "Password length should be greater than 6 characters" },
                { "abcdefg", "Password should be alphanumeric" },
                { "1234567", "Password should be alphanumeric" },
                { "abc123", "", "Verification Code cannot be blank" },
                { "abc123", "12a4", "Verification Code should be a four digit number only" },
                { "abc123", "0123", "Verification Code should be exactly four digits" } };
        for (String[] c : cases) {
            // The dialog is captured before the click; finding the same object afterwards shows
            // that the refusal put no new connecting dialog in its place.
            ProgressDialog connecting = MyGlobal.startupDialog;
            ((EditText) activity.findViewById(R.id.txtUserID)).setText("USER1");
            ((EditText) activity.findViewById(R.id.txtPassword)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.txtVerificationCode)).setText(c.length == 3 ? c[1] : "1234");
            activity.findViewById(R.id.btn_signin).performClick();
            shadowOf(activity.getMainLooper()).idle();

            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[c.length - 1], ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            // Dismissed so that the next case's latest dialog is its own alert.
            alert.dismiss();
            assertSame(connecting, MyGlobal.startupDialog);
        }
    }
}
