/*
 * Shows news items as rows of title, category and receive time, with each bind reading straight
 * from the NewsModel at that position; the rows have no click handling.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.NewsModel;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<NewsModel> data;

	public NewsAdapter(Context mContext, ArrayList<NewsModel> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_news, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		// A symbols value longer than one character prefixes the title, so "ABC" and "Results"
		// give "ABC : Results". An empty or one-character value shows the title alone.
		if (data.get(position).getSymbols().length() > 1){
			holder.txt_title.setText(data.get(position).getSymbols() + " : " + data.get(position).getTitle());
		}else{
			holder.txt_title.setText(data.get(position).getTitle());
		}

		// A category equal to "Default", in any case, is shown as "Equity"; every other category
		// is shown as given.
		if (data.get(position).getCategories().equalsIgnoreCase("Default")){
			holder.txt_category.setText("Equity");
		}else{
			holder.txt_category.setText(data.get(position).getCategories());
		}

		holder.txt_date.setText(data.get(position).getReceiveDateTime());
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		CustomText txt_title;
		CustomText txt_category;
		CustomText txt_date;

		public MyViewHolder(View convertView) {
			super(convertView);
			txt_title=(CustomText) convertView.findViewById(R.id.txt_title);
			txt_category=(CustomText) convertView.findViewById(R.id.txt_category);
			txt_date=(CustomText) convertView.findViewById(R.id.txt_date);
		}
	}
}
