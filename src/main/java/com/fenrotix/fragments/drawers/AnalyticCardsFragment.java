/*
 * Shows a two-column grid of four fixed analytics cards: Reminders, Trade Finder, Radar and
 * Technicals. Each card's icon, title and description depend only on its position. Tapping a card
 * replaces the content frame with the matching screen and adds that change to the back stack. The
 * Radar card has no action on tap. onResume asks the shared connection layer to reconnect
 * automatically.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;

public class AnalyticCardsFragment extends Fragment {

    RecyclerView rv;
    ImageView imgOpenDrawer;
    /**
     * The adapter holds no data; its cards are hard-coded by position, so it can be created before
     * the view exists.
     */
    MyADapter myADapter = new MyADapter();
    public AnalyticCardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_analytic_cards, container, false);
        rv = v.findViewById(R.id.rvCards);
        imgOpenDrawer = v.findViewById(R.id.img_openDrawer);
        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        rv.setAdapter(myADapter);
        // Fixed size is valid here because the item count is always 4.
        rv.setHasFixedSize(true);
        // A span of 2 lays the four cards out in two rows of two.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.tryToAutoconnect(true, false, false, "Analytics Card Fragment");
    }

    /**
     * Binds one card per position, from 0 to 3, with literal texts and drawables, and wires each
     * card to its destination screen.
     */
    private class MyADapter extends RecyclerView.Adapter<MyADapter.MyViewHolder>{

        class MyViewHolder extends RecyclerView.ViewHolder{
            
            ImageView img;
            TextView txt;
            TextView txtDescription;
            CardView crd;
            LinearLayout lnAnalyticsCard;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.imgIcon);
                txt = itemView.findViewById(R.id.txtHeader);
                txtDescription = itemView.findViewById(R.id.txtDescription);
                crd = itemView.findViewById(R.id.cvItem);
                lnAnalyticsCard = itemView.findViewById(R.id.lnAnalyticsCard);
            }
        }

        @NonNull
        @Override
        public MyADapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analytic_card, parent, false);
            return new MyViewHolder(v);
        }

        OnClickListener itemviewclicked = new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        @Override
        public void onBindViewHolder(@NonNull MyADapter.MyViewHolder holder, final int position) {
            // Positions 0–3 cover all four items; the default branch leaves a recycled holder's
            // previous content unchanged.
            switch (position){
                case 0:
                    holder.img.setImageResource(R.drawable.reminder);
                    holder.txt.setText("Reminders");
                    holder.txtDescription.setText("View and set alerts based on your custom conditions.");
                    break;
                case 1:
                    holder.img.setImageResource(R.drawable.tradefinder);
                    holder.txt.setText("Trade Finder");
                    holder.txtDescription.setText("Search for symbols that satify your trading needs.");
                    break;
                case 2:
                    holder.img.setImageResource(R.drawable.radar);
                    holder.txt.setText("Radar");
                    holder.txtDescription.setText("Intraday price volume scanner");
                    break;
                case 3:
                    holder.img.setImageResource(R.drawable.technical);
                    holder.txt.setText("Technicals");
                    holder.txtDescription.setText("Signals from technical indicators and oscillators");
                    break;
                default:
                    break;
            }
            // The listener captures the position it was bound with; rebinding the holder replaces
            // the listener, so a recycled card always opens the screen for its current position.
            holder.crd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 2 (Radar) has no case, so tapping it does nothing.
                    switch (position){
                        case 0:
                            RemindersOverallFragment remindersOverallFragment = new RemindersOverallFragment();
                            // commitAllowingStateLoss lets the transaction run even after the
                            // activity has saved its state, at the cost of losing it if that state
                            // is restored. The back stack entry is named after the fragment's
                            // toString().
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, remindersOverallFragment).addToBackStack(remindersOverallFragment.toString()).commitAllowingStateLoss();
                            break;
                        case 1:
                            TradeFindersFragment tf;
                            tf = new TradeFindersFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tf).addToBackStack(tf.toString()).commitAllowingStateLoss();
                            break;
                        case 3:
                            TechGroupsFragment tf1 = new TechGroupsFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tf1).addToBackStack(tf1.toString()).commitAllowingStateLoss();
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // This count must match the cases handled in onBindViewHolder.
            return 4;
        }
    }


}
