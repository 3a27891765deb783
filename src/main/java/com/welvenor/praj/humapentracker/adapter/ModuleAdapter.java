/*
 * Lists Modules entries as rows showing title and upload time, each with an icon chosen by the
 * entry's type. Rows are recycled through a ViewHolder kept in the view tag, and positions serve
 * as ids. The two icon resource ids are read once into fields and reused for every row.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.Modules;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {
	Context context;
	ArrayList<Modules> arrMod;

	int typePdf = R.drawable.typepdf;
	int typeDoc = R.drawable.typedoc;

	public ModuleAdapter(Context context, ArrayList<Modules> arrMod) {
		this.context = context;
		this.arrMod = arrMod;

	}

	@Override
	public int getCount() {
		return arrMod.size();
	}

	@Override
	public Modules getItem(int position) {
		return arrMod.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_mod, null);

			viewHolder.tvMod = (TextView) convertView.findViewById(R.id.tvMod);
			viewHolder.ivType = (ImageView) convertView.findViewById(R.id.ivType);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Joins title and time with " - ", e.g. "Intro" and "10:30" become "Intro - 10:30".
		viewHolder.tvMod.setText(arrMod.get(position).getTITLE() + " - "
				+ arrMod.get(position).getUPLOADED_TIME());
		// Only a type equal to "application/pdf", ignoring case, gets the PDF icon; any other
		// value, including an empty one, gets the doc icon, and a null type throws here.
		if (arrMod.get(position).getTYPE().equalsIgnoreCase("application/pdf")) {
			viewHolder.ivType.setImageResource(typePdf);
		} else {
			// Both branches set an icon, so a recycled row never keeps the previous row's image.
			viewHolder.ivType.setImageResource(typeDoc);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvMod;
		ImageView ivType;
	}

}
