/*
 * Supplies a ViewPager with one fame_page per Hall entry, showing an image passed to ImageLoader
 * along with the entry's name, region, hq and distributed value. instantiateItem inflates a new
 * page for each position, fills it, adds it to the pager itself and returns that view as the
 * page's key. destroyItem removes that same view, and isViewFromObject matches pages by identity.
 * The constructor casts its context to Activity to obtain the inflater, so the context must be an
 * Activity.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.Hall;
import com.welvenor.praj.humapentracker.util.imageloader.ImageLoader;

import java.util.ArrayList;

public class HallAdapter extends PagerAdapter{
	Context context;
	ArrayList<Hall> arrHall;
	ImageLoader imgLoader;
	LayoutInflater inflater;

	public HallAdapter(Context context, ArrayList<Hall> arrHall) {
		this.context = context;
		this.arrHall = arrHall;
		
		inflater = ((Activity) context).getLayoutInflater();
		imgLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return arrHall.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ViewHolder viewHolder = new ViewHolder();
		View itemView = null;
		if (itemView == null) {
			// Inflated against the container for layout params but not attached, because addView
			// below attaches it exactly once.
			itemView = inflater.inflate(R.layout.fame_page, container,
					false);

			viewHolder.ivFame = (ImageView) itemView.findViewById(R.id.ivFame);
			viewHolder.tvName = (TextView) itemView.findViewById(R.id.tvName);
			viewHolder.tvRegion = (TextView) itemView.findViewById(R.id.tvRegion);

			viewHolder.tvHq = (TextView) itemView.findViewById(R.id.tvHq);
			viewHolder.tvScore = (TextView) itemView.findViewById(R.id.tvScore);

			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) itemView.getTag();
		}

		imgLoader.DisplayImage(arrHall.get(position).getImgLoc(),viewHolder.ivFame);
		viewHolder.tvName.setText(arrHall.get(position).getName());
		viewHolder.tvRegion.setText(arrHall.get(position).getRegion());
		viewHolder.tvHq.setText(arrHall.get(position).getHq());
		// The score field is filled from the entry's distributed value.
		viewHolder.tvScore.setText(arrHall.get(position).getDistributed());

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((LinearLayout) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the same view it added to the
		// pager.
		return view == ((LinearLayout) object);
	}
	
	static class ViewHolder {
		ImageView ivFame;
		TextView tvName,tvRegion,tvHq,tvScore;
	}
}
