/*
 * Shows a notification screen with a header, a back button, a list and a no-record text.
 * onViewCreated hides the list, shows the no-record text and gives the list a vertical layout
 * manager. The back button pops the activity's back stack, and each resume requests an
 * autoconnect; unlike the other fragments here, it does not subscribe to the broadcaster.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.NotificationAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;

public class NotificationFragment extends Fragment {

    ImageView imgBack;
    CustomText txtHeader;
    CustomText txt_norecord;
    RelativeLayout relHeader;

    RecyclerView recyclerNotification;
    private NotificationAdapter adapter;
    private FragmentManager fragmentManager;

    /**
     * The argument bundle stays empty; nothing in this fragment reads arguments.
     */
    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's manager is kept so the back button pops the activity-level back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        txt_norecord = view.findViewById(R.id.txt_norecord);
        relHeader = view.findViewById(R.id.rel_header);

        recyclerNotification = view.findViewById(R.id.recycler_notification);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is hidden and the no-record text shown each time the view is created.
        recyclerNotification.setVisibility(View.GONE);
        txt_norecord.setVisibility(View.VISIBLE);

        recyclerNotification.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the activity's back stack, returning to the previous screen.
                fragmentManager.popBackStack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoconnect is requested on every resume, with the fragment's name as the last argument.
        MyGlobal.tryToAutoconnect(true, false, false, "Notification Fragment");
    }
}
