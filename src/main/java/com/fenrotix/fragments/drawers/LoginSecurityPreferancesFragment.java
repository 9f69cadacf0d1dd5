/*
 * Lets the user pick one of four login-security options with radio buttons, with the choice stored
 * as an integer through MyGlobal. onViewCreated binds the buttons, checks the one matching the
 * stored code and then listens for changes. Each change writes the new code back and calls
 * showPriceView() on the host, which is cast to MainActivity, so hosting it in any other activity
 * throws ClassCastException.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;

public class LoginSecurityPreferancesFragment extends Fragment {

    RadioGroup rdGroup;
    RadioButton rdDevice, rdVC, rdNone, rdLater;

    public static LoginSecurityPreferancesFragment newInstance(String name, String url) {
        return new LoginSecurityPreferancesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_security_preferances, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rdGroup = view.findViewById(R.id.rdGroup);
        rdDevice = view.findViewById(R.id.rdDevice);
        rdVC = view.findViewById(R.id.rdVC);
        rdNone = view.findViewById(R.id.rdNone);
        rdLater = view.findViewById(R.id.rdLater);

        // Stored codes map 1 to rdDevice, 2 to rdVC, 3 to rdNone and 0 to rdLater; any other value
        // leaves no button checked.
        int selectedOption = MyGlobal.GetLoginSecurity();
        switch (selectedOption) {
            case 1:
                rdDevice.setChecked(true);
                break;
            case 2:
                rdVC.setChecked(true);
                break;
            case 3:
                rdNone.setChecked(true);
                break;
            case 0:
                rdLater.setChecked(true);
                break;
        }

        // The listener is attached after the restoring setChecked above, so restoring the saved
        // choice neither writes it back nor calls showPriceView.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to the same code the restore switch reads, so the two
                // switches must stay in step when an option is added or renumbered.
                switch (checkedId) {
                    case R.id.rdDevice:
                        MyGlobal.SetLoginSecurity(1);
                        ((MainActivity) getActivity()).showPriceView();
                        break;


                    case R.id.rdVC:
                        MyGlobal.SetLoginSecurity(2);
                        ((MainActivity) getActivity()).showPriceView();
                        break;

                    case R.id.rdNone:
                        MyGlobal.SetLoginSecurity(3);
                        ((MainActivity) getActivity()).showPriceView();
                        break;

                    case R.id.rdLater:
                        MyGlobal.SetLoginSecurity(0);
                        ((MainActivity) getActivity()).showPriceView();
                        break;
                }
            }
        });


    }

}
