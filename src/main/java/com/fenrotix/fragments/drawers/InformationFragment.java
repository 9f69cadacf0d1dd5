/*
 * Shows an information screen: the user ID, the app's version code, a list of info items from the
 * user details, the connection state of three servers, and buttons that open web pages. Each page
 * button builds an InformationWebviewFragment with TITLE and URL arguments and replaces the
 * content frame, keeping this screen on the back stack. The member button takes its title and URL
 * from the user details at run time, while the other buttons use fixed titles and addresses or,
 * for help, a string resource. The status labels are set once in onViewCreated, and nothing in
 * this class refreshes them afterwards.
 */
package com.fenrotix.fragments.drawers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.drawerAdapters.InformationAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.model.Information;
import com.velvidex.exchangeprotocols.General.InfoItem;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.util.ArrayList;

public class InformationFragment extends Fragment implements View.OnClickListener{


    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    CustomText txtUserid;
    CustomText txtUseridValue;
    CustomText txtDeployment;
    CustomText txtDeploymentValue;
    LinearLayout linearTitle;
    RecyclerView recyclerInformation;
    CustomTextButton btnNse;
    CustomTextButton btnBse;
    CustomTextButton btnMcx;
    CustomTextButton btnSebi;
    CustomTextButton btnNcdex;
    CustomTextButton btnHelp;
    CustomTextButton btnMember;
    LinearLayout linearBottom;
    CustomText txt1Disconnected;
    CustomText txt2Disconnected;
    CustomText txt3Disconnected;
    private InformationAdapter adapter;
    private FragmentManager fragmentManager;
    private ArrayList<Information> data = new ArrayList<>();
    private ArrayList<String> information_items = new ArrayList<>();
    private ArrayList<String> broker = new ArrayList<>();
    private ArrayList<String> sabi = new ArrayList<>();
    private ArrayList<String> status = new ArrayList<>();
    private ArrayList<InfoItem> data_info = new ArrayList<>();

    /**
     * Holds "MEMBER" until onViewCreated replaces it; the member click uses the current value as
     * the page title.
     */
    private String memberName = "MEMBER";

    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's support manager, so page transactions replace the activity-wide
        // content_frame.
        fragmentManager = getActivity().getSupportFragmentManager();

          View view = inflater.inflate(R.layout.fragment_information, container, false);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        txtHeader = (CustomText) view.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);
        txtUserid = (CustomText) view.findViewById(R.id.txt_userid);
        txtUseridValue = (CustomText) view.findViewById(R.id.txt_userid_value);
        txtDeployment = (CustomText) view.findViewById(R.id.txt_deployment);
        txtDeploymentValue = (CustomText) view.findViewById(R.id.txt_deployment_value);
        linearTitle = (LinearLayout) view.findViewById(R.id.linear_title);
        recyclerInformation = (RecyclerView) view.findViewById(R.id.recycler_information);
        btnNse = (CustomTextButton) view.findViewById(R.id.btn_nse);
        btnBse = (CustomTextButton) view.findViewById(R.id.btn_bse);
        btnMcx = (CustomTextButton) view.findViewById(R.id.btn_mcx);
        btnSebi = (CustomTextButton) view.findViewById(R.id.btn_sebi);
        btnNcdex = (CustomTextButton) view.findViewById(R.id.btn_ncdex);
        btnHelp = (CustomTextButton) view.findViewById(R.id.btn_help);
        btnMember = (CustomTextButton) view.findViewById(R.id.btn_member);
        linearBottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
        txt1Disconnected = (CustomText) view.findViewById(R.id.txt1_disconnected);
        txt2Disconnected = (CustomText) view.findViewById(R.id.txt2_disconnected);
        txt3Disconnected = (CustomText) view.findViewById(R.id.txt3_disconnected);
        imgBack.setOnClickListener(this);
        btnNse.setOnClickListener(this);
        btnBse.setOnClickListener(this);
        btnMcx.setOnClickListener(this);
        btnSebi.setOnClickListener(this);
        btnNcdex.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnMember.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        data_info = new ArrayList<>();
        // The list comes from MyGlobal.userDetails, and the adapter below is given that list.
        data_info = MyGlobal.userDetails.getInfoItems();

        recyclerInformation.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new InformationAdapter(getActivity(), data_info);
        recyclerInformation.setAdapter(adapter);

        // Padded with two spaces on each side for the button text; the same padded string later
        // becomes the member page's title.
        memberName =  "  " + MyGlobal.userDetails.MemberWebsiteName() + "  ";

        btnMember.setText(memberName);

        getActivity().getPackageManager();
        try {
            // Reads the installed package's version code; if the package lookup fails, the
            // deployment label keeps its layout text and only a stack trace is printed.
            PackageInfo p = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

            int deployment = p.versionCode;
            txtDeploymentValue.setText(Integer.toString(deployment));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shows the UserID field of the shared user details.
        txtUseridValue.setText(MyGlobal.userDetails.UserID);

        // Each of the three servers gets the same treatment: "Connected" in blue or "Disconnected"
        // in red. The three if statements are independent, so all three checks always run.
        if (MyGlobal.isOpsConnected()) {
            txt1Disconnected.setText("Connected");
            txt1Disconnected.setTextColor(getResources().getColor(R.color.blue_font));
        } else {
            txt1Disconnected.setText("Disconnected");
            txt1Disconnected.setTextColor(getResources().getColor(R.color.red_font));
        } if (MyGlobal.isBroadcastConnected()) {
            txt2Disconnected.setText("Connected");
            txt2Disconnected.setTextColor(getResources().getColor(R.color.blue_font));
        } else {
            txt2Disconnected.setText("Disconnected");
            txt2Disconnected.setTextColor(getResources().getColor(R.color.red_font));
        } if (MyGlobal.isChartserverConnected()) {
            txt3Disconnected.setText("Connected");
            txt3Disconnected.setTextColor(getResources().getColor(R.color.blue_font));
        } else {
            txt3Disconnected.setText("Disconnected");
            txt3Disconnected.setTextColor(getResources().getColor(R.color.red_font));
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;
            // Each page button follows the same pattern: a new InformationWebviewFragment whose
            // arguments carry the page title and address.
            case R.id.btn_nse :
                InformationWebviewFragment nseInfo = InformationWebviewFragment.newInstance();
                Bundle datanse = new Bundle();
                datanse.putString("TITLE", "NSE");
                datanse.putString("URL", "http://www.nseindia.com/");
                nseInfo.setArguments(datanse);
                // The back stack entry is named after the new fragment's toString, so back returns
                // to this screen; commitAllowingStateLoss lets the change run even after state is
                // saved.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, nseInfo)
                        .addToBackStack(nseInfo.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_bse :
                InformationWebviewFragment bseInfo = InformationWebviewFragment.newInstance();
                Bundle databse = new Bundle();
                databse.putString("TITLE", "BSE");
                databse.putString("URL", "http://www.bseindia.com/");
                bseInfo.setArguments(databse);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, bseInfo)
                        .addToBackStack(bseInfo.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_mcx :
                InformationWebviewFragment mcxInfo = InformationWebviewFragment.newInstance();
                Bundle datamcx = new Bundle();
                datamcx.putString("TITLE", "MCX");
                datamcx.putString("URL", "http://www.mcxindia.com/");
                mcxInfo.setArguments(datamcx);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, mcxInfo)
                        .addToBackStack(mcxInfo.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_sebi :
                InformationWebviewFragment sebiInfo = InformationWebviewFragment.newInstance();
                Bundle datasebi = new Bundle();
                datasebi.putString("TITLE", "SEBI");
                datasebi.putString("URL", "http://www.sebi.gov.in/");
                sebiInfo.setArguments(datasebi);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, sebiInfo)
                        .addToBackStack(sebiInfo.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_ncdex :
                InformationWebviewFragment ncdxInfo = InformationWebviewFragment.newInstance();
                Bundle datancdx = new Bundle();
                datancdx.putString("TITLE", "NCDX");
                datancdx.putString("URL", "http://www.ncdex.com/");
                ncdxInfo.setArguments(datancdx);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, ncdxInfo)
                        .addToBackStack(ncdxInfo.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_help :
                InformationWebviewFragment helpInfo = InformationWebviewFragment.newInstance();
                Bundle datahelp = new Bundle();
                datahelp.putString("TITLE", "HELP");
                // The help address comes from a string resource rather than a fixed literal.
                datahelp.putString("URL", getResources().getString(R.string.help_url));
                helpInfo.setArguments(datahelp);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, helpInfo)
                        .addToBackStack(helpInfo.toString())
                        .commitAllowingStateLoss();
                break;
            // Unlike the fixed pages, this title and address are read when the button is clicked.
            case R.id.btn_member :
                InformationWebviewFragment memberInfo = InformationWebviewFragment.newInstance();
                Bundle dataM = new Bundle();
                dataM.putString("TITLE", memberName);
                // The address is read from the user details at click time, so it follows the
                // current user's data.
                dataM.putString("URL", MyGlobal.userDetails.MemberWebsiteUrl());
                memberInfo.setArguments(dataM);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, memberInfo)
                        .addToBackStack(memberInfo.toString())
                        .commitAllowingStateLoss();
                break;
        }
    }

}
