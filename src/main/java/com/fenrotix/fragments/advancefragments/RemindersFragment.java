/*
 * Hosts the reminders screen as a ViewPager with two tabs, Pending and Completed, linked to a
 * TabLayout. onCreateView only inflates the layout and finds the views. onViewCreated attaches the
 * pager adapter, binds the tabs to it and styles them. The pages come from the child fragment
 * manager, so they are nested inside this fragment.
 */
package com.fenrotix.fragments.advancefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;

public class RemindersFragment extends Fragment {
    TabLayout tablayoutReminders;
    ViewPager viewpagerReminders;
    private FragmentManager fragmentManager;
    private ReminderMainAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reminders, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();

        tablayoutReminders = (TabLayout) v.findViewById(R.id.tablayout_reminders);
        viewpagerReminders = (ViewPager) v.findViewById(R.id.viewpager_reminders);
        return v;
    }
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        adapter = new ReminderMainAdapter(getChildFragmentManager());
        viewpagerReminders.setAdapter(adapter);
        // setupWithViewPager creates one tab per page title, so the colors and fonts below must be
        // applied after this call.
        tablayoutReminders.setupWithViewPager(viewpagerReminders);

        tablayoutReminders.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutReminders.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        tablayoutReminders.setTabTextColors(ContextCompat.getColor(getActivity() , R.color.tab_normal),
                ContextCompat.getColor(getActivity() , R.color.white));
        changeTabsFont();

    }

    /**
     * Walks the TabLayout's first child, the strip holding the tab views, and then each tab's
     * children. Every TextView found gets the Roboto asset font and a pixel size taken from the
     * _10sdp dimension, with COMPLEX_UNIT_PX so the dimension is not scaled again.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tablayoutReminders.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen._10sdp));
                }
            }
        }
    }

    private class ReminderMainAdapter extends FragmentStatePagerAdapter {

        public ReminderMainAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * A new page fragment is created each time the pager asks for one. Position 0 is Pending
         * and every other position is Completed.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return new PendingRemindersFragment();
            else
                return new CompletedRemindersFragment();
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem and getPageTitle assume only positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "Pending";
            else
                return "Completed";
        }
    }
}
