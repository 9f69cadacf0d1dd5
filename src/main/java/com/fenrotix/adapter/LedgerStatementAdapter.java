/*
 * Lists ledger statement entries as expandable rows. Each bind fills in the date and the
 * particulars, one amount that is either the debit or the credit, the value date and the ledger
 * balance. It colors the amount and the balance, and it shows or hides the detail section
 * according to the item's IsExpanded flag. Tapping a row flips that flag and updates the views in
 * place. Because the flag lives on the model, a recycled view rebinds in the right state.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.LedgerStatement;

import java.util.ArrayList;

public class LedgerStatementAdapter extends RecyclerView.Adapter<LedgerStatementAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<LedgerStatement> data;

	public LedgerStatementAdapter(Context mContext, ArrayList<LedgerStatement> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_ledger_statement, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		holder.txt_date.setText(data.get(position).getDate());
		holder.txt_particular.setText(data.get(position).getParticulars());
		// The credit counts as zero only when it is exactly "0.00" or "0.0", in any case, and then
		// the debit is shown in colorSell. Any other credit text, such as "250.00", is shown
		// itself in colorBuy.
		if (data.get(position).getCr().equalsIgnoreCase("0.00") |
				data.get(position).getCr().equalsIgnoreCase("0.0")){
			holder.txt_cr_dr.setText(data.get(position).getDr());
			holder.txt_cr_dr.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));
		}else{
			holder.txt_cr_dr.setText(data.get(position).getCr());
			holder.txt_cr_dr.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
		}

		holder.txt1_value_date.setText(data.get(position).getValue_date());
		holder.text3_balance.setText(data.get(position).getLedger_balance());

		Log.d("TAG","==crdr==>"+data.get(position).getCrDr());

		// The balance string has to parse as a double, or this throws NumberFormatException. A
		// balance of "-120.50" gives colorSell, while "0" and positive values give colorBuy.
		if (Double.parseDouble(data.get(position).getLedger_balance()) < 0){
			holder.text3_balance.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));
		}else{
			holder.text3_balance.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
		}


		// Expanded rows turn the arrow 180 degrees, and collapsed rows use 360, which looks the
		// same as no rotation.
		if (data.get(position).IsExpanded) {
			holder.linear_expand.setVisibility(View.VISIBLE);
			data.get(position).IsExpanded = true;
			holder.img_arrow.setRotation(180);
		}else {
			holder.linear_expand.setVisibility(View.GONE);
			data.get(position).IsExpanded = false;
			holder.img_arrow.setRotation(360);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the views directly without notifying the adapter; the stored flag is
				// what later binds read.
				if (data.get(position).IsExpanded) {
					holder.linear_expand.setVisibility(View.GONE);
					data.get(position).IsExpanded = false;
					holder.img_arrow.setRotation(360);
				} else {
					holder.linear_expand.setVisibility(View.VISIBLE);
					data.get(position).IsExpanded = true;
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

		private CustomText txt_date;
		private CustomText txt_particular;
		private CustomText txt_cr_dr;
		private LinearLayout linear_expand;
		private ImageView img_arrow;
		private CustomText txt1_value_date;
		private CustomText text3_balance;

		public MyViewHolder(View convertView) {
			super(convertView);
			txt_date=(CustomText) convertView.findViewById(R.id.txt_date);
			txt_particular=(CustomText) convertView.findViewById(R.id.txt_particular);
			txt_cr_dr=(CustomText) convertView.findViewById(R.id.txt_cr_dr);
			linear_expand=(LinearLayout) convertView.findViewById(R.id.linear_expand);
			img_arrow=convertView.findViewById(R.id.img_arrow);
			txt1_value_date=(CustomText) convertView.findViewById(R.id.txt1_value_date);
			text3_balance=(CustomText) convertView.findViewById(R.id.text3_balance);
		}
	}
}
