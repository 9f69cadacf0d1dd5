/*
 * Lists profit-and-loss summary rows built from PLItem entries. The script name, notional profit
 * and open position are always visible. The buy, sell and net figures, the previous close and the
 * net value sit in an expandable section. Binding copies the PLItem fields straight into the text
 * views and sets the section's visibility from the item's expanded flag, and a tap flips that flag
 * and updates the views in place. setItems replaces the list contents but does not notify the
 * adapter, so a refresh is needed afterwards.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.backOffice.PLItem;
import com.fenrotix.customfont.CustomText;

import java.util.ArrayList;

public class PlsummaryAdapter extends RecyclerView.Adapter<PlsummaryAdapter.MyViewHolder> {

	private Context mContext;
	/**
	 * The empty list created here is replaced by the constructor's argument, so the adapter works
	 * on the caller's list object.
	 */
	private ArrayList<PLItem> data = new ArrayList<>();

	public PlsummaryAdapter(Context mContext, ArrayList<PLItem> data) {
		this.mContext = mContext;
		this.data = data;
	}
	/**
	 * Clears and refills that same list object, so the list passed to the constructor changes too.
	 * If plItems is that very list, clear() empties it before the loop and nothing is added back.
	 * A null argument throws NullPointerException in the loop.
	 */
	public void setItems(ArrayList<PLItem> plItems){
		data.clear();
		for (PLItem plItem : plItems){
			data.add(plItem);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_plsummary, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		holder.txt_value.setText(data.get(position).NotionamlProfit);
		holder.txt_name.setText(data.get(position).ScripName);
		holder.oqty_value.setText(data.get(position).OpenQty);
		holder.oavg_value.setText(data.get(position).OpenAvg);
		holder.txt1_value.setText(data.get(position).BuyQty);
		holder.txt2_value.setText(data.get(position).BuyAvg);
		holder.txt3_value.setText(data.get(position).SellQty);
		holder.txt4_value.setText(data.get(position).SellAvg);
		holder.txt5_value.setText(data.get(position).NetQty);
		holder.txt6_value.setText(data.get(position).NetAvg);
		holder.txt7_value.setText(data.get(position).PreviousClose);
		holder.txt8_value.setText(data.get(position).NetValue);

		// The flag is kept on the model so that a recycled view rebinds with the right section
		// shown. An arrow turned 180 degrees marks an expanded row, and 360 looks the same as no
		// rotation.
		if (data.get(position).isExpande()) {
			holder.linear_expand.setVisibility(View.VISIBLE);
			data.get(position).setExpande(true);
			holder.img_arrow.setRotation(180);
		}else {
			holder.linear_expand.setVisibility(View.GONE);
			data.get(position).setExpande(false);
			holder.img_arrow.setRotation(360);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the views directly without notifying the adapter; later binds read the
				// stored flag.
				if (data.get(position).isExpande()) {
					holder.linear_expand.setVisibility(View.GONE);
					data.get(position).setExpande(false);
					holder.img_arrow.setRotation(360);
				} else {
					holder.linear_expand.setVisibility(View.VISIBLE);
					data.get(position).setExpande(true);
					holder.img_arrow.setRotation(180);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		CustomText txt_name;
		CustomText oqty_value;
		CustomText oavg_value;
		CustomText txt_value;

		CustomText txt1_value;
		CustomText txt2_value;
		CustomText txt3_value;
		CustomText txt4_value;
		CustomText txt5_value;
		CustomText txt6_value;
		CustomText txt7_value;
		CustomText txt8_value;

		LinearLayout linear_expand;
		ImageView img_arrow;

		public MyViewHolder(View convertView) {
			super(convertView);

			// The name field reads the view with the id txt_script.
			txt_name=(CustomText) convertView.findViewById(R.id.txt_script);
			oqty_value=(CustomText) convertView.findViewById(R.id.oqty_value);
			oavg_value=(CustomText) convertView.findViewById(R.id.oavg_value);
			txt_value=(CustomText) convertView.findViewById(R.id.txt_value);
			txt1_value=(CustomText) convertView.findViewById(R.id.txt1_value);
			txt2_value=(CustomText) convertView.findViewById(R.id.txt2_value);
			txt3_value=(CustomText) convertView.findViewById(R.id.txt3_value);
			txt4_value=(CustomText) convertView.findViewById(R.id.txt4_value);
			txt5_value=(CustomText) convertView.findViewById(R.id.txt5_value);
			txt6_value=(CustomText) convertView.findViewById(R.id.txt6_value);
			txt7_value=(CustomText) convertView.findViewById(R.id.txt7_value);
			txt8_value=(CustomText) convertView.findViewById(R.id.txt8_value);
			linear_expand=(LinearLayout) convertView.findViewById(R.id.linear_expand);
			img_arrow = convertView.findViewById(R.id.img_arrow);
		}
	}
}
