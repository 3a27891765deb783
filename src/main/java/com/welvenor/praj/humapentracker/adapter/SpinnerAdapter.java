/*
 * Adds nothing to ArrayAdapter: items, filtering and row views come from the superclass and the
 * layout resource given to the constructor.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * String list for the spinners and the doctor suggestions; ArrayAdapter's filter serves the
 * AutoCompleteTextView.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }
}
