/*
 * Shows notifications with one of two cards per row. An item flagged as advanced shows the
 * advisory card, filled from the shared MyGlobal.advisories map by matching the advisory ID to the
 * item's ID. Other items show a plain card with a title and a message. Each bind sets the unused
 * card to GONE, so a recycled view never shows both cards. The static getExchange maps an exchange
 * code to a short label and is not used by the binding path.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.NotificarionResponseModel;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<NotificarionResponseModel> data;

	public NotificationAdapter(Context mContext, ArrayList<NotificarionResponseModel> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_notification, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		if (data.get(position).getAdvance()){
			holder.card_advance.setVisibility(View.VISIBLE);
			holder.card_normal.setVisibility(View.GONE);


			// All advisory fields are blanked first, so a recycled holder does not keep text from
			// an earlier advisory when nothing below matches.
			holder.txtScriptName.setText("");
			holder.txtExchange.setText("");
			holder.txtPeriodicity.setText("");
			holder.txtEntryAt.setText("");
			holder.txtEndDate.setText("");
			holder.txtEntryPrice.setText("");
			holder.txtStopLoss.setText("");
			holder.txtStatus.setText("");
			holder.txtTarget1.setText("");
			holder.txtTarget2.setText("");
			holder.txtbuyOrSell.setText("");
			holder.txtRealizedProfit.setText("");
			holder.txtRemarks.setText("");

			// Every advisory is scanned. If several share the ID, the last one found sets the
			// text. If none match, the fields on this card are left empty.
			for (final AdvisoryCall advisoryCall : MyGlobal.advisories.values()) {
				if (advisoryCall.ID() == data.get(position).getID()){
					AdvisoryCall advisoryCall1 = advisoryCall;

					String sss = "";

					// With no expiry, the script name is the symbol plus the series. Otherwise it
					// is the symbol plus the series derived from the expiry, followed by the
					// strike price text and option type only when the strike is positive.
					String recom = advisoryCall1.Symbol();
					if (advisoryCall1.Expiry() <= 0) // no expiry
						sss = recom + " " + advisoryCall1.Series();
					else {
						sss = recom + " " + Packet.seriesFromExpiry(advisoryCall1.Expiry());
						if (advisoryCall1.Strike() > 0) {
							sss += " " + Packet.PriceToString(advisoryCall1.Exchange(), advisoryCall1.Strike()) + " " + Enums.OptionType.toString(advisoryCall1.OptionType());
						}
					}

					Log.d("TAG","name=====>"+sss);

					holder.txtScriptName.setText(sss);
					holder.txtExchange.setText(Enums.Exchange.toString(advisoryCall1.Exchange()));
					holder.txtPeriodicity.setText(advisoryCall1.strPeriodicity());
					// The entry time is formatted from the advisory date, and the end date goes
					// through the same expiry-to-series conversion used above.
					holder.txtEntryAt.setText(Packet.str_ddMMMyyHHmmaFromDate(advisoryCall1.Date()));
					holder.txtEndDate.setText(Packet.seriesFromExpiry(advisoryCall1.EndDate()));

					// When an upper entry price is set, the entry is shown as the range
					// "low-high", with both ends formatted for the advisory's exchange. Otherwise
					// only the single entry price is shown.
					if (advisoryCall.EntryPriceUpto() > 0) {
						holder.txtEntryPrice.setText(Packet.PriceToString(advisoryCall1.Exchange(), advisoryCall1.EntryPrice()) + "-" + Packet.PriceToString(advisoryCall1.Exchange(), advisoryCall1.EntryPriceUpto()));
					} else {
						holder.txtEntryPrice.setText(Packet.PriceToString(advisoryCall1.Exchange(), advisoryCall1.EntryPrice()));
					}

					holder.txtStopLoss.setText(Packet.PriceToString(advisoryCall1.Exchange(), advisoryCall1.StopLoss()));
					holder.txtStatus.setText(advisoryCall1.strStatus());
					holder.txtTarget1.setText(advisoryCall1.strTarget1());
					holder.txtTarget2.setText(advisoryCall1.strTarget2());
					// Side 1 gets a colorBuy background and any other side value gets colorSell;
					// the label text comes from Enums.BuySell.
					if (advisoryCall.Side() == 1) {
						holder.txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBuy));
					} else {
						holder.txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSell));
					}
					holder.txtbuyOrSell.setText(Enums.BuySell.toString(advisoryCall.Side()));
					holder.txtRealizedProfit.setText(advisoryCall1.strRealizedPL());
					holder.txtRemarks.setText(advisoryCall1.Remarks());
				}
			}

		}else{
			holder.card_advance.setVisibility(View.GONE);
			holder.card_normal.setVisibility(View.VISIBLE);
			holder.txt_title.setText(data.get(position).getTitle());
			holder.txt_message.setText(data.get(position).getMessage());
		}


	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		/**
		 * The holder looks up the views of both cards once, so one layout serves both kinds of
		 * item.
		 */
		CustomText txt_title;
		CustomText txt_message;
		CardView card_normal;
		CardView card_advance;



		CustomText txtScriptName;
		CustomText txtExchange;
		CustomText txtbuyOrSell;
		CustomText txtPeriodicity;
		CustomText txtEntryAt;
		CustomText txtEndDate;
		CustomText txtEntryPrice;
		CustomText txtStopLoss;
		CustomText txtTarget1;
		CustomText txtTarget2;
		CustomText txtRealizedProfit;
		CustomText txtStatus;
		CustomText txtRemarks;
		CustomText txt_norecord;

		public MyViewHolder(View convertView) {
			super(convertView);

			txt_title=(CustomText) convertView.findViewById(R.id.txt_title);
			txt_message=(CustomText) convertView.findViewById(R.id.txt_message);
			card_normal=(CardView)convertView.findViewById(R.id.card_normal);
			card_advance=(CardView)convertView.findViewById(R.id.card_advance);

			txtScriptName=convertView.findViewById(R.id.txtScriptName);
			txtExchange=convertView.findViewById(R.id.txtExchange);
			txtbuyOrSell=convertView.findViewById(R.id.txt_buy_or_sell);
			txtPeriodicity=convertView.findViewById(R.id.txtPeriodicity);
			txtEntryAt=convertView.findViewById(R.id.txtEntryAt);
			txtEndDate=convertView.findViewById(R.id.txtEndDate);
			txtEntryPrice=convertView.findViewById(R.id.txtEntryPrice);
			txtStopLoss=convertView.findViewById(R.id.txtStopLoss);
			txtTarget1=convertView.findViewById(R.id.txtTarget1);
			txtTarget2=convertView.findViewById(R.id.txtTarget2);
			txtRealizedProfit=convertView.findViewById(R.id.txtRealizedPL);
			txtStatus=convertView.findViewById(R.id.txtStatus);
			txtRemarks=convertView.findViewById(R.id.txtRemarks);
			txt_norecord = convertView.findViewById(R.id.txt_norecord);
		}
	}

	/**
	 * Maps 0 and the listed powers of two to labels, and any other code, such as 3, yields an
	 * empty string. Passing null throws NullPointerException when the switch unboxes it.
	 */
	public static String getExchange(Integer f) {
		String ex = "";
		switch (f) {
			case 0:
				ex = "None";
				break;
			case 1:
				ex = "NseCM";
				break;
			case 2:
				ex = "FNO";
				break;
			case 4:
				ex = "BseCm";
				break;
			case 8:
				ex = "BseFO";
				break;
			case 16:
				ex = "CD";
				break;
			case 32:
				ex = "MCX";
				break;
			case 64:
				ex = "NCDEX";
				break;
			case 128:
				ex = "BseCD";
				break;
			default:
				ex = "";
				break;
		}
		return ex;
	}

}
