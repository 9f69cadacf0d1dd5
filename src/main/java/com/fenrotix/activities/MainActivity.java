package com.fenrotix.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.advancefragments.AdvanceExposureFragment;
import com.fenrotix.fragments.drawers.AnalyticCardsFragment;
import com.fenrotix.fragments.drawers.IPOFragment;
import com.fenrotix.globals.MyUserInterfaceUtility;

/**
 * Main screen that wires the drawer rows for analytics, IPO and exposures to fragment screens
 * shown in the content frame.
 */
public class MainActivity extends MainActivityCore {

    LinearLayout linearDrTradeFinder;//linear_dr_analytics

    LinearLayout linear_dr_ipo;
    LinearLayout linear_dr_adv_ipo;

    LinearLayout linear_dr_exposures;
    CustomText txt_adv_exposures;

    /**
     * Opens the analytics cards screen. The drawer closes before the guest check, so it closes
     * even when a guest only gets the alert.
     */
    View.OnClickListener analyticsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawer(Gravity.START);
            if (!MyUserInterfaceUtility.ShowGuestAlert(MainActivity.this)){
                AnalyticCardsFragment fm = new AnalyticCardsFragment();
                // commitAllowingStateLoss lets the swap run after state is saved. The back-stack
                // entry makes Back return to the previous screen.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fm)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                // Only this listener raises subscreensOnTheStack. The exposure and IPO screens are
                // pushed without counting.
                ++subscreensOnTheStack;
            }

        }
    };

    @Override
    public void intialize() {
        super.intialize();

        linearDrTradeFinder = (LinearLayout) findViewById(R.id.linear_dr_analytics);
        linearDrTradeFinder.setOnClickListener(analyticsClicked);

        linear_dr_ipo = (LinearLayout) findViewById(R.id.linear_dr_ipo);
        linear_dr_adv_ipo = (LinearLayout) findViewById(R.id.linear_dr_adv_ipo);
        // Both IPO rows share one listener, so either row opens the same screen.
        linear_dr_ipo.setOnClickListener(iopClicked);
        linear_dr_adv_ipo.setOnClickListener(iopClicked);
        
        linear_dr_exposures = (LinearLayout) findViewById(R.id.linear_dr_exposures);
        txt_adv_exposures = (CustomText) findViewById(R.id.txt_adv_exposures);
        linear_dr_exposures.setOnClickListener(exposureClicked);
        txt_adv_exposures.setOnClickListener(exposureClicked);
    }

    /**
     * Unlike analytics, the drawer stays open for guests here because it closes inside the guest
     * check.
     */
    View.OnClickListener exposureClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MyUserInterfaceUtility.ShowGuestAlert(MainActivity.this)){
                drawerLayout.closeDrawer(Gravity.START);
                AdvanceExposureFragment advanceExposureFragment = AdvanceExposureFragment.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, advanceExposureFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }

        }
    };

    /**
     * No guest check, so guests can open the IPO screen.
     */
    View.OnClickListener iopClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawer(Gravity.START);
            IPOFragment ipoFragment = IPOFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, ipoFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

        }
    };
}
