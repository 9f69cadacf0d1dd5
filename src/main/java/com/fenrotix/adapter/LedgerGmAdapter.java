/*
 * Displays ledger summary rows, one per LedgerGm item, each showing a segment label, a balance and
 * a date. onCreateViewHolder inflates the row layout, and MyViewHolder looks up its three text
 * views once. onBindViewHolder then fills those views from the item at the given position. Tapping
 * a row passes that item's segment to the LedgerGmAdapterInterface given to the constructor.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.BackOffice;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.LedgerGm;

import java.util.ArrayList;

public class LedgerGmAdapter extends RecyclerView.Adapter<LedgerGmAdapter.MyViewHolder> {

	private Context mContext;
	/**
	 * The list is held by reference, so any change the owner makes to it appears only after the
	 * adapter is notified.
	 */
	private ArrayList<LedgerGm> data;
	private LedgerGmAdapterInterface ledgerGmAdapterInterface;

	public LedgerGmAdapter(Context mContext, ArrayList<LedgerGm> data,LedgerGmAdapterInterface ledgerGmAdapterInterface) {
		this.mContext = mContext;
		this.data = data;
		this.ledgerGmAdapterInterface = ledgerGmAdapterInterface;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_ledger_gm, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		// The label is the segment as converted by BackOffice.getSegment, while the click below
		// reports the unconverted segment from the model.
		holder.txt_segment.setText(BackOffice.getSegment(data.get(position).getSegment()));
		holder.txt_balance.setText(data.get(position).getBalance());
		holder.txt_date.setText(data.get(position).getDate());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item at the position captured when this row was bound.
				ledgerGmAdapterInterface.adapterClick(data.get(position).getSegment());
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		private CustomText txt_segment;
		private CustomText txt_balance;
		private CustomText txt_date;

		public MyViewHolder(View convertView) {
			super(convertView);
			txt_segment=(CustomText) convertView.findViewById(R.id.txt_segment);
			txt_balance=(CustomText) convertView.findViewById(R.id.txt_balance);
			txt_date=(CustomText) convertView.findViewById(R.id.txt_date);

		}
	}

	public interface LedgerGmAdapterInterface {
		void adapterClick(String segment);
	}
}
