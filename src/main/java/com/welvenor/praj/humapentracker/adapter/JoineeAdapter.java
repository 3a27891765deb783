/*
 * Shows joinee rows, each with an employee code, name, grade, hq, region, a profile image and a
 * status label. Items are looked up by position in the list given to the constructor, and
 * positions also serve as row ids. getView reuses recycled rows through the ViewHolder stored in
 * the view's tag and refills every field on each call. The image is passed to ImageLoader together
 * with the row's ImageView, and the status label is tagged with the row position so code reading
 * that tag can map back to getItem.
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
import com.welvenor.praj.humapentracker.model.Joinee;
import com.welvenor.praj.humapentracker.util.imageloader.ImageLoader;

import java.util.ArrayList;

public class JoineeAdapter extends BaseAdapter {
	Context context;
	ArrayList<Joinee> arrJoinee;
	ImageLoader imgLoader;

	public JoineeAdapter(Context context, ArrayList<Joinee> arrJoinee) {
		this.context = context;
		this.arrJoinee = arrJoinee;
		imgLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return arrJoinee.size();
	}

	@Override
	public Joinee getItem(int position) {
		return arrJoinee.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a recycled row this new holder is discarded in favour of the one stored in the tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_joinee, null);

			viewHolder.tvECode = (TextView) convertView
					.findViewById(R.id.tvECode);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvGrade = (TextView) convertView
					.findViewById(R.id.tvGrade);
			viewHolder.tvHq = (TextView) convertView.findViewById(R.id.tvHq);
			viewHolder.tvRegion = (TextView) convertView
					.findViewById(R.id.tvRegion);
			viewHolder.btnStatus = (TextView) convertView
					.findViewById(R.id.btnStatus);
			viewHolder.ivProfile = (ImageView) convertView
					.findViewById(R.id.ivProfile);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvECode.setText(arrJoinee.get(position).getEmpcode());
		viewHolder.tvName.setText(arrJoinee.get(position).getName());
		viewHolder.tvGrade.setText(arrJoinee.get(position).getGrade());
		viewHolder.tvHq.setText(arrJoinee.get(position).getHq());
		viewHolder.tvRegion.setText(arrJoinee.get(position).getRegion());
		// Because rows are recycled, the same ImageView is handed to ImageLoader again for a
		// different joinee when the list scrolls.
		imgLoader.DisplayImage(arrJoinee.get(position).getImg(),
				viewHolder.ivProfile);
		// Every row shows "Pending", whatever the joinee's data holds.
		viewHolder.btnStatus.setText("Pending");
		// The tag is the position boxed as an Integer, which stays correct after recycling because
		// it is reset on every bind.
		viewHolder.btnStatus.setTag(position);

		return convertView;
	}

	static class ViewHolder {
		TextView tvName,tvECode,tvGrade,tvHq,tvRegion;
		
		TextView btnStatus;
		ImageView ivProfile;
	}

}
