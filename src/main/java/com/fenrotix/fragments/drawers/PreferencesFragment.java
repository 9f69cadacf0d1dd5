/*
 * Presents six switches that subscribe the device to, or unsubscribe it from, Firebase Cloud
 * Messaging topics, and keeps the choices as a bit mask stored through MyFirebaseMessagingService.
 * The bits run General 0x01, Research 0x02, Radar 0x04, Holding 0x08, Reminder 0x10 and News 0x20.
 * onCreateView seeds the mask on first use, reads it into Topic and checks each switch whose bit
 * is set; onViewCreated then attaches one listener per switch that subscribes or unsubscribes,
 * sets or clears its bit and saves the mask. Topic is shared by all six listeners, so each save
 * writes every choice at once.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrotix.R;
import com.fenrotix.notification.MyFirebaseMessagingService;

public class PreferencesFragment extends Fragment {

    private RelativeLayout rel_general;
    private RelativeLayout rel_research_calls;
    private RelativeLayout rel_radar;
    private RelativeLayout rel_holding;
    private SwitchCompat general_switch;
    private SwitchCompat research_calls_switch;
    private SwitchCompat radar_switch;
    private SwitchCompat holding_switch;
    private SwitchCompat reminder_switch;
    private SwitchCompat news_switch;
    /**
     * In-memory copy of the stored mask. It starts at 0, so the first-use branch builds exactly
     * 0x3F before it is saved.
     */
    private int Topic = 0;
    /**
     * Cleared before onCreateView returns, which is before onViewCreated attaches any listener, so
     * every listener call reaches the save.
     */
    private boolean isInit = true;

    public static PreferencesFragment newInstance() {
        PreferencesFragment preferencesFragment = new PreferencesFragment();
        Bundle args = new Bundle();
        preferencesFragment.setArguments(args);
        return preferencesFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preferences, container, false);

        rel_general = (RelativeLayout) root.findViewById(R.id.rel_general);
        rel_research_calls = (RelativeLayout) root.findViewById(R.id.rel_research_calls);
        rel_radar = (RelativeLayout) root.findViewById(R.id.rel_radar);
        rel_holding = (RelativeLayout) root.findViewById(R.id.rel_holding);

        general_switch = (SwitchCompat) root.findViewById(R.id.general_switch);
        research_calls_switch = (SwitchCompat) root.findViewById(R.id.research_calls_switch);
        radar_switch = (SwitchCompat) root.findViewById(R.id.radar_switch);
        holding_switch = (SwitchCompat) root.findViewById(R.id.holding_switch);
        reminder_switch = (SwitchCompat) root.findViewById(R.id.reminder_switch);
        news_switch = (SwitchCompat) root.findViewById(R.id.news_switch);

        // No stored topics (-1) means not yet set up; a stored 0 is the user's choice of none. In
        // that case every topic is subscribed and all six bits are stored, 0x3F (63).
        if (MyFirebaseMessagingService.getTopicFromPrefs(getActivity()) < 0) {//Initialize
            // subscribeToTopic works asynchronously and returns a Task; none of these results are
            // awaited, so the mask is saved before the subscriptions complete.
            FirebaseMessaging.getInstance().subscribeToTopic("General");
            FirebaseMessaging.getInstance().subscribeToTopic("Research");
            FirebaseMessaging.getInstance().subscribeToTopic("Radar");
            FirebaseMessaging.getInstance().subscribeToTopic("Holding");
            FirebaseMessaging.getInstance().subscribeToTopic("Reminder");
            FirebaseMessaging.getInstance().subscribeToTopic("News");
            Topic |= 0x01;
            Topic |= 0x02;
            Topic |= 0x04;
            Topic |= 0x08;
            Topic |= 0x10;
            Topic |= 0x20;
            MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
        }
        // Reread from storage so a returning user's saved mask, not the seeded value, drives the
        // switches.
        Topic = MyFirebaseMessagingService.getTopicFromPrefs(getActivity());

        // Each test isolates one bit and compares it to that bit's value, e.g. a stored 5 (binary
        // 000101) checks General and Radar only, while 0 leaves all six off.
        if ((Topic & 0x01) == 1) {
            general_switch.setChecked(true);
        }
        if ((Topic & 0x02) == 2) {
            research_calls_switch.setChecked(true);
        }
        if ((Topic & 0x04) == 4) {
            radar_switch.setChecked(true);
        }
        if ((Topic & 0x08) == 8) {
            holding_switch.setChecked(true);
        }
        if ((Topic & 0x10) == 16) {
            reminder_switch.setChecked(true);
        }
        if ((Topic & 0x20) == 32) {
            news_switch.setChecked(true);
        }
        isInit = false;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here, after onCreateView has already checked the switches, so
        // those initial setChecked calls neither fire a listener nor resubscribe.
        general_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The topic call and the bit change go together; e.g. from 0x3F, turning General
                // off gives 0x3F & ~0x01 = 0x3E (62).
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("General");
                    Topic |= 0x01;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("General");
                    Topic &= ~0x01;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());

            }
        });

        // Same pattern on bit 0x02 and topic "Research"; from 0x3F, turning it off gives 0x3D
        // (61).
        research_calls_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Research");
                    Topic |= 0x02;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Research");
                    Topic &= ~0x02;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
            }
        });

        // Same pattern on bit 0x04 and topic "Radar"; from 0x3F, turning it off gives 0x3B (59).
        radar_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Radar");
                    Topic |= 0x04;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Radar");
                    Topic &= ~0x04;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
            }
        });

        // Same pattern on bit 0x08 and topic "Holding"; from 0x3F, turning it off gives 0x37 (55).
        holding_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Holding");
                    Topic |= 0x08;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Holding");
                    Topic &= ~0x08;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
            }
        });

        // Same pattern on bit 0x10 and topic "Reminder"; from 0x3F, turning it off gives 0x2F
        // (47).
        reminder_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Reminder");
                    Topic |= 0x10;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Reminder");
                    Topic &= ~0x10;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
            }
        });

        // Same pattern on bit 0x20 and topic "News"; from 0x3F, turning it off gives 0x1F (31).
        news_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("News");
                    Topic |= 0x20;
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("News");
                    Topic &= ~0x20;
                }
                if(!isInit)
                    MyFirebaseMessagingService.saveTopicToPrefs(Topic, getActivity());
            }
        });


    }
}
