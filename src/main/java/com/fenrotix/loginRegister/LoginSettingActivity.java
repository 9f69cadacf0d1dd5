/*
 * Edits the connection endpoints (interactive, broadcast, chart server and guest broadcast IP and
 * port) and the idle timeout held in MyGlobal. The fields start with the current MyGlobal values.
 * The Set Profile button copies a saved ConnectionProfile chosen in the spinner into the fields
 * without applying it. Leaving through either Back or Done runs setParameters, which writes every
 * field back into MyGlobal, saves the IPs through databaseHelper, and optionally clears cached
 * symbols and corporate action and advisory data.
 */
package com.fenrotix.loginRegister;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomCheckBox;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class LoginSettingActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imgBack;
    CustomText txtHeader;
    Spinner spnrProfile;
    Button btnSetProfile;
    CustomTextButton btnDone;
    CustomEditText txtInteractiveIP,txtInteractivePort,txtBroadcastIP,txtBroadcastPort,
            txtChartServerPort,txtGuestBroadcastIP,txtGuestBroadcastPort,txtIdlingTime,txtChartserverIP;
    CustomCheckBox chkClearAllSymbols;
    LinearLayout layoutProfileParameters;
    ProgressBar progressbar;
    Toolbar toolbar;

    /**
     * Becomes true once a profile has been copied into the fields. Only then does setParameters
     * record the spinner's name as the current profile.
     */
    boolean isProfileSet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);

        MyUIGlobals.Init(this);

        intialize();

        fillSpinner();
        setVisibility();

        // The screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public void intialize()
    {
        imgBack = (ImageView)findViewById(R.id.img_back);
        txtHeader = (CustomText)findViewById(R.id.txt_header);
        spnrProfile = (Spinner)findViewById(R.id.spnr_profile);
        btnDone = (CustomTextButton)findViewById(R.id.btn_done);
        txtInteractiveIP = (CustomEditText)findViewById(R.id.txtInteractiveIP);
        txtInteractivePort = (CustomEditText)findViewById(R.id.txtInteractivePort);
        txtBroadcastIP = (CustomEditText)findViewById(R.id.txtBroadcastIP);
        txtBroadcastPort = (CustomEditText)findViewById(R.id.txtBroadcastPort);
        txtChartserverIP = (CustomEditText)findViewById(R.id.txtChartserverIP);
        txtChartServerPort = (CustomEditText)findViewById(R.id.txtChartServerPort);
        txtGuestBroadcastIP = (CustomEditText)findViewById(R.id.txtGuestBroadcastIP);
        txtGuestBroadcastPort = (CustomEditText)findViewById(R.id.txtGuestBroadcastPort);
        txtIdlingTime = (CustomEditText)findViewById(R.id.txtIdlingTime);
        chkClearAllSymbols = (CustomCheckBox)findViewById(R.id.chkClearAllSymbols);
        layoutProfileParameters = (LinearLayout)findViewById(R.id.layoutProfileParameters);
        btnSetProfile = (Button)findViewById(R.id.btnSetProfile);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);

        imgBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnSetProfile.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyUIGlobals.Init(this);

    }

    private void fillSpinner()
    {
        // The spinner entries are the profile keys in the map's key-set order. Lookups in
        // fillprofile use the same keys.
        String[] array_action = new String[MyGlobal.profiles().size()];
        array_action = MyGlobal.profiles().keySet().toArray(array_action);

        ArrayAdapter spinnerAdapter =
                new ArrayAdapter(this, R.layout.spinner_layout, R.id.txtAction, array_action);

        spnrProfile.setAdapter(spinnerAdapter);

        // getPosition returns -1 if the stored profile name is no longer among the keys.
        if(MyGlobal.currentProfile != null) {
            int i = spinnerAdapter.getPosition(MyGlobal.currentProfile);
            spnrProfile.setSelection(i);
        }
        txtInteractiveIP.setText(MyGlobal.opsIP);
        txtInteractivePort.setText(Integer.toString(MyGlobal.opsPort));
        txtBroadcastIP.setText(MyGlobal.hubIP);
        txtBroadcastPort.setText(Integer.toString(MyGlobal.hubPort));
        txtChartserverIP.setText(MyGlobal.chartServerIP);
        txtChartServerPort.setText(Integer.toString(MyGlobal.chartServerPort));
        txtGuestBroadcastIP.setText(MyGlobal.guestHubIP);
        txtGuestBroadcastPort.setText(Integer.toString(MyGlobal.guestHubPort));

        // Global parameter 14 holds the idle time in minutes, read as a string. When it is absent,
        // the fallback "60" is parsed and 60 is shown.
        int idlingMins = Integer.valueOf(MyGlobal.globals.get(14, Integer.toString(60)));
        txtIdlingTime.setText(Integer.toString(idlingMins));
    }

    private void setVisibility()
    {
        // The profile parameter layout always starts hidden, and nothing in this class shows it
        // again.
        layoutProfileParameters.setVisibility(View.GONE);
    }
    private void fillprofile()
    {
        // The selected name is looked up in the profiles map. An unknown name returns early and
        // leaves both the fields and isProfileSet untouched.
        ConnectionProfile p = (ConnectionProfile) MyGlobal.profiles().get(spnrProfile.getSelectedItem().toString());

        if(p == null)
            return;

        txtInteractiveIP.setText(p.InteractiveIP);
        txtInteractivePort.setText(Integer.toString(p.InteractivePort));
        txtBroadcastIP.setText(p.BroadcastIP);
        txtBroadcastPort.setText(Integer.toString(p.BroadcastPort));
        txtChartserverIP.setText(p.ChartserverIP);
        txtChartServerPort.setText(Integer.toString(p.ChartserverPort));
        txtGuestBroadcastIP.setText(p.GuestBroadcastIP);
        txtGuestBroadcastPort.setText(Integer.toString(p.GuestBroadcastPort));

        // Only the fields change here. Nothing reaches MyGlobal until setParameters runs on Back
        // or Done, and edits made after this point are saved as typed.
        isProfileSet = true;
    }

    /**
     * All four port fields must hold whole numbers, because Integer.valueOf throws
     * NumberFormatException on any other text, including an empty field. The IPs are assigned
     * first so that replaceIps stores the new values.
     */
    private void setParameters()
    {
        MyGlobal.opsIP =  txtInteractiveIP.getText().toString();
        MyGlobal.opsPort =  Integer.valueOf(txtInteractivePort.getText().toString());
        MyGlobal.hubIP =  txtBroadcastIP.getText().toString();
        MyGlobal.hubPort =  Integer.valueOf(txtBroadcastPort.getText().toString());
        MyGlobal.chartServerIP = txtChartserverIP.getText().toString();
        MyGlobal.chartServerPort = Integer.valueOf(txtChartServerPort.getText().toString());
        MyGlobal.guestHubIP =  txtGuestBroadcastIP.getText().toString();
        MyGlobal.guestHubPort =  Integer.valueOf(txtGuestBroadcastPort.getText().toString());

        MyGlobal.databaseHelper.replaceIps();

        // A value of zero or below falls back to 5 minutes. For example, "0" becomes 5, while "30"
        // is kept.
        int idlingMins = Utility.toInt(txtIdlingTime.getText().toString());
        idlingMins = idlingMins > 0 ? idlingMins : 5;
        MyGlobal.setIdlingMinutes(idlingMins);

        // Beyond clearing the symbols, this resets the corporate action version and advisory
        // timestamp to 0 and empties both collections, so that data is no longer treated as
        // already downloaded.
        if(chkClearAllSymbols.isChecked()) {
            MyGlobal.clearAllSymbols();
            MyGlobal.CADateVersion = 0;
            MyGlobal.isCADownloaded = false;
            MyGlobal.corporateActions.clear();
            MyGlobal.advisories.clear();
            MyGlobal.lastAdvisoryModified = 0;
        }

        // The selection is written both to MyGlobal.currentProfile and to global parameter 16.
        // That is the value fillSpinner uses to preselect the spinner next time.
        if(isProfileSet) {

            MyGlobal.currentProfile = spnrProfile.getSelectedItem().toString();
            MyGlobal.databaseHelper.replaceGlobalParameter(16,MyGlobal.currentProfile);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Back saves exactly like Done, so there is no way to leave this screen without
            // applying the fields.
            case R.id.img_back:
                setParameters();
                finish();
                break;

            case R.id.btn_done:
                setParameters();
                finish();
                break;

            case R.id.btnSetProfile:
                fillprofile();
                break;
        }
    }
}
