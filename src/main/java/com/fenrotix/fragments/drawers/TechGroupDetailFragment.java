/*
 * Lists the technical displays of one signal group and lets the user open the signals of one
 * display. The caller fills displays and group directly before committing the transaction; without
 * them the list is empty and the header falls back to a generic title. Each row shows a display's
 * description and an icon picked from its Direction. A tap builds a TechIndicatorOverallFragment
 * with that display, this group and the signals MyGlobal returns for the display ID, then swaps it
 * into the content frame.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;

import java.util.ArrayList;

public class TechGroupDetailFragment extends Fragment {

    RecyclerView rv;

    ImageView imgBack;

    private MyAdapter myAdapter =new MyAdapter();

    TextView txtHeader,txtMainDesscription;

    /**
     * The opening fragment assigns this before the view is created, and the adapter reads it
     * directly without copying it.
     */
    ArrayList<Display> displays = new ArrayList<>();

    /**
     * May be null, in which case onCreateView shows placeholder header text.
     */
    Display.Group group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech_group_detail,container,false);

        imgBack = view.findViewById(R.id.img_back);

        txtHeader = view.findViewById(R.id.txt_header);
        txtMainDesscription = view.findViewById(R.id.txtMainDesscription);

        rv = view.findViewById(R.id.rvTechGorupDetail);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(myAdapter);

        // The group's ShortName goes in the header and its full Name in the description line.
        if(group!= null){
            txtHeader.setText(group.ShortName);
            txtMainDesscription.setText(group.Name);
        }else {
            txtHeader.setText("Details");
            txtMainDesscription.setText("");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's back stack, returning to whichever screen added this one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.item_tech_group_detail,viewGroup,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Skips positions past the end of the list; the holder keeps its previous contents.
            if (position >= displays.size()) {
                return;
            }
            final Display d = displays.get(position);
            holder.txtDescription.setText(d.Description);

            // Only Direction values 1 and 2 map to an icon. Any other value clears the image,
            // since resource 0 sets no drawable.
            if (d.Direction == 1){
                holder.imgBearishBulliss.setImageResource(R.drawable.icons_account);
            }else if (d.Direction == 2){
                holder.imgBearishBulliss.setImageResource(R.drawable.icons_decline);
            }else{
                holder.imgBearishBulliss.setImageResource(0);
            }

            holder.lnTechGroupDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TechIndicatorOverallFragment techIndicatorOverallFragment = new TechIndicatorOverallFragment();

                    // Signals are fetched by display ID at tap time, so they reflect MyGlobal's
                    // state at that moment.
                    techIndicatorOverallFragment.signals = MyGlobal.getAllTechSignals(d.ID);
                    techIndicatorOverallFragment.display = d;
                    techIndicatorOverallFragment.group =group;

                    // Replaces the content frame and adds a back-stack entry so that Back returns
                    // to this group; commitAllowingStateLoss commits even after state has been
                    // saved.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,techIndicatorOverallFragment).addToBackStack(techIndicatorOverallFragment.toString()).commitAllowingStateLoss();


                }
            });

        }

        @Override
        public int getItemCount() {
            return displays.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            TextView txtDescription;

            ImageView imgBearishBulliss;

            LinearLayout lnTechGroupDetail;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                txtDescription = itemView.findViewById(R.id.txtDescription);

                imgBearishBulliss = itemView.findViewById(R.id.imgBearishBulliss);

                lnTechGroupDetail = itemView.findViewById(R.id.lnTechGroupDetail);

            }
        }
    }
}
