/*
 * Renders category names as selectable chips, with at most one position highlighted. The selected
 * index starts at 0, so the first chip is highlighted before any tap. A tap reports the position
 * to the FetchPosition callback, stores it as selected and rebinds every row. That rebind clears
 * the old highlight and paints the new one.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

import java.util.ArrayList;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<String> data;
	/**
	 * This is an index into data, not a stored item, so it keeps pointing at the same slot if the
	 * list changes.
	 */
	private int selected =0;
	private FetchPosition fetchPosition;

	public NewsCategoryAdapter(Context mContext, ArrayList<String> data, FetchPosition fetchPosition) {
		this.mContext = mContext;
		this.data = data;
		this.fetchPosition = fetchPosition;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_new_category, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		holder.text.setText(data.get(position));

		// Each bind builds a new GradientDrawable. The selected chip gets a colorPrimary fill, a
		// white 2 px stroke and white text, and the other chips get the reverse colors. The corner
		// radius is 2 px.
		if (position == selected){
			holder.text.setTextColor(ContextCompat.getColor(mContext,R.color.white));
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
			gradientDrawable.setCornerRadius(2);
			gradientDrawable.setStroke(2,ContextCompat.getColor(mContext,R.color.white));
			holder.text.setBackgroundDrawable(gradientDrawable);

		}else{
			holder.text.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(ContextCompat.getColor(mContext,R.color.white));
			gradientDrawable.setCornerRadius(2);
			gradientDrawable.setStroke(2,ContextCompat.getColor(mContext,R.color.colorPrimary));
			holder.text.setBackgroundDrawable(gradientDrawable);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				fetchPosition.getPosition(position);
				selected = position;
				// A full refresh is used because both the previously selected row and the newly
				// selected row need to be rebound.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		LinearLayout linear_main;
		CustomText text;
		public MyViewHolder(View convertView) {
			super(convertView);
			linear_main=(LinearLayout) convertView.findViewById(R.id.linear_main);
			text=(CustomText) convertView.findViewById(R.id.text);
		}
	}

	public interface FetchPosition{
		void getPosition(int position);
	}
}
