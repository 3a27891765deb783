/*
 * Runs a registration screen where the user fills in name and employee code, picks a profile
 * image, and chooses Zone, Region, Headquarter, Designation and Reportee from five spinners that
 * fill one after another. Picking a value higher up clears every spinner below it and starts a
 * POST request (a JsonTask) for the next list; each list's TaskCallback parses the JSON reply and
 * refills one adapter. Headquarter unlocks the fixed designation list, and designation together
 * with region fetches reportees. Submit checks the form, then sends the fields and the chosen
 * image path through an UploadTask and opens LoginActivity when the server reports success.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.SpinnerAdapter;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.ImageRotator;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;
import com.welvenor.praj.humapentracker.util.UploadTask;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single listener for all five spinners and both clickable views, so
 * onItemSelected and onClick switch on the view id to tell them apart.
 */
public class RegisterActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	SpinnerAdapter adZone, adRegion, adHq, adGrade, adReportee;
	Context context;
	EditText etId, etName;
	Spinner spnZone, spnRegion, spnHq, spnDesignation, spnReportee;
	/**
	 * Form values that are sent on submit; checkForm overwrites all of them from the current
	 * widget state just before they are used, and the reset methods blank some of them.
	 */
	String Zone, Region, Hq, Grade, Reportee, Name, Empcode;
	/**
	 * Local designation list that needs no server call; index 0 is the placeholder, so a real
	 * designation is always at position 1 or later.
	 */
	String[] zone, region, hq,
			designation = { "Select Designation", "SM", "RSM", "AM", "ME" },
			reportee;
	Button btnSubmit;
	ProgressDialog pDialog;
	String filePath;
	ImageRotator imgRotate;
	ImageView ivProfile;
	CheckInternet chkNet;
	UploadTask uTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Kept as a field because the anonymous callbacks below use it for Toasts and Intents.
		context = this;
		chkNet = new CheckInternet(context);
		imgRotate = new ImageRotator(context);
		init();
	}

	private void init() {
		pDialog = new ProgressDialog(context, R.style.CustomDialog);
		ivProfile = (ImageView) findViewById(R.id.ivProfile);
		etName = (EditText) findViewById(R.id.etName);
		etId = (EditText) findViewById(R.id.etId);
		spnZone = (Spinner) findViewById(R.id.spnZone);
		spnRegion = (Spinner) findViewById(R.id.spnRegion);
		spnHq = (Spinner) findViewById(R.id.spnHq);
		spnDesignation = (Spinner) findViewById(R.id.spnDesig);
		spnReportee = (Spinner) findViewById(R.id.spnReportee);
		spnZone.setOnItemSelectedListener(this);
		spnRegion.setOnItemSelectedListener(this);
		spnHq.setOnItemSelectedListener(this);
		spnDesignation.setOnItemSelectedListener(this);
		spnReportee.setOnItemSelectedListener(this);
		// One adapter per spinner, each seeded with its own placeholder text; onItemSelected and
		// the reset methods compare against these exact strings, so they must stay in step.
		adZone = new SpinnerAdapter(context,
				android.R.layout.simple_spinner_dropdown_item);
		adRegion = new SpinnerAdapter(context,
				android.R.layout.simple_spinner_dropdown_item);
		adHq = new SpinnerAdapter(context,
				android.R.layout.simple_spinner_dropdown_item);
		adGrade = new SpinnerAdapter(context,
				android.R.layout.simple_spinner_dropdown_item);
		adReportee = new SpinnerAdapter(context,
				android.R.layout.simple_spinner_dropdown_item);
		adZone.add("Select Zone");
		adRegion.add("Select Region");
		adHq.add("Select Headquarter");
		adGrade.add("Select Designation");
		adReportee.add("Select Reportee");
		spnZone.setAdapter(adZone);
		spnRegion.setAdapter(adRegion);
		spnHq.setAdapter(adHq);
		spnDesignation.setAdapter(adGrade);
		spnReportee.setAdapter(adReportee);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		ivProfile.setOnClickListener(this);
		// Only the zone list is requested at start-up; every later list is fetched in response to
		// a selection.
		setZoneSpinner();
	}

	/**
	 * Sends a fixed dummy pair as the POST body and hands the reply to zoneCallback.
	 */
	private void setZoneSpinner() {
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("temp", "temp"));
		JsonTask jTask = new JsonTask(zoneCallback, postData);
		// With no connection the request is skipped silently and the spinner keeps only its
		// placeholder.
		if (chkNet.isConnected()) {
			jTask.execute("http://api.example/huma/webservices/getZone.php");
		}
	}

	/**
	 * Fetches the regions belonging to the given zone, posted as ZONE; the reply goes to
	 * regionCallback.
	 */
	private void setRegionSpinner(String Zone) {
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("ZONE", Zone));
		JsonTask jTask = new JsonTask(regionCallback, postData);
		if (chkNet.isConnected()) {
			jTask.execute("http://api.example/huma/webservices/getRegion.php");
		}
	}

	/**
	 * Fetches headquarters for the given region, posted as REGION; the reply goes to hqCallback.
	 */
	private void setHqSpinner(String Region) {
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("REGION", Region));
		JsonTask jTask = new JsonTask(hqCallback, postData);
		if (chkNet.isConnected()) {
			jTask.execute("http://api.example/huma/webservices/getHq.php");
		}
	}

	/**
	 * Fills the designation spinner from the local array instead of the network, replacing
	 * whatever it held.
	 */
	private void setDesigSpinner() {
		adGrade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adGrade.clear();
		adGrade.addAll(designation);
		adGrade.notifyDataSetChanged();
	}

	/**
	 * Both the region and the designation are posted, so reportees are filtered by the pair; the
	 * reply goes to reporteeCallback.
	 */
	private void setReporteeSpinner(String Region, String Grade) {
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("REGION", Region));
		postData.add(new BasicNameValuePair("GRADE", Grade));
		JsonTask jTask = new JsonTask(reporteeCallback, postData);
		if (chkNet.isConnected()) {
			jTask.execute("http://api.example/huma/webservices/getReportee.php");
		}
	}

	/**
	 * Handles the zone list reply; the three list callbacks after it follow the same steps for
	 * their own key and adapter.
	 */
	TaskCallback zoneCallback = new TaskCallback() {

		@Override
		public void onSuccess(String result) {
			// an HTML page means the server returned an error instead of JSON
			if (result != null && !result.contains("<html>")) {
				try {
					JSONObject joResult = new JSONObject(result);
					// The server signals success with CODE "1"; any other code leaves the spinner
					// as it was and shows a message, and a parse error is only printed.
					if (joResult.getString("CODE").equals("1")) {
						JSONArray jaData = joResult.getJSONArray("DATA");
						// Each DATA entry supplies its ZONE string, so a reply with DATA
						// [{ZONE:"North"},{ZONE:"South"}] yields a two-item array.
						zone = new String[jaData.length()];
						for (int i = 0; i < jaData.length(); i++) {
							JSONObject joData = jaData.getJSONObject(i);
							zone[i] = joData.getString("ZONE");
						}
						adZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Clearing removes the placeholder too, so after a successful load the
						// spinner holds only the server's names.
						adZone.clear();
						adZone.addAll(zone);
						adZone.notifyDataSetChanged();
					} else {
						Toast.makeText(context,
								"Unable to fetch Zone at the moment.",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onComplete(String fileName) {

		}
	};
	
	/**
	 * Same as zoneCallback but reads REGION from each DATA entry into the region adapter.
	 */
	TaskCallback regionCallback = new TaskCallback() {

		@Override
		public void onSuccess(String result) {
			if (result != null && !result.contains("<html>")) {
				try {
					JSONObject joResult = new JSONObject(result);
					if (joResult.getString("CODE").equals("1")) {
						JSONArray jaData = joResult.getJSONArray("DATA");
						region = new String[jaData.length()];
						for (int i = 0; i < jaData.length(); i++) {
							JSONObject joData = jaData.getJSONObject(i);
							region[i] = joData.getString("REGION");
						}
						adRegion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						adRegion.clear();
						adRegion.addAll(region);
						adRegion.notifyDataSetChanged();
					} else {
						Toast.makeText(context,
								"Unable to fetch Region at the moment.",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onComplete(String fileName) {

		}
	};
	/**
	 * Same as zoneCallback but reads HQ from each DATA entry into the headquarter adapter.
	 */
	TaskCallback hqCallback = new TaskCallback() {

		@Override
		public void onSuccess(String result) {
			if (result != null && !result.contains("<html>")) {
				try {
					JSONObject joResult = new JSONObject(result);
					if (joResult.getString("CODE").equals("1")) {
						JSONArray jaData = joResult.getJSONArray("DATA");
						hq = new String[jaData.length()];
						for (int i = 0; i < jaData.length(); i++) {
							JSONObject joData = jaData.getJSONObject(i);
							hq[i] = joData.getString("HQ");
						}
						adHq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						adHq.clear();
						adHq.addAll(hq);
						adHq.notifyDataSetChanged();
					} else {
						Toast.makeText(context,
								"Unable to fetch Headquarter at the moment.",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onComplete(String fileName) {

		}
	};
	/**
	 * Reads NAME from each DATA entry; unlike the other list callbacks it also reads STATUS, so
	 * the reply must carry that key or the whole parse falls into the catch.
	 */
	TaskCallback reporteeCallback = new TaskCallback() {

		@Override
		public void onSuccess(String result) {
			if (result != null && !result.contains("<html>")) {
				try {
					JSONObject joResult = new JSONObject(result);
					String code = joResult.getString("CODE");
					// STATUS is appended to the failure Toast so the server's reason is shown to
					// the user.
					String status = joResult.getString("STATUS");
					if (code.equals("1")) {
						JSONArray jaData = joResult.getJSONArray("DATA");
						reportee = new String[jaData.length()];
						for (int i = 0; i < jaData.length(); i++) {
							JSONObject joData = jaData.getJSONObject(i);
							reportee[i] = joData.getString("NAME");
						}
						adReportee.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						adReportee.clear();
						adReportee.addAll(reportee);
						Log.d("spn", "" + reportee.length);
						adReportee.notifyDataSetChanged();
					} else {
						Toast.makeText(context,
								"Unable to fetch Reportee at the moment."
										+ status, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure() {

		}

		@Override
		public void onComplete(String fileName) {
		}
	};

	/**
	 * Drives the cascade: a real choice at one level resets the levels below it, then loads the
	 * next one. Placeholder selections are ignored, which also stops the reset methods, which
	 * select position 0, from setting off further requests.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spnZone:
			if (parent.getSelectedItem() != null
					&& !parent.getSelectedItem().toString()
							.equals("Select Zone")) {
				// The zone is passed straight to the request; the Zone field itself is only filled
				// later by checkForm.
				String Zone = parent.getSelectedItem().toString();
				// Everything below the zone is reset before the new regions arrive, so stale
				// choices from the old zone cannot be submitted.
				resetRegion();
				resetHq();
				resetGrade();
				resetReportee();
				setRegionSpinner(Zone);
			}
			break;
		case R.id.spnRegion:
			if (parent.getSelectedItem() != null
					&& !parent.getSelectedItem().toString()
							.equals("Select Region")) {
				// A region change keeps the zone but clears headquarter, designation and reportee.
				String Region = parent.getSelectedItem().toString();
				resetGrade();
				resetHq();
				resetReportee();
				setHqSpinner(Region);
			}
			break;
		case R.id.spnHq:
			if (parent.getSelectedItem() != null
					&& !parent.getSelectedItem().toString()
							.equals("Select Headquarter")) {
				// Choosing a headquarter needs no request; it clears the reportee and shows the
				// designation list.
				Hq = parent.getSelectedItem().toString();
				resetReportee();
				setDesigSpinner();
			}
			break;
		case R.id.spnDesig:
			if (parent.getSelectedItem() != null
					&& !parent.getSelectedItem().toString()
							.equals("Select Designation")) {
				String Grade = parent.getSelectedItem().toString();
				// The reportee lookup needs the region too, so it is read directly from the region
				// spinner at the time of the designation choice.
				String Region = spnRegion.getSelectedItem().toString();
				resetReportee();
				setReporteeSpinner(Region, Grade);
			}
			break;
		case R.id.spnReportee:
			// No placeholder check here, so selecting the placeholder stores its text; checkForm
			// reads the spinner again before submitting.
			Reportee = parent.getSelectedItem().toString();
			break;
		}
	}

	/**
	 * Each reset empties its adapter, blanks the matching field, puts the placeholder back and
	 * selects it, leaving the spinner as it was after init.
	 */
	public void resetRegion() {
		adRegion.clear();
		Region = "";
		adRegion.add("Select Region");
		adRegion.notifyDataSetChanged();
		spnRegion.setSelection(0);
	}

	public void resetHq() {
		adHq.clear();
		Hq = "";
		adHq.add("Select Headquarter");
		adHq.notifyDataSetChanged();
		spnHq.setSelection(0);
	}

	/**
	 * Unlike the other resets this restores the full local designation list, not just a
	 * placeholder, so designations stay available after an upper change.
	 */
	public void resetGrade() {
		adGrade.clear();
		Grade = "";
		adGrade.addAll(designation);
		adGrade.notifyDataSetChanged();
		spnDesignation.setSelection(0);
	}

	public void resetReportee() {
		adReportee.clear();
		Reportee = "";
		adReportee.add("Select Reportee");
		adReportee.notifyDataSetChanged();
		spnReportee.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Collects every problem instead of stopping at the first, and fills the form fields as a side
	 * effect so onClick can send them. Returns true only when all fields, all five spinners and an
	 * image path are set.
	 */
	public Boolean checkForm() {
		Boolean isCorrect = true;
		String errMsg = "";
		Name = etName.getText().toString();
		Empcode = etId.getText().toString();
		if (Name.equals("")) {
			isCorrect = false;
			errMsg += "Enter Valid Name.\n";
		}
		if (Empcode.equals("")) {
			isCorrect = false;
			errMsg += "Enter Valid Employee code.\n";
		}
		// A spinner counts as chosen only when it has a selected item at a position other than 0.
		if (spnZone.getSelectedItem() != null
				&& spnZone.getSelectedItem().toString() != "Select Zone"
				&& spnZone.getSelectedItemPosition() != 0) {
			Zone = spnZone.getSelectedItem().toString().trim();
		} else {
			errMsg += "Select a valid Zone.\n";
			isCorrect = false;
		}
		if (spnRegion.getSelectedItem() != null
				&& spnRegion.getSelectedItem().toString() != "Select Region"
				&& spnRegion.getSelectedItemPosition() != 0) {
			Region = spnRegion.getSelectedItem().toString().trim();
		} else {
			errMsg += "Select a valid Region.\n";
			isCorrect = false;
		}
		if (spnHq.getSelectedItem() != null
				&& spnHq.getSelectedItem().toString() != "Select Headquarter"
				&& spnHq.getSelectedItemPosition() != 0) {
			Hq = spnHq.getSelectedItem().toString().trim();
		} else {
			isCorrect = false;
			errMsg += "Select a valid Headquarter.\n";
		}
		if (spnDesignation.getSelectedItem() != null
				&& spnDesignation.getSelectedItem().toString() != "Select Designation"
				&& spnDesignation.getSelectedItemPosition() != 0) {
			Grade = spnDesignation.getSelectedItem().toString().trim();
		} else {
			isCorrect = false;
			errMsg += "Select a valid Grade.\n";
		}
		if (spnReportee.getSelectedItem() != null
				&& spnReportee.getSelectedItem().toString() != "Select Reportee"
				&& spnReportee.getSelectedItemPosition() != 0) {
			Reportee = spnReportee.getSelectedItem().toString().trim();
		} else {
			isCorrect = false;
			errMsg += "Select a valid Reportee.\n";
		}
		// filePath is set only by onActivityResult, so the user must pick an image before the form
		// can pass.
		if (filePath == null || filePath.equals("")) {
			isCorrect = false;
			errMsg += "Select a Profile Image.\n";
		}
		if (!isCorrect) {
			// The last character is dropped to remove the trailing newline; with an empty name and
			// no image the Toast reads "Enter Valid Name.\nSelect a Profile Image.". errMsg is
			// never empty here because every failing check appends a line.
			Toast.makeText(context, errMsg.substring(0, errMsg.length() - 1),
					Toast.LENGTH_LONG).show();
		}
		return isCorrect;
	}

	@Override
	public void onClick(View v) {
		// Tapping the profile image opens the picker; Submit validates and uploads.
		switch (v.getId()) {
		case R.id.ivProfile:
			openGallery();
			break;
		case R.id.btnSubmit:
			if (checkForm()) {
				if (chkNet.isConnected()) {
					ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
					postData.add(new BasicNameValuePair("NAME", Name));
					postData.add(new BasicNameValuePair("EMPCODE", Empcode));
					postData.add(new BasicNameValuePair("ZONE", Zone));
					postData.add(new BasicNameValuePair("REGION", Region));
					postData.add(new BasicNameValuePair("HQ", Hq));
					postData.add(new BasicNameValuePair("GRADE", Grade));
					postData.add(new BasicNameValuePair("REPORT_TO", Reportee));
					// Handles the registration reply; it checks for "<html", a looser match than
					// the list callbacks use.
					TaskCallback callback = new TaskCallback() {

						@Override
						public void onSuccess(String result) {
							// The progress dialog is dismissed first, so it closes on every
							// success-path outcome, whether the reply is good, rejected or
							// unparsable.
							pDialog.dismiss();
							if (result != null && !result.contains("<html")) {
								try {
									JSONObject joResult = new JSONObject(result);
									String code = joResult.getString("CODE");
									String status = joResult
											.getString("STATUS");
									// On CODE "1" the server's STATUS text is shown, the login
									// screen opens and this activity finishes so Back does not
									// return to the form.
									if (code.equalsIgnoreCase("1")) {
										Toast.makeText(context, status,
												Toast.LENGTH_LONG).show();
										startActivity(new Intent(context,
												LoginActivity.class));
										finish();
									} else {
										Toast.makeText(context, status,
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {

									e.printStackTrace();
									Toast.makeText(context,
											"Problem reaching server.",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context,
										"Problem reaching server.",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure() {

						}

						@Override
						public void onComplete(String fileName) {
							
						}
					};
					// The dialog is shown before the task starts and stays up until onSuccess
					// dismisses it.
					pDialog.setMessage("Please wait...");
					pDialog.show();
					// The URL and the chosen image path are passed together as the task's
					// arguments, while the form fields travel as postData.
					uTask = new UploadTask(callback, postData);
					uTask.execute("http://api.example/huma/webservices/register.php",
							filePath);
				}
			}
			break;
		}
	}

	/**
	 * Request code 1 here is the value onActivityResult checks to recognise the picker's result.
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(
				Intent.createChooser(intent, "Select file to upload "), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick is handled; a cancelled picker leaves filePath and the preview
		// unchanged.
		if (resultCode == RESULT_OK) {
			Uri selectedImageUri = data.getData();
			if (requestCode == 1) {
				// The content Uri is turned into a file path by ImageRotator; a null path leaves
				// the preview untouched but still clears any path chosen earlier.
				filePath = imgRotate.getPath(selectedImageUri);
				if (filePath != null) {
					File profile = new File(filePath);
					imgRotate.setImage(profile, ivProfile);
				}
			}

		}
	}
}
