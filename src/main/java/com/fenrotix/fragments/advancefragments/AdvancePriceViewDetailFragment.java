/*
 * Detail screen for MyGlobal.selectedInstrument. The header shows its label, and a price line
 * shows the last traded price plus the change and percent change, coloured by direction, next to
 * an up or down arrow. A tab strip bound to a view pager hosts seven child pages, which are then
 * pruned according to Guest.IsLoggedIn and bits of Constants.HiddenDrawers. While resumed, the
 * fragment is subscribed to the broadcaster. update keeps only ticks for the selected instrument's
 * token and posts FillData to the main thread, and provider hands back the selected instrument.
 */
package com.fenrotix.fragments.advancefragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivityCore;
import com.fenrotix.adapter.advanceadapters.AdvancePriceviewDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class AdvancePriceViewDetailFragment extends Fragment implements IPacketUpdateable {
    private FragmentManager fragmentManager;

    AdvancePriceviewDetailAdapter advancePriceviewDetailAdapter;

    TabLayout tablayoutPriceviewAdvance;
    ViewPager viewpagerPriceviewAdvance;

    CustomText txtHeader, txtMainLtp, txtMainChange;
    ImageView imgBack, imgDirection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        // Opens with the soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View vw = inflater.inflate(R.layout.fragment_advance_priceview_detail, container, false);

        txtHeader = vw.findViewById(R.id.txt_header);
        txtMainLtp = vw.findViewById(R.id.txt_main_ltp);
        txtMainChange = vw.findViewById(R.id.txt_main_change);
        imgDirection = vw.findViewById(R.id.img_direction);

        imgBack = vw.findViewById(R.id.img_back);
        tablayoutPriceviewAdvance = vw.findViewById(R.id.tablayout_priceview_advance);
        viewpagerPriceviewAdvance = vw.findViewById(R.id.viewpager_priceview_advance);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });

        MainActivityCore.subscreensOnTheStack++;    // Pushing one fragment on stack

        return  vw;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the views exist. If no instrument is selected, the header keeps its layout
        // text.
        setupViewPager(viewpagerPriceviewAdvance);
        if (MyGlobal.selectedInstrument != null) {
            txtHeader.setText(MyGlobal.selectedInstrument.scrip.Label0());
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages' lifecycle to this fragment instead of to the
        // activity.
        advancePriceviewDetailAdapter = new AdvancePriceviewDetailAdapter(getChildFragmentManager());

        DepthAdvanceFragment depthFragment = new DepthAdvanceFragment();
        // Each page is added with its tab title and a number from 0 to 6 in tab order.
        advancePriceviewDetailAdapter.addFragment(depthFragment, "Depth", 0);

        InfoAdvanceFragment infoFragment = new InfoAdvanceFragment();
        advancePriceviewDetailAdapter.addFragment(infoFragment, "Info", 1);

        TechMainFragment techMainFragment = new TechMainFragment();
        advancePriceviewDetailAdapter.addFragment(techMainFragment, "Technical", 2);

        AdvisoryFragment advisoryFragment = new AdvisoryFragment();
        advancePriceviewDetailAdapter.addFragment(advisoryFragment, getString(R.string.advisory), 3);

        RemindersFragment remindersFragment = new RemindersFragment();
        advancePriceviewDetailAdapter.addFragment(remindersFragment, "Reminders", 4);

        OptionChainFragment optionChainFragment = new OptionChainFragment();
        advancePriceviewDetailAdapter.addFragment(optionChainFragment, "Option chain", 5);

        CorporateActionAdvanceFragment corporateActionAdvanceFragment = new CorporateActionAdvanceFragment();
        advancePriceviewDetailAdapter.addFragment(corporateActionAdvanceFragment, "Corporate Action", 6);


        // setupWithViewPager creates one tab per page, using the adapter's page titles, and
        // rebuilds the tabs when the adapter reports changes.
        viewPager.setAdapter(advancePriceviewDetailAdapter);
        tablayoutPriceviewAdvance.setupWithViewPager(viewPager);

        // Scrollable mode lets the tabs run past the screen width instead of squeezing together.
        tablayoutPriceviewAdvance.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutPriceviewAdvance.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        tablayoutPriceviewAdvance.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark), ContextCompat.getColor(getActivity(), R.color.white));

        // Each removal is followed by notifyDataSetChanged so that the pager and the tab strip
        // rebuild from the adapter before the next removal.
        if (Guest.IsLoggedIn) {
            advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 5);
            advancePriceviewDetailAdapter.notifyDataSetChanged();

            advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 4);
            advancePriceviewDetailAdapter.notifyDataSetChanged();

            advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 3);
            advancePriceviewDetailAdapter.notifyDataSetChanged();

            advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 1);
            advancePriceviewDetailAdapter.notifyDataSetChanged();
        } else {
            // Each bit is checked on its own, so several removals can happen at once. For example,
            // HiddenDrawers 0x0C passes both the 8 check and the 4 check.
            if ((Constants.HiddenDrawers & 0x40000) == 0x40000) {
                advancePriceviewDetailAdapter.removeFragment(corporateActionAdvanceFragment, 6);
                advancePriceviewDetailAdapter.notifyDataSetChanged();
            }

            if ((Constants.HiddenDrawers & 8) == 8) {
                advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 5);
                advancePriceviewDetailAdapter.notifyDataSetChanged();
            }

            if ((Constants.HiddenDrawers & 4) == 4) {
                advancePriceviewDetailAdapter.removeFragment(corporateActionAdvanceFragment, 4);
                advancePriceviewDetailAdapter.notifyDataSetChanged();
            }

            if ((Constants.HiddenDrawers & 0x100000) == 0x100000) {
                advancePriceviewDetailAdapter.removeFragment(advisoryFragment, 3);
                advancePriceviewDetailAdapter.notifyDataSetChanged();
            }
        }

        // Runs after every removal, so it styles the final set of tab views.
        changeTabsFont();
    }

    /**
     * Walks the TabLayout's views. Its first child holds one view group per tab, and every
     * TextView inside one of those gets the roboto_regular asset font and a pixel size taken from
     * the _10sdp dimension.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tablayoutPriceviewAdvance.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild ).setTypeface(font);
                    ((TextView) tabViewChild ).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills from the last known tick before subscribing, so values show at once instead of
        // waiting for the next update.
        FillData(MyGlobal.selectedInstrument);
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, true, true, "Adv Price View Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public void renew(Instrument s, int cause) {

    }

    /**
     * Returns on a null instrument. Any exception, for example from getResources on a detached
     * fragment, ends the fill quietly and leaves earlier fields as already set.
     */
    private void FillData(Instrument us) {
        if (us == null) return;
        try {
            txtMainLtp.setText(Packet.PriceToString(us, us.Tick().ltp()));
            String strChange;
            // Builds "change(percent%)". The percent is formatted through the short overload with
            // 1 as its first argument, not through the instrument.
            strChange =
                    Packet.PriceToString(us, us.Tick().change()) +
                            "(" + Packet.PriceToString((short) 1,
                            us.Tick().percent()) +
                            "%)";
            txtMainChange.setText(strChange);
            // A negative change is shown in red, a positive one in blue, and zero in black.
            if (us.Tick().change() < 0) {
                txtMainChange.setTextColor(getResources().getColor(R.color.red_font));
            } else if (us.Tick().change() > 0) {
                    txtMainChange.setTextColor(getResources().getColor(R.color.blue_font));
            } else {
                txtMainChange.setTextColor(Color.BLACK);
            }

            // Compares the current tick with the previous one. When the prices are equal, the
            // arrow and the price colour keep whatever they showed before.
            if (us.Tick().ltp() > us.PreviousTick().ltp()) {
                imgDirection.setImageResource(R.drawable.up_arrow);
                txtMainLtp.setTextColor(getResources().getColor(R.color.blue_font));
            } else if (us.Tick().ltp() < us.PreviousTick().ltp()) {
                imgDirection.setImageResource(R.drawable.down_arrow);
                txtMainLtp.setTextColor(getResources().getColor(R.color.red_font));
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void update(Instrument us) {
        // Ignores every tick unless an instrument is selected and its token ID equals the token ID
        // of the updated instrument.
        if (MyGlobal.selectedInstrument == null) return;
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(us.scrip.TokenID())) return;

        // We need to update the UI. We must hop on the main thread

        try {
            // If the fragment is detached, getContext() fails and the exception is caught, so the
            // update is skipped.
            Handler mainHandler = new Handler(getContext().getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads MyGlobal.selectedInstrument when the runnable runs, not the updated
                    // instrument us, so it shows whatever is selected at that moment.
                    FillData(MyGlobal.selectedInstrument);
                }
            };
            mainHandler.post(myRunnable);

        } catch (Exception ex) { }
    }

    @Override
    public Object provider() {
        // Returns the instrument currently selected, or null when none is.
        return MyGlobal.selectedInstrument;
    }
}
