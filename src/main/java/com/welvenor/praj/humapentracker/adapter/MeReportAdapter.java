/*
 * Binds MeReport records to row_me rows, showing unused, received, distributed and balance counts
 * plus a month label for each record. The adapter follows the recycled-row pattern: a ViewHolder
 * is created when a row is first inflated and retrieved from the view tag afterwards. Item lookups
 * index directly into the constructor's list, and positions serve as ids.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.MeReport;

import java.util.ArrayList;

public class MeReportAdapter extends BaseAdapter {
	Context context;
	ArrayList<MeReport> arrMeReport;

	public MeReportAdapter(Context context, ArrayList<MeReport> arrMeReport) {
		this.context = context;
		this.arrMeReport = arrMeReport;

	}

	@Override
	public int getCount() {
		return arrMeReport.size();
	}

	@Override
	public MeReport getItem(int position) {
		return arrMeReport.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a recycled row this new holder is replaced by the one from the tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so row_me's root layout params are not resolved against
			// the list.
			convertView = inflater.inflate(R.layout.row_me, null);

			viewHolder.tvUnused = (TextView) convertView.findViewById(R.id.tvUnused);
			viewHolder.tvRecieved = (TextView) convertView.findViewById(R.id.tvRecieved);
			viewHolder.tvDistributed = (TextView) convertView.findViewById(R.id.tvDistributed);
			viewHolder.tvBal = (TextView) convertView.findViewById(R.id.tvBal);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The four count fields get a ": " prefix, e.g. an unused count of 5 displays as ": 5",
		// while the month field is shown unprefixed.
		viewHolder.tvUnused.setText(": " + arrMeReport.get(position).getUnused());
		viewHolder.tvRecieved.setText(": " + arrMeReport.get(position).getRecieved());
		viewHolder.tvDistributed.setText(": " + arrMeReport.get(position).getDistributed());
		viewHolder.tvBal.setText(": " + arrMeReport.get(position).getBalance());
		viewHolder.tvMonth.setText(arrMeReport.get(position).getMonth_Year());
		return convertView;
	}
	static class ViewHolder {
		TextView tvUnused,tvRecieved,tvDistributed,tvBal,
				tvMonth;
	}
}
