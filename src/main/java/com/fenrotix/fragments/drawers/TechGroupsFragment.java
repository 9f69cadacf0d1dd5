/*
 * Lists every signal group held in MyGlobal.signalGroups and opens a group's detail screen on tap.
 * The adapter reads the global list directly for both the count and the rows, so it shows whatever
 * that list holds when the RecyclerView lays out. On a tap it filters MyGlobal.signalDisplays to
 * the displays whose SignalGroup bitmask includes the group's ID. It then hands that list and the
 * group to a new TechGroupDetailFragment through its fields and swaps it into the content frame
 * with a back-stack entry.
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

public class TechGroupsFragment extends Fragment {

    RecyclerView rv;

    ImageView imgBack;

    private MyAdapter myAdapter =new MyAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech_groups,container,false);

        imgBack = view.findViewById(R.id.img_back);

        rv = view.findViewById(R.id.rcTechItems);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(myAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the activity's back stack.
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
            View itemView = layoutInflater.inflate(R.layout.item_tech_groups,viewGroup,false);
            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Skips a position past the end of the global list; the holder keeps its previous
            // contents.
            if (position >= MyGlobal.signalGroups.size()) {
                return;
            }
            final Display.Group d = MyGlobal.signalGroups.get(position);
            holder.txtShortName.setText(d.ShortName);
            holder.txtDescription.setText(d.Name);

            holder.lnTechItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built fresh for each tap, so the detail screen gets its own list, ordered by
                    // the iteration order of signalDisplays' values.
                    ArrayList<Display> displays = new ArrayList<>();

                    // Displays whose group bitmask contains this group
                    for (Display display : MyGlobal.signalDisplays.values()) {
                        // Every bit of the group ID must be set in SignalGroup. A display with
                        // SignalGroup 6 (binary 110) matches ID 2 because 6 & 2 = 2, but not ID 1
                        // because 6 & 1 = 0. An ID of 0 matches every display.
                        if ((display.SignalGroup & d.ID) == d.ID) {
                            displays.add(display);
                        }
                    }

                    TechGroupDetailFragment techGroupDetailFragment = new TechGroupDetailFragment();

                    // Passed through fields rather than arguments, so both must be set before the
                    // transaction is committed, because the detail fragment reads them in
                    // onCreateView.
                    techGroupDetailFragment.displays = displays;
                    techGroupDetailFragment.group = d;

                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,techGroupDetailFragment).addToBackStack(techGroupDetailFragment.toString()).commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the global list, matching the bounds check in
            // onBindViewHolder.
            return MyGlobal.signalGroups.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            TextView txtShortName,txtDescription;

            LinearLayout lnTechItem;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                txtShortName = itemView.findViewById(R.id.txtShortName);
                txtDescription = itemView.findViewById(R.id.txtDescription);

                lnTechItem = itemView.findViewById(R.id.lnTechItem);

            }
        }
    }
}
