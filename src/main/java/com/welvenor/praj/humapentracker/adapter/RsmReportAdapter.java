package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.RsmReport;

import java.util.ArrayList;

/**
 * Backs a list of RsmReport rows. Each row inflates R.layout.row_am and shows the name,
 * distributed/total, month, balance and remaining.
 */
public class RsmReportAdapter extends BaseAdapter{
    ArrayList<RsmReport> arrRsmReport;  //data source of the list adapter

    //public constructor
    public RsmReportAdapter(Context context, ArrayList<RsmReport> arrRsmReport) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show only after
        // notifyDataSetChanged.
        this.arrRsmReport = arrRsmReport;
    }

    //method return the size of the list
    @Override
    public int getCount() {
        return arrRsmReport.size();
    }

    //method return the data set in given 'position' of the list
    @Override
    public RsmReport getItem(int position) {
        return arrRsmReport.get(position);
    }

    //method return the list item id of the list item in a given 'position' of the list
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    Context context; //to work with the 'context' of the activity context

    //method return the view of each item in the list/'position'
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // Only views inflated here carry a ViewHolder tag, and the else branch relies on that for
        // every recycled row.
        if(convertView==null){
            LayoutInflater layoutInflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_am, null);

            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvRecord = (TextView)convertView.findViewById(R.id.tvRecord);
            viewHolder.tvMonth = (TextView)convertView.findViewById(R.id.tvMonth);
            viewHolder.tvBal = (TextView)convertView.findViewById(R.id.tvBal);
            viewHolder.tvUnused = (TextView)convertView.findViewById(R.id.tvUnused);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //set text of each individual item
        viewHolder.tvName.setText(arrRsmReport.get(position).getNAME());
        // Shown as distributed over total: 12 and 40 give "12/40". A null field prints as "null".
        viewHolder.tvRecord.setText(arrRsmReport.get(position).getDISTRIBUTED()+"/"+arrRsmReport.get(position).getTOTAL());
        viewHolder.tvMonth.setText(arrRsmReport.get(position).getMONTH_YEAR());
        viewHolder.tvBal.setText(arrRsmReport.get(position).getBALANCE());
        viewHolder.tvUnused.setText(arrRsmReport.get(position).getREMAINING());

        return convertView;
    }

    static class ViewHolder{
        //views of a row, kept to avoid repeated lookups
        TextView tvName;
        TextView tvRecord;
        TextView tvMonth;
        TextView tvBal;
        TextView tvUnused;
    }
}
