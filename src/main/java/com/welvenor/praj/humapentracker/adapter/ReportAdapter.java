package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.Employee;

import java.util.ArrayList;

/**
 * Shows Employee records in the shared row_am layout, one row per employee, with name, distributed
 * over total, month, balance and remaining. Rows are recycled through a ViewHolder kept as the
 * view tag and refilled on every getView call. getItem and getItemId index into the constructor's
 * list, so an id is just a position.
 */
public class ReportAdapter extends BaseAdapter {
	Context context;
	ArrayList<Employee> arrEmp;

	public ReportAdapter(Context context, ArrayList<Employee> arrEmp) {
		this.context = context;
		this.arrEmp = arrEmp;

	}

	@Override
	public int getCount() {
		return arrEmp.size();
	}

	@Override
	public Employee getItem(int position) {
		return arrEmp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a recycled row this new holder is replaced by the one stored in the tag.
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

		viewHolder.tvName.setText(arrEmp.get(position).getName());
		// Shows distributed over total by concatenation, e.g. 3 and 10 display as "3/10".
		viewHolder.tvRecord.setText(arrEmp.get(position).getDistributed() + "/" + arrEmp.get(position).getTotal());
		viewHolder.tvMonth.setText(arrEmp.get(position).getMonth_Year());
		viewHolder.tvBal.setText(arrEmp.get(position).getBal());
		viewHolder.tvUnused.setText(arrEmp.get(position).getRemaining());
		return convertView;
	}
	static class ViewHolder {
		TextView tvName,tvRecord,tvMonth,tvBal,
				tvUnused;
	}
}
