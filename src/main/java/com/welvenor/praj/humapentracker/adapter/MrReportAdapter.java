/*
 * Binds MrReport records into the same row_am layout and five text fields that AbmReportAdapter
 * uses, one row per record. Rows are recycled through a ViewHolder stored as the view tag and
 * refilled on every getView call. Item lookups index directly into the list given to the
 * constructor, and positions serve as ids.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.MrReport;

import java.util.ArrayList;

public class MrReportAdapter extends BaseAdapter {
	Context context;
	ArrayList<MrReport> arrMrReport;

	public MrReportAdapter(Context context, ArrayList<MrReport> arrMrReport) {
		this.context = context;
		this.arrMrReport = arrMrReport;

	}

	@Override
	public int getCount() {
		return arrMrReport.size();
	}

	@Override
	public MrReport getItem(int position) {
		return arrMrReport.get(position);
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
			// Inflated with a null parent, so the root layout params in row_am are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.row_am, null);

			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvRecord = (TextView) convertView.findViewById(R.id.tvRecord);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			viewHolder.tvBal = (TextView) convertView.findViewById(R.id.tvBal);
			viewHolder.tvUnused = (TextView) convertView.findViewById(R.id.tvUnused);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvName.setText(arrMrReport.get(position).getNAME());
		// Shows distributed over total by concatenation, e.g. 7 and 20 display as "7/20".
		viewHolder.tvRecord.setText(arrMrReport.get(position).getDISTRIBUTED() + "/" + arrMrReport.get(position).getTOTAL());
		viewHolder.tvMonth.setText(arrMrReport.get(position).getMONTH_YEAR());
		viewHolder.tvBal.setText(arrMrReport.get(position).getBALANCE());
		viewHolder.tvUnused.setText(arrMrReport.get(position).getREMAINING());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName,tvRecord,tvMonth,tvBal,
				tvUnused;
	}
}
