/*
 * Runs the sign-in screen. It checks the user ID, password and four-digit verification code,
 * copies them into MyGlobal, shows a shared progress dialog and calls MyGlobal.connectOps. When a
 * login fails, the reason comes back through MyGlobal.failedLoginEvent, and setParameters turns it
 * into the matching dialog or change screen. The change-password and change-verification screens
 * are started for results 1 and 2, and a successful return runs BeginLogin again with the new
 * value held pending. At startup a registered guest can connect at once; otherwise a biometric
 * prompt or verification-code dialog can refill the form from stored credentials and log in.
 */
package com.fenrotix.loginRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Besides handling its own clicks, the activity is the Guest update listener, so a guest
 * connection finishing elsewhere can move it on to MainActivity through Update.
 */
public class LoginActivity extends AppCompatActivity
        implements View.OnClickListener, IGeneralUpdateable {

    // region Variables
    private RelativeLayout relative_main;

    private CustomEditText txtUserID;
    private CustomEditText txtPassword;
    private CustomEditText txtVerificationCode;

    private CustomTextButton btnSignin;
    private CustomText txtForgotPassword;
    private CustomText txtForgotVerification;
    private CustomText btnNewPassword;
    private CustomText btnNewVerificationCode;
    private CustomText txtAppName;

    private LinearLayout linear_setting;
    private CustomText txtOpenAccount;

    /**
     * A replacement password chosen on the change-password screen; BeginLogin hands it to
     * MyGlobal.newPassword alongside the current one, and an empty value means no change is
     * requested.
     */
    private String newPassword = "";
    /**
     * A replacement verification code from the change-verification screen, sent with the next
     * login the same way as newPassword; empty means none is pending.
     */
    private String newVerificationCode = "";

    private CustomText txtIpo;

    AppCompatImageView img_password;
    AppCompatImageView img_verification;
    private ImageView img_logo;
    private LinearLayout linear_guest;

    /**
     * Tracks whether the password field currently shows plain text, so each tap on img_password
     * flips between the two transformation methods and eye icons.
     */
    boolean isPasswordVisible = false;
    boolean isVerificationVisible = false;

    /**
     * Set when a guest connection is under way; Update only navigates to the main screen while
     * this is true, and onClick clears it so an ordinary click cancels that pending navigation.
     */
    private boolean _isGuestLogin = false;
    private CustomText txt_create_pin;

    /**
     * Biometric callbacks are delivered on this single background thread, which is why every
     * callback below hops to the UI thread before touching views or showing a Toast.
     */
    Executor newExecutor = Executors.newSingleThreadExecutor();
    /**
     * Host activity handed to BiometricPrompt and to the verification-code dialog.
     */
    FragmentActivity activity = this;
    /**
     * On success the stored credentials from MyGlobal are written back into the form and
     * BeginLogin runs, so the biometric path still goes through the same validation as a typed
     * login.
     */
    final BiometricPrompt.AuthenticationCallback myBiometricCallback = new BiometricPrompt.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginActivity.this, errString, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fills the fields rather than setting MyGlobal directly, because BeginLogin
                    // reads and uppercases the values from these views.
                    txtUserID.setText(MyGlobal.userID);
                    txtPassword.setText(MyGlobal.password);
                    txtVerificationCode.setText(MyGlobal.verificationCode);
                    BeginLogin();
                }
            });
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginActivity.this, "Biometric Authentication Failed", Toast.LENGTH_SHORT).show();

                }
            });
        }
    };
    // endregion

    /**
     * Activity Events
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Reopened with extras while the ops connection is still alive, the login form is skipped
        // and MainActivity is shown instead.
        if( getIntent().getExtras() != null )
        {
            if( MyGlobal.isOpsConnected() )
            {
                startActivity( new Intent( LoginActivity.this, MainActivity.class) );
                finish();
            }
        }

        // Keep the screen on
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // The layout comes from Constants.master, so each build flavour can supply its own login
        // screen; every findViewById in initialize depends on these IDs existing in it.
        setContentView( Constants.master.loginLayout() );

        // Tablets may rotate freely, while phones are held in portrait.
        MyUIGlobals.Init( LoginActivity.this );
        if( MyUIGlobals.isTablet(LoginActivity.this) ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
        }
        else{
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }

        initialize();

        if( !Constants.master.isGuestLoginEnabled() )
            linear_guest.setVisibility( View.GONE );

        // Prefills the user ID from stored globals at key 15; IDs that start with an underscore
        // are blanked, the same rule setParameters applies to MyGlobal.userID.
        String tmpUserID = MyGlobal.globals.get( 15, "" );
        if( tmpUserID.startsWith( "_" ) )
        {
            tmpUserID = "";
        }
        txtUserID.setText( tmpUserID );
        // Runs after the prefill so a pending failed-login event can overwrite the user ID or
        // restore the password and code fields.
        setParameters();

        if( Constants.isOpenAccount )
            txtOpenAccount.setVisibility( View.VISIBLE );
        else
            txtOpenAccount.setVisibility( View.GONE );

        if( Constants.isIpoUrl )
            txtIpo.setVisibility( View.VISIBLE );
        else
            txtIpo.setVisibility( View.GONE );

        if( Constants.isCreatePin )
            txt_create_pin.setVisibility( View.VISIBLE );
        else
            txt_create_pin.setVisibility( View.GONE );

        // Guest auto-login comes first; the biometric or verification-code shortcut is offered
        // only when no registered guest was connected.
        if( !TryConnectGuest() ) {
            TryBiometricLogin();
        }
    }

    /**
     * Every condition must hold: no manual log-off, guest login enabled, bypass for registered
     * guests enabled and a Registered guest status. Only then is a guest user built, its ID stored
     * and the chart server connection started; the move to MainActivity happens later in Update. A
     * true result tells onCreate to skip the biometric prompt.
     */
    private boolean TryConnectGuest(){
        if( MyGlobal.isManualLogOff )
            return false;
        if( !Constants.master.isGuestLoginEnabled() )
            return false;
        if( !Constants.master.bypassLoginForRegisteredGuest() )
            return false;
        if( Guest.Status().value != Guest.StatusEnum.Registered.value )
            return false;

        _isGuestLogin = true;
        UserGlobalsInfo localUserDetails = new UserGlobalsInfo( new Guest() );
        MyGlobal.userDetails.updateUserDetailsFromPacket( localUserDetails );
        MyGlobal.userID = Guest.ID();
        MyGlobal.connectChartServer( null, true, false );

        return true;
    }

    /**
     * Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the fragment
     * back stack immediately.
     */
    protected void clearBackstack() {
        getSupportFragmentManager().popBackStackImmediate( null, FragmentManager.POP_BACK_STACK_INCLUSIVE );
    }

    /**
     * Initialization
     */
    public void initialize() {
        txtUserID = findViewById( R.id.txtUserID );
        txtPassword = findViewById( R.id.txtPassword );
        txtVerificationCode = findViewById( R.id.txtVerificationCode );
        btnSignin = findViewById( R.id.btn_signin );
        txtForgotPassword = findViewById( R.id.txtForgotPassword );
        txtForgotVerification = findViewById( R.id.txtForgotVerification );
        btnNewPassword = findViewById( R.id.btnNewPassword );
        btnNewVerificationCode = findViewById( R.id.btnNewVerificationCode );
        linear_setting = findViewById( R.id.linear_setting );
        txtOpenAccount = findViewById( R.id.txt_open_account );
        relative_main = findViewById( R.id.relative_main );
        txtAppName = findViewById( R.id.txtAppName );
        linear_guest = findViewById( R.id.linear_guest );
        img_password = findViewById( R.id.img_password );
        img_verification = findViewById( R.id.img_verification );
        img_logo = findViewById( R.id.img_logo );
        txtIpo = findViewById( R.id.txt_ipo );
        txt_create_pin = findViewById( R.id.txt_create_pin );

        // The same text literal gives the underline span its end index, so both copies must change
        // together.
        SpannableString spannableText = new SpannableString("Create PIN / FingerPrint");
        spannableText.setSpan(new UnderlineSpan(), 0, "Create PIN / FingerPrint".length(), 0);
        txt_create_pin.setText(spannableText);

        SpannableString spannable = new SpannableString("Open an account?");
        spannable.setSpan(new UnderlineSpan(), 0, "Open an account?".length(), 0);
        txtOpenAccount.setText(spannable);

        SpannableString string = new SpannableString("IPO");
        string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        txtIpo.setText(string);

        btnSignin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        txtForgotVerification.setOnClickListener(this);
        btnNewPassword.setOnClickListener(this);
        btnNewVerificationCode.setOnClickListener(this);
        linear_setting.setOnClickListener(this);
        txtOpenAccount.setOnClickListener(this);
        linear_guest.setOnClickListener( this );
        img_password.setOnClickListener(this);
        img_verification.setOnClickListener(this);
        txtIpo.setOnClickListener(this);

        txtAppName.setText( getString( R.string.app_name ) );
    }

    /**
     * Guest updates are subscribed only while the activity is in the foreground; onPause
     * unsubscribes with null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MyUIGlobals.Init( LoginActivity.this );

        Guest.subscribe( this );

        // IsStartUpdate is a one-shot flag, cleared before the store page is opened so it does not
        // reopen on every resume. A failure to start the store intent is ignored.
        if(Guest.IsStartUpdate){
            Guest.IsStartUpdate = false;
            try {
                startActivity( new Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
            } catch ( Exception ex ){ }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Guest.subscribe( null );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissStartup();
    }

    /**
     * The startup dialog lives in MyGlobal and may have been created by another activity. A dialog
     * built with an Activity context reports a ContextThemeWrapper whose base context is that
     * activity, so the dialog is dismissed only when that base is this screen. Either way a
     * showing dialog's global reference is cleared, and any exception here is swallowed so
     * teardown cannot fail.
     */
    private void dismissStartup(){
        try {
            if (MyGlobal.startupDialog == null)
                return;
            if( MyGlobal.startupDialog.isShowing() ){
                boolean dismissIt = MyGlobal.startupDialog.getContext() instanceof ContextThemeWrapper;
                if( dismissIt ) {
                    dismissIt = ( ( ContextThemeWrapper ) MyGlobal.startupDialog.getContext() ).getBaseContext() ==
                            LoginActivity.this;
                }
                if( dismissIt ) {
                    MyGlobal.startupDialog.dismiss();
                    MyGlobal.startupDialog = null;
                }
                else{
                    MyGlobal.startupDialog = null;
                }
            }
        }
        catch ( Exception ex ){
        }
    }

    // Get result back from the change password / change verification screens
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        MyUIGlobals.Init( LoginActivity.this );

        // Result 1 comes from ChangePasswordActivity and 2 from ChangeVerificationActivity. The
        // new value is read from MyGlobal and becomes pending, then the login is retried
        // automatically. Result 3 from the forgot screen needs no action here.
        if( requestCode == 1 && resultCode == Activity.RESULT_OK ) {
            newPassword = MyGlobal.newPassword;
            BeginLogin();
        }

        if( requestCode == 2 && resultCode == Activity.RESULT_OK ) {
            newVerificationCode = MyGlobal.newVerificationCode;
            BeginLogin();
        }
    }

    /**
     * Show Main Page
     */
    public void showPriceView() {
        // CLEAR_TASK with NEW_TASK makes MainActivity the new root, so Back never returns to this
        // login screen.
        Intent intent = new Intent( LoginActivity.this, MainActivity.class ).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK ).addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( intent );
        finish();
    }

    /**
     * Set Detail To Parameter For Login
     */
    public void setParameters() {

        // A value of -1 means no failed login to handle, and only the user ID is restored. When
        // bit 1 of Constants.flag is set the last ID is shown unless it starts with an underscore;
        // otherwise the field stays empty.
        if( MyGlobal.failedLoginEvent == -1 ) {
            if( ( Constants.flag & 1 ) == 1 ) {
                if( MyGlobal.userID.startsWith( "_" ) )
                    txtUserID.setText( "" );
                else
                    txtUserID.setText( MyGlobal.userID );
            }
            else {
                txtUserID.setText( "" );
            }
            return;
        }

        // When a new password was pending, it is the value to put back in the password field. For
        // example, old "ABC123" with pending "XYZ789" restores "XYZ789" in cases 11, 12 and 13.
        String oldPassword = MyGlobal.password;
        if( ( !MyGlobal.newPassword.equals( "" ) ) ) {
            oldPassword = MyGlobal.newPassword;
        }

        // Restore the fields and prompt according to the failed login reason
        switch( MyGlobal.failedLoginEvent ) {
            // The server reported an expired password. Both credentials are restored, then a
            // dialog leads to the change-password screen (result 1).
            case 1:
                txtPassword.setText( MyGlobal.password );
                txtVerificationCode.setText( MyGlobal.verificationCode );
                newVerificationCode = MyGlobal.newVerificationCode;
                dialogPasswordExpire( "Your password has expired." );
                break;
            // Expired verification code. A pending new password is promoted to the current
            // password and the pending value cleared on both sides before the dialog opens the
            // change-verification screen.
            case 11:
                txtPassword.setText( oldPassword );
                if( ( !MyGlobal.newPassword.equals( "" ) ) ) {
                    MyGlobal.newPassword = "";
                    MyGlobal.password = oldPassword;
                    newPassword = "";
                }

                txtVerificationCode.setText( MyGlobal.verificationCode );
                dialogVerificationExpire( "Your verificationcode has expired." );
                break;
            // Opens the change-verification screen directly, without the explanatory dialog.
            case 12:
                txtPassword.setText( oldPassword );
                txtVerificationCode.setText( MyGlobal.verificationCode );
                showNewVerification();
                break;
            case 3:
                txtVerificationCode.setText( MyGlobal.verificationCode );
                newVerificationCode = MyGlobal.newVerificationCode;
                break;
            // The new password was rejected because it was used before, so the change-password
            // screen reopens with that message.
            case 2:
                txtPassword.setText( MyGlobal.password );
                txtVerificationCode.setText( MyGlobal.verificationCode );
                newVerificationCode = MyGlobal.newVerificationCode;
                showNewPassword( "New password entered is not valid. It should not match one of our last set passwords." );
                break;
            case 13:
                txtPassword.setText( oldPassword );
                break;
            default:
                break;
        }
        // Reset so the same failure is not replayed the next time this method runs.
        MyGlobal.failedLoginEvent = -1;
    }

    /**
     * Change Password Page
     */
    private void showNewPassword(String errorMsg) {
        // All three values are uppercased to match what BeginLogin sends. Request code 1 routes
        // the result back to onActivityResult.
        Intent intent = new Intent( LoginActivity.this, ChangePasswordActivity.class );
        intent.putExtra( "mUserID", txtUserID.getText().toString().toUpperCase() );
        intent.putExtra( "mVerification", txtVerificationCode.getText().toString().toUpperCase() );
        intent.putExtra( "mPassword", txtPassword.getText().toString().toUpperCase() );
        intent.putExtra( "mErrorMsg", errorMsg );
        startActivityForResult( intent, 1 );
    }

    /**
     *  Change Verification Page
     */
    private void showNewVerification() {
        // Request code 2 makes onActivityResult adopt MyGlobal.newVerificationCode and retry the
        // login.
        Intent intent = new Intent( LoginActivity.this, ChangeVerificationActivity.class );
        intent.putExtra( "mUserID", txtUserID.getText().toString().toUpperCase() );
        intent.putExtra( "mVerification", txtVerificationCode.getText().toString().toUpperCase() );
        intent.putExtra( "mPassword", txtPassword.getText().toString().toUpperCase() );
        startActivityForResult( intent, 2 );
    }

    /**
     * Forgot Password/Verification Code Page
     */
    private void showForgot(Boolean isPassword) {
        // Shared by both forgot links; mIsPassword tells the screen which credential is being
        // recovered, and request code 3 needs no result handling.
        Intent intent = new Intent( LoginActivity.this, ForgotPasswordActivity.class );
        intent.putExtra( "mIsPassword", isPassword );
        intent.putExtra( "mUserID", txtUserID.getText().toString().toUpperCase() );
        startActivityForResult( intent, 3 );
    }

    /**
     * Show Alert
     *
     * @param message (Alert Content)
     */
    private void showAlert( String message ) {
        AlertDialog alertDialog = new AlertDialog.Builder( LoginActivity.this ).create();
        alertDialog.setTitle( "LOGIN" );
        alertDialog.setMessage( message );
        alertDialog.setButton( AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        } );
        alertDialog.show();
    }

    /**
     * Check Login Detail Is Ok Or Not
     */
    private boolean isOK() {
        // All three values are uppercased before checking, matching how BeginLogin stores them;
        // the first failing rule shows its message in an alert and stops the login.
        String sUserID = txtUserID.getText().toString().toUpperCase();
        String sPassword = txtPassword.getText().toString().toUpperCase();
        String sVerificationCode = txtVerificationCode.getText().toString().toUpperCase();

        if( sUserID.equals( "" ) ) {
            showAlert( "Blank Username not allowed" );
            return false;
        }

        String errMsg = isPasswordOK( sPassword, sUserID );
        if( errMsg != null ) {
            showAlert( errMsg );
            return false;
        }

        errMsg = isVerificationOK( sVerificationCode );
        if( errMsg != null ) {
            showAlert( errMsg );
            return false;
        }

        return true;
    }

    /**
     * Rules are checked in order and the first failure message is returned; null means the
     * password passes. For example, "ABC123" has length 6, a digit and a letter, so it passes,
     * while "ABCDEF" fails as not alphanumeric. The UserID comparison comes before the blank
     * check, but isOK already rejects a blank user ID.
     */
    public static String isPasswordOK( String sPassword, String sUserID )
    {
        if( sPassword.equals( sUserID ) )
            return "Password cannot be UserID";

        if( sPassword.equals( "" ) )
            return "Blank Password not allowed";

        if( sPassword.length() < 6 )
            return "Password length should be greater than 6 characters";

        if( !containsDigit( sPassword ) )
            return "Password should be alphanumeric";

        if( !containsAlpha( sPassword ) )
            return "Password should be alphanumeric";

        return null;
    }

    /**
     * The assignment inside the condition records the result and stops at the first digit; null or
     * empty input yields false.
     */
    private static boolean containsDigit( String s )
    {
        boolean containsDigit = false;

        if( s != null && !s.isEmpty() )
        {
            for( char c : s.toCharArray() )
            {
                if( containsDigit = Character.isDigit( c ) )
                {
                    break;
                }
            }
        }

        return containsDigit;
    }

    /**
     * Same pattern as containsDigit, stopping at the first letter found by Character.isLetter.
     */
    private static boolean containsAlpha( String s )
    {
        boolean containsAlpha = false;

        if( s != null && !s.isEmpty() )
        {
            for( char c : s.toCharArray() )
            {
                if( containsAlpha = Character.isLetter( c ) )
                {
                    break;
                }
            }
        }

        return containsAlpha;
    }

    /**
     * Returns null for a valid code or an error message. Blank or null gives the blank message.
     * Non-numeric text makes Integer.valueOf throw, leaving the "four digit number only" message.
     * A parsed value must fall in 1000 to 9999, so "0123" parses to 123 and fails as not exactly
     * four digits, "12345" fails the same way, and "4821" passes.
     */
    public static String isVerificationOK( String sVerificationCode )
    {
        String errMsg = null;
        if( sVerificationCode != null && !sVerificationCode.isEmpty() )
        {
            errMsg = "Verification Code should be a four digit number only";
            try
            {
                int iVerificationCode = Integer.valueOf( sVerificationCode );
                if( iVerificationCode < 1000 || iVerificationCode > 9999 )
                {
                    errMsg = "Verification Code should be exactly four digits";
                }
                else
                {
                    errMsg = null;
                }
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            errMsg = "Verification Code cannot be blank";
        }
        return errMsg;
    }

    /**
     * Entry point for every login path, whether sign-in button, biometric success, verification
     * dialog or a returned change screen; nothing is sent unless isOK passes.
     */
    private void BeginLogin()
    {
        if( !isOK() ) {
            return;
        }

        runOnUiThread( new Runnable() {
            public void run() {

                // Save Data To Global Variable
                MyGlobal.userID = txtUserID.getText().toString().toUpperCase();
                MyGlobal.password = txtPassword.getText().toString().toUpperCase();
                // The verification code is stored as typed, since it is numeric; the user ID and
                // password are uppercased above.
                MyGlobal.verificationCode = txtVerificationCode.getText().toString();
                MyGlobal.newPassword = newPassword;
                MyGlobal.newVerificationCode = newVerificationCode;

                // The dialog is shown before connectOps so it is already registered in
                // MyGlobal.startupDialog when authentication progress starts.
                startProgressDialog();

                // Make Connection and authenticate
                MyGlobal.connectOps();
            }
        } );
    }

    /**
     * A fresh dialog replaces any earlier global reference each time; it cannot be cancelled by
     * the user, and it is not shown while the activity is finishing, to avoid attaching a window
     * to a closing activity.
     */
    private void startProgressDialog(){
        // Recreate Startup dialog
        ProgressDialog startupDialog = new ProgressDialog( LoginActivity.this );
        MyGlobal.startupDialog = startupDialog;


        startupDialog.setTitle( "LOGIN" );
        startupDialog.setMessage( "Starting Authentication..." );
        startupDialog.setCancelable( false );

        if(!this.isFinishing()){
            // show dialog
            startupDialog.show();
        }

    }
    @Override
    public void onClick( View view ) {
        // Any click first cancels a pending guest navigation; the guest branch below sets the flag
        // again.
        _isGuestLogin = false;
        switch( view.getId() ) {
            case R.id.btnNewPassword:
                showNewPassword("");
                break;
            case R.id.img_password:

                if( isPasswordVisible ) {
                    txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                    isPasswordVisible = false;
                }else{
                    isPasswordVisible = true;
                    txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                }
                break;
                case R.id.img_verification:

                    if( isVerificationVisible ) {
                        txtVerificationCode.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                        img_verification.setImageDrawable( ContextCompat.getDrawable( this, R.drawable.cross_eye ) );
                        isVerificationVisible = false;
                    }
                    else {
                        txtVerificationCode.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                        img_verification.setImageDrawable( ContextCompat.getDrawable( this, R.drawable.eye_visible ) );
                        isVerificationVisible = true;
                    }
                    break;
            case R.id.btnNewVerificationCode:
                showNewVerification();
                break;
            case R.id.txt_ipo:
                startActivity( new Intent( LoginActivity.this, IPOActivity.class ) );
                break;
            case R.id.btn_signin: {
                // The keyboard is hidden before validation so alerts and the progress dialog are
                // not covered.
                InputMethodManager imm = ( InputMethodManager ) getSystemService( Activity.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( relative_main.getWindowToken(), 0 );

                BeginLogin();
                break;
            }
            case R.id.txtForgotPassword:
                showForgot( true );
                break;
            case R.id.txtForgotVerification:
                showForgot( false );
                break;
            case R.id.linear_setting:
                startActivity( new Intent( LoginActivity.this, LoginSettingActivity.class ) );
                break;
            case R.id.txt_open_account:

                // Two specific flavours use the registration screen; every other flavour uses
                // OpenAccountActivity.
                boolean isKuverji = Constants.flavourName == FlavourName.KUVERJI;
                boolean isSaral = Constants.flavourName == FlavourName.SARAL;
                if( isKuverji | isSaral )
                    startActivity( new Intent( LoginActivity.this, RegisterAccountActivity.class ) );
                else
                    startActivity( new Intent( LoginActivity.this, OpenAccountActivity.class ) );

                break;
            case R.id.linear_guest:
                // A guest who can log in is connected unless registration has expired, which shows
                // the expiry notice, or the status is None, which does nothing. A guest who cannot
                // log in is sent to registration.
                if( Guest.CanLogin() ){
                    if( Guest.Status() == Guest.StatusEnum.Expired )
                    {
                        MyUIGlobals.GuestRegistrationExpired();
                        break;
                    }
                    else if( Guest.Status() == Guest.StatusEnum.None )
                    {
                        break;
                    }

                    _isGuestLogin = true;
                    UserGlobalsInfo localUserDetails = new UserGlobalsInfo( new Guest() );
                    MyGlobal.userDetails.updateUserDetailsFromPacket( localUserDetails );
                    MyGlobal.userID = Guest.ID();
                    MyGlobal.connectChartServer( null, true, false );

                    // Guest login also toggles the password visibility
                    if( isPasswordVisible ) {
                        txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        img_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cross_eye));
                        isPasswordVisible = false;
                    }else{
                        isPasswordVisible = true;
                        txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        img_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_visible));
                    }
                }

                else{
                    startActivity( new Intent( LoginActivity.this , GuestRegistrationActivity.class ) );
                }

                break;
        }
    }

    public void promptToUpdate() {

        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( "NEW UPDATE" );
        builder.setMessage( "A newer version of this application is available, Click here to Update" );
        builder.setPositiveButton( "UPDATE", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int whichButton ) {
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()) );
                startActivity( intent );
            }
        } );

        builder.setCancelable( false );
        builder.show();
    }

    @Override
    public void Update() {
        // Guest notifications may arrive off the main thread, so the work is posted to the main
        // looper. Nothing happens unless a guest login is in progress. RuntimeExceptions from
        // navigation are ignored, while other Throwables are rethrown.
        new Handler( MyGlobal.context.getMainLooper() ).post( new Runnable() {
            @Override
            public void run() {
                try {
                    if( !_isGuestLogin )
                        return;

                    showPriceView();
                }
                catch ( RuntimeException ex )
                {
                    // ignore
                }
                catch ( Throwable ex )
                {
                    throw ex;
                }
            }
        });
    }

    /**
     * Not cancellable, so the user must press OK, which opens the change-password screen with
     * request code 1 and passes the expiry message as its error text.
     */
    public void dialogPasswordExpire(String msg) {

        AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
        alertDlg.setMessage( msg ).setCancelable( false ).setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {

                Intent intent = new Intent( LoginActivity.this, ChangePasswordActivity.class );
                intent.putExtra( "mUserID", txtUserID.getText().toString().toUpperCase() );
                intent.putExtra( "mVerification", txtVerificationCode.getText().toString().toUpperCase() );
                intent.putExtra( "mPassword", txtPassword.getText().toString().toUpperCase() );
                intent.putExtra( "mErrorMsg", msg );
                startActivityForResult( intent, 1 );
            }
        } );

        AlertDialog alert11 = alertDlg.create();
        alert11.show();

    }

    /**
     * Held as a field so the close button and the text watcher in TryVerficationLogin can dismiss
     * the dialog they belong to.
     */
    Dialog vcdialog;


    /**
     * Same pattern as dialogPasswordExpire, but it opens the change-verification screen with
     * request code 2 and passes no message.
     */
    public void dialogVerificationExpire(String message) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
        alertDlg.setMessage( message ).setCancelable( false ).setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
                Intent intent = new Intent( LoginActivity.this, ChangeVerificationActivity.class );
                intent.putExtra( "mUserID", txtUserID.getText().toString().toUpperCase() );
                intent.putExtra( "mVerification", txtVerificationCode.getText().toString().toUpperCase() );
                intent.putExtra( "mPassword", txtPassword.getText().toString().toUpperCase() );
                startActivityForResult( intent, 2 );
            }
        } );
        AlertDialog alert11 = alertDlg.create();
        alert11.show();
    }

    /**
     * Skipped unless biometrics are allowed for this build. Login security 1 shows the system
     * biometric prompt, 2 shows the verification-code dialog, and any other value offers no
     * shortcut.
     */
    private void TryBiometricLogin(){
        if( !Constants.master.AllowBiometrics() )
            return;
        int sec = MyGlobal.GetLoginSecurity();
        // 1 = biometric prompt, 2 = verification code dialog
        switch ( sec )
        {
            case 1:
                ApplicationInfo applicationInfo = getApplicationInfo();
                int stringId = applicationInfo.labelRes;
                // A labelRes of 0 means the application label was set as a literal string, so
                // nonLocalizedLabel is used instead of a resource lookup.
                final String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString( stringId );

                final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle( MyGlobal.userFullName+"\n"+MyGlobal.userID+"\n" +"Login to "+appName ).
                        setDeviceCredentialAllowed( true ).build();
                new BiometricPrompt( activity, newExecutor, myBiometricCallback ).authenticate( promptInfo );
                break;
            case 2:
                TryVerficationLogin();
                break;
        }
    }

    private void TryVerficationLogin(){

        vcdialog = new Dialog( activity );
        vcdialog.setContentView( R.layout.verification_code_dialog );
        vcdialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        vcdialog.setCancelable( true );

        TextView txtUserName = (TextView) vcdialog.findViewById(R.id.txt_user_name);
        AppCompatImageView imgClose = (AppCompatImageView) vcdialog.findViewById(R.id.img_close);
        TextView txtId = (TextView) vcdialog.findViewById(R.id.txt_id);
        TextView txtLogin = (TextView) vcdialog.findViewById(R.id.txt_login);
        TextView txtError = (TextView) vcdialog.findViewById(R.id.txtError);
        EditText txt_vc = (EditText) vcdialog.findViewById(R.id.txt_vc);

        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        final String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString( stringId );
        txtUserName.setText( MyGlobal.userFullName );
        txtId.setText(""+MyGlobal.userID);
        txtLogin.setText("To Login  "+ appName);
        imgClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                vcdialog.dismiss();
            }
        } );

        txt_vc.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Checked on every edit; nothing happens until exactly four characters are
                // entered. A match with the stored code fills the form and logs in through
                // BeginLogin, while a mismatch shows the error line, and the user can edit the
                // text to try again.
                if( s.length() == 4 ) {
                    if( txt_vc.getText().toString().equals(MyGlobal.verificationCode  )) {
                        txtUserID.setText(MyGlobal.userID);
                        txtPassword.setText(MyGlobal.password);
                        txtVerificationCode.setText(MyGlobal.verificationCode);
                        vcdialog.dismiss();
                        BeginLogin();
                    }
                    else {
                        txtError.setText( "Invalid Verification Code" );
                        txtError.setVisibility( View.VISIBLE );
                    }
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        vcdialog.show();

    }

}
