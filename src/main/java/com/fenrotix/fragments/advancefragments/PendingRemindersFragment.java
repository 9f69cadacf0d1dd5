/*
 * Lists the reminders still pending for the globally selected instrument and lets the user add,
 * edit or delete them. fillTriggers looks up that instrument's map in
 * ReminderTrigger.PendingTriggers, and the adapter, row clicks and swipes all index that map by
 * insertion order. While the fragment is resumed it registers itself as
 * ReminderTrigger.pendingSubscriber, so update() can refill the map and redraw the list. Adding
 * and editing both open CreateReminderFragment in content_frame; deleting goes through a
 * confirmation dialog.
 */
package com.fenrotix.fragments.advancefragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PendingRemindersFragment extends Fragment implements ReminderTrigger.IReminderUpdateable
{
	/**
	 * Insertion-ordered map of this instrument's pending triggers. It is null until fillTriggers
	 * first runs, and getItemCount reads its size.
	 */
	LinkedHashMap<String,ReminderTrigger> triggers;
	RecyclerView rvPendingAlerts;
	Button btnNew;
	MyAdapter myAdapter = new MyAdapter();

	/**
	 * Opens the reminder editor with a new trigger that has an empty message and the selected
	 * instrument's exchange and token. It does nothing while the chart server is disconnected or
	 * no instrument is selected.
	 */
	public View.OnClickListener onBtnNewClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (MyGlobal.isChartserverConnected() == false)
				return;
			if (MyGlobal.selectedInstrument == null)
				return;

			ReminderTrigger trigger = new ReminderTrigger("", MyGlobal.selectedInstrument.scrip.Exchange(), MyGlobal.selectedInstrument.scrip.Token());
			CreateReminderFragment createReminderFrag = new CreateReminderFragment();
			createReminderFrag.myTrigger = trigger;

			// commitAllowingStateLoss does not throw if the activity has already saved its state,
			// unlike the plain commit used for row clicks.
			getActivity().getSupportFragmentManager()
					.beginTransaction().replace(R.id.content_frame, createReminderFrag)
					.addToBackStack(createReminderFrag.toString())
					.commitAllowingStateLoss();
		}
	};

	/**
	 * Drag flags are 0 and onMove returns false, so rows cannot be reordered. Only swipes act, and
	 * any swipe asks to delete the row.
	 */
	ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
	{
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
		{
			return false;
		}
		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
		{
			if (MyGlobal.isChartserverConnected() == false)
				return;
			int position = viewHolder.getAdapterPosition();
			// The map can shrink after a row was bound, since update() refills it, so stale
			// positions are ignored.
			if (position >= triggers.size())
				return;
			// The values are copied into a list so the map can be indexed by position. Because the
			// map keeps insertion order, position 1 of three entries is the second trigger added,
			// matching the row that onBindViewHolder drew there.
			ReminderTrigger trigger = new ArrayList<ReminderTrigger>(triggers.values()).get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle("Delete alert " + trigger.Message())
				.setMessage("Are you sure you want to delete this entry?")
				// Specifying a listener allows you to take an action before dismissing the dialog.
				// The dialog is automatically dismissed when a dialog button is clicked.
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						// Continue with delete operation
						ReminderTrigger.Delete(trigger);
						// The trigger is saved with the DeletedByUser flag after it is removed,
						// and the list is then redrawn from the map.
						trigger.Save(Reminder.FlagEnum.DeletedByUser);
						myAdapter.notifyDataSetChanged();
					}
				})
				// Redraw the list so the swiped row comes back.
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myAdapter.notifyDataSetChanged();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert);
			builder.show();
		}
	};


	/**
	 * Falls back to an empty map when no instrument is selected or the instrument's TokenID has no
	 * entry, so the adapter never sees null after this runs.
	 */
	private void fillTriggers()
	{
		if (MyGlobal.selectedInstrument == null)
		{
			triggers = new LinkedHashMap<>();
			return;
		}

		if (ReminderTrigger.PendingTriggers.containsKey(MyGlobal.selectedInstrument.scrip.TokenID()))
			triggers = ReminderTrigger.PendingTriggers.get(MyGlobal.selectedInstrument.scrip.TokenID());
		else
			triggers = new LinkedHashMap<>();

	}

	/**
	 * Called from onResume and through the IReminderUpdateable interface. It re-reads the map
	 * before notifying the adapter so the row count matches.
	 */
	@Override public void update()
	{
		fillTriggers();
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pending_reminders, container, false);

		btnNew = (Button)v.findViewById(R.id.btnNew);
		rvPendingAlerts = (RecyclerView)v.findViewById(R.id.rvAlerts);

		btnNew.setOnClickListener(onBtnNewClick);

		rvPendingAlerts.setLayoutManager(new LinearLayoutManager(getActivity()));
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
		itemTouchHelper.attachToRecyclerView(rvPendingAlerts);
		rvPendingAlerts.setAdapter(myAdapter);

		// Fills triggers after the adapter is attached; getItemCount depends on this map.
		fillTriggers();

        MainActivity.subscreensOnTheStack++;
		return v;
	}

	@Override public void onResume()
	{
		super.onResume();
		update();
		// Registration lasts only while resumed, and onPause clears it again.
		ReminderTrigger.pendingSubscriber = this;
	}
	@Override public void onPause()
	{
		super.onPause();
		ReminderTrigger.pendingSubscriber = null;
	}

	private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
		private final View.OnClickListener rowClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyGlobal.isChartserverConnected() == false)
					return;
				// Uses the layout position of the clicked row view; the same bound check as the
				// swipe handler guards against a list that has since shrunk.
				int position = rvPendingAlerts.getChildLayoutPosition(v);
				if (position >= triggers.size())
					return;
				ReminderTrigger trigger = new ArrayList<ReminderTrigger>(triggers.values()).get(position);
				CreateReminderFragment fragment = new CreateReminderFragment();
				// The editor receives a clone rather than the trigger stored in the map.
				fragment.myTrigger = trigger.clone();
				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, fragment)
						.addToBackStack(null)
						.commit();
			}
		};

		@Override
		public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_reminders, parent, false);
			v.setOnClickListener(rowClicked);
			MyAdapter.MyViewHolder vh = new MyAdapter.MyViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
			// Positions beyond the current map are left unbound.
			if (position >= triggers.size())
				return;
			ReminderTrigger trigger = new ArrayList<ReminderTrigger>(triggers.values()).get(position);
			holder.textView.setText(trigger.Message());
		}

		@Override
		public int getItemCount() {
			return triggers.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView textView;

			MyViewHolder(View v) {
				super(v);
				textView = v.findViewById(R.id.txtView2);
			}
		}
	}
}
