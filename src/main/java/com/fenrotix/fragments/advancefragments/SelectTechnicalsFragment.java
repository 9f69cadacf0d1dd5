/*
 * Shows the technical signal descriptions from MyGlobal.signalDisplays as a checklist and passes
 * the chosen ones back to the screen that opened it. Tapping a row flips the shared Display
 * object's IsSelected flag and redraws that row. Done passes the selected descriptions to
 * whichever caller field was set, either createReminderFragment or createTradeFinderFragment. It
 * clears each flag it used and then goes back.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.Technicals.Reminder;

import java.util.ArrayList;

public class SelectTechnicalsFragment extends Fragment
{
	MyAdapter myAdapter = new MyAdapter();
	RecyclerView rvSelectTech;
	Button btnDone;
	ImageView imgBack;
	/**
	 * Set by the caller before this fragment is shown; a null field means that destination
	 * receives nothing.
	 */
	CreateReminderFragment createReminderFragment;
	CreateTradeFinderFragment createTradeFinderFragment;

	/**
	 * Snapshot taken when the fragment is constructed. Its Display objects are the ones held in
	 * MyGlobal, so IsSelected flags stay on them until they are cleared.
	 */
	final ArrayList<Display> signalDescriptions = new ArrayList(MyGlobal.signalDisplays.values());

	View.OnClickListener btnDoneClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (createReminderFragment != null)
			{
				// The reminder editor receives all descriptions in one AddExpressions call, tagged
				// Technical, and is not called when nothing was selected.
				ArrayList<String> selectedExpressions = new ArrayList();
				for (int i = 0; i < signalDescriptions.size(); i++)
				{
					Display display = signalDescriptions.get(i);
					if (display.IsSelected)
					{
						selectedExpressions.add(display.Description);
						// Clearing the flag here stops the choice from showing as ticked the next
						// time this list is opened.
						display.IsSelected = false;
					}
				}
				if (selectedExpressions.size() > 0)
					createReminderFragment.AddExpressions(selectedExpressions, Reminder.ConditionType.Technical);
			}

			if (createTradeFinderFragment != null)
			{
				for (int i = 0; i < signalDescriptions.size(); i++)
				{
					Display display = signalDescriptions.get(i);
					if (display.IsSelected)
					{
						// The trade finder receives descriptions one at a time instead of as a
						// batch.
						createTradeFinderFragment.AddExpression(display.Description, Reminder.ConditionType.Technical);
						display.IsSelected = false;
					}
				}
			}

			getActivity().onBackPressed();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_select_technicals, container, false);

		btnDone = (Button) v.findViewById(R.id.btnTechDone);
		rvSelectTech	 = (RecyclerView)v.findViewById(R.id.rvTechSelections);
		imgBack = v.findViewById(R.id.img_back);

		imgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		btnDone.setOnClickListener(btnDoneClick);
		rvSelectTech.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvSelectTech.setAdapter(myAdapter);

        MainActivity.subscreensOnTheStack++;

        return v;
	}

	private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>
	{
		private final View.OnClickListener rowClicked = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int position = rvSelectTech.getChildLayoutPosition(v);
				// The layout position indexes signalDescriptions directly because rows are bound
				// in list order. Only the toggled row is rebound.
				signalDescriptions.get(position).IsSelected = !signalDescriptions.get(position).IsSelected;
				myAdapter.notifyItemChanged(position);
			}
		};

		class MyViewHolder extends RecyclerView.ViewHolder
		{
			TextView textView;
			ImageView imageView;

			MyViewHolder(View v)
			{
				super(v);
				textView = v.findViewById(R.id.textItem);
				imageView	 = (ImageView) v.findViewById(R.id.imageView);
			}
		}

		@Override
		public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_tech, parent, false);
			v.setOnClickListener(rowClicked);
			MyAdapter.MyViewHolder vh = new MyAdapter.MyViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
			Display display = signalDescriptions.get(position);
			holder.textView.setText(display.Description);
			// Holders are recycled, so the check image is set or cleared on every bind. Passing 0
			// to setBackgroundResource removes the background.
			if ( display.IsSelected)
				holder.imageView.setBackgroundResource(R.drawable.baseline_done_blue);
			else
				holder.imageView.setBackgroundResource(0);
		}

		@Override
		public int getItemCount()
		{
			return signalDescriptions.size();
		}
	}
}
