/*
 * Shows a dialog that lists DoctorDetails entries as a table, one row per entry. The constructor
 * titles the dialog with the first entry's name, shows it, and swaps in the doctor layout. It then
 * calls init, which builds each row in code and appends it to that layout's table.
 */
package com.welvenor.praj.humapentracker.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.DoctorDetails;

import java.util.ArrayList;

public class DoctorDialog extends AlertDialog{
    TableLayout tblDoc;
    TextView tvName, tvDoc, tvCity, tvQuantity;
    ArrayList<DoctorDetails> arrDoctor; //source for the elements of this dialog
    Context context;

    /**
     * The list must not be empty: the title is read from element 0, so an empty list throws
     * IndexOutOfBoundsException before anything is shown.
     */
    public DoctorDialog(Context context, ArrayList<DoctorDetails> arrDoctor) {
        super(context);

        this.context = context;
        this.arrDoctor = arrDoctor;
        setTitle(arrDoctor.get(0).getName()); //set name of employee
        setCancelable(true);
        show(); //show after the setTitle, setCancelable..
        // The layout is set only after show(). init must come after it, because findViewById can
        // only find tblDoc once this layout is the content.
        setContentView(R.layout.layout_doctor);
        init();
    }

    private void init(){
        tblDoc = (TableLayout)findViewById(R.id.tblDoc);

        // Each pass creates fresh views, so after the loop the tv fields hold only the last row's
        // views.
        for(int i=0;i<arrDoctor.size();i++){
            TableRow tr = new TableRow(context);
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
            tr.setLayoutParams(trParams);

            tvName = new TextView(context);
            tvDoc = new TextView(context);
            tvCity = new TextView(context);
            tvQuantity = new TextView(context);

            tvName.setText(arrDoctor.get(i).getName());
            tvDoc.setText(arrDoctor.get(i).getDoctor());
            tvCity.setText(arrDoctor.get(i).getCity());
            tvQuantity.setText(arrDoctor.get(i).getQuantity());

            tvName.setTextColor(Color.WHITE);
            tvDoc.setTextColor(Color.WHITE);
            tvCity.setTextColor(Color.WHITE);
            tvQuantity.setTextColor(Color.WHITE);

            // One params object with weight 1 is shared by all of the row's views, so the columns
            // split the row width equally.
            TableRow.LayoutParams trParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            trParams1.weight = 1;
            tvName.setLayoutParams(trParams1);
            tvDoc.setLayoutParams(trParams1);
            tvCity.setLayoutParams(trParams1);
            tvQuantity.setLayoutParams(trParams1);

            tvQuantity.setGravity(Gravity.CENTER_HORIZONTAL);

            tr.addView(tvDoc);
            tr.addView(tvCity);
            tr.addView(tvQuantity);

            tblDoc.addView(tr);
        }
    }
}
