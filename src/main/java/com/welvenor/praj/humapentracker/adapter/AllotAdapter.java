/*
 * Lists allotment rows, each with a name, the amount already allotted, an editable quantity and an
 * allot button that sends an allotment to the server. One shared TextWatcher writes typed
 * quantities into the Allot item at editingPosition, and focus listeners keep that index on the
 * row being edited. On a valid click, setAllot posts the row's employee code and quantity plus the
 * session's code through JsonTask; the callback shows the server's STATUS text and then calls the
 * hosting activity's getAllot. The constructor casts its context to AllotmentActivity, so the
 * adapter can only be built from that activity.
 */
package com.welvenor.praj.humapentracker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.activities.AllotmentActivity;
import com.welvenor.praj.humapentracker.model.Allot;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;
import com.welvenor.praj.humapentracker.util.imageloader.ImageLoader;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AllotAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference and public; the watcher changes its items in place, so the caller's list
	 * sees the typed quantities.
	 */
	public ArrayList<Allot> arrAllot;
	ImageLoader imgLoader;
	ProgressDialog pDialog;

	ArrayList<NameValuePair> setPostData;

	SessionManager session;
	/**
	 * Overwritten by every getView call and read a few lines later to fill that row's quantity
	 * field.
	 */
	int temp;
	AllotmentActivity aAc;
	public AllotAdapter(Context context, ArrayList<Allot> arrAllot) {
		this.context = context;
		this.arrAllot = arrAllot;
		imgLoader = new ImageLoader(context);

		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(true);

		session = new SessionManager(context);
		// Throws ClassCastException if any other kind of context is passed.
		aAc = (AllotmentActivity) context;
	}

	@Override
	public int getCount() {
		return arrAllot.size();
	}

	@Override
	public Allot getItem(int position) {
		return arrAllot.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		temp = position;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_allot, null);

			viewHolder.tvAlloted = (TextView) convertView
					.findViewById(R.id.tvAlloted);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.etQuantity = (EditText) convertView.findViewById(R.id.etQuantity);
			viewHolder.btnAllot = (TextView) convertView.findViewById(R.id.btnAllot);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvName.setText("NAME : "+ arrAllot.get(position).getName());
		viewHolder.tvAlloted.setText("ALLOTED : "+arrAllot.get(position).getAlloted());
		// The button is tagged with its row position, although the click listener below uses the
		// captured position instead.
		viewHolder.btnAllot.setTag(position);

		// Detaching the shared watcher first keeps the setText below from firing it, which would
		// copy this row's text into whatever item editingPosition currently names.
		viewHolder.etQuantity.removeTextChangedListener(watcher);
		viewHolder.etQuantity.setText(arrAllot.get(temp).getQuantity());
		// The listener is replaced on every bind, so a recycled field reports the position it now
		// shows, not the one it was inflated for.
		viewHolder.etQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){editingPosition = position;}
			}
		});
		// Covers a field that already has focus when it is rebound, because no focus-change event
		// fires in that case.
		if(viewHolder.etQuantity.hasFocus()){editingPosition = position;}
		viewHolder.etQuantity.addTextChangedListener(watcher);

		viewHolder.btnAllot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires a non-empty employee code and a quantity that is non-empty and not
				// exactly "0"; the check is on the string, so "00" passes.
				if(arrAllot.get(position).getEmpcode().length() >0 && !arrAllot.get(position).getQuantity().equals("0") && arrAllot.get(position).getQuantity().length()>0){
				setAllot(arrAllot.get(position).getEmpcode(), arrAllot.get(position).getQuantity());
				}else{Toast.makeText(context,"Quanity should be greater than zero.",Toast.LENGTH_LONG).show();}
			}
		});

		return convertView;
	}
	TaskCallback setAllotCallback;
	/**
	 * A new callback is built for each request and stored in the field, so the field always refers
	 * to the most recent request.
	 */
	private void setAllot(String empcode, String quantity) {
		setAllotCallback = new TaskCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// The reply must be a JSON object with CODE and STATUS keys; a missing key or
					// a non-JSON body goes to the catch, which shows a generic message.
					JSONObject joResult = new JSONObject(result);
					String CODE = joResult.getString("CODE");
					String status = joResult.getString("STATUS");
					if (CODE.equalsIgnoreCase("1")) {
						Toast.makeText(context, status, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, status, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
				}
				// The dialog is dismissed and getAllot is called whether or not parsing succeeded.
				pDialog.dismiss();
				aAc.getAllot();
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onComplete(String fileName) {
			}
		};
		setPostData = new ArrayList<NameValuePair>();
		setPostData.add(new BasicNameValuePair("EMPCODE", empcode));
		setPostData.add(new BasicNameValuePair("QUANTITY", quantity));
		// The third value comes from the logged-in session rather than from the row.
		setPostData.add(new BasicNameValuePair("RSMCODE", session.getEmpcode()));
		JsonTask setAllotTask = new JsonTask(setAllotCallback,setPostData);
		setAllotTask.execute("http://pentracker.example/webservices/setAllotment.php");
		Toast.makeText(context, "Pen Alloted Successfully.", Toast.LENGTH_LONG).show();
	}

	static class ViewHolder {
		TextView tvAlloted,tvName;
		EditText etQuantity;
		TextView btnAllot;
	}


	// Row whose quantity field has focus; the shared watcher writes into that item.
	int editingPosition = 0;
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text is stored, so " 5 " is saved as "5" while the field still shows the
			// spaces.
			arrAllot.get(editingPosition).setQuantity(s.toString().trim());
		}
	};

}
