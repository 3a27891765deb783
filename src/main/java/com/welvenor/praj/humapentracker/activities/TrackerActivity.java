/*
 * Lets a user record a sale by picking a doctor from a server-supplied list and entering a city
 * and quantity, then posting them to a web service. On creation it requests the doctor names for
 * the session's employee code. docCallBack then fills arrDoc and arrDocDisp and builds the adapter
 * behind the auto-complete field. Each edit of that field refilters the suggestions through
 * onTextChanged, which needs the list to be loaded already. Submitting runs checkForm, which
 * copies the inputs into Doc, City and Quantity before onClick posts them, and regCallBack clears
 * the form when the server answers with CODE 1.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.SpinnerAdapter;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerActivity extends Activity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, TextWatcher {

    EditText etCity, etQuantity;
    AutoCompleteTextView atvDoctor;
    Button btnSubmit;
    /**
     * Doc, City and Quantity are filled by checkForm (Doc also by onItemSelected) and read by
     * onClick when it builds the post.
     */
    String Doc, City, Quantity;
    Context context;
    CheckInternet chkNet;
    SessionManager session;
    /**
     * arrDoc holds every downloaded doctor name and is the reference list checkForm validates
     * against; arrDocDisp holds the currently filtered names that are copied into adDoc.
     */
    ArrayList<String> arrDoc = new ArrayList<String>();
    ArrayList<String> arrDocDisp = new ArrayList<String>();
    /**
     * Stays null until the first successful doctor list response creates it.
     */
    SpinnerAdapter adDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);

        context = this;
        chkNet = new CheckInternet(context);
        session = new SessionManager(context);

        atvDoctor = (AutoCompleteTextView) findViewById(R.id.atvDoctor);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        atvDoctor.addTextChangedListener(this);
        // A threshold of 1 shows suggestions after the first typed character.
        atvDoctor.setThreshold(1);
        etCity = (EditText) findViewById(R.id.etCity);
        etQuantity = (EditText) findViewById(R.id.etQuantity);

        // Suggestions and submit validation stay empty until this download succeeds.
        setDoctor();
    }

    private void setDoctor() {
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("EMPCODE", session.getEmpcode()));
        JsonTask jTask = new JsonTask(docCallBack, postData);
        // When offline no request is made, so the list stays empty until a later call succeeds,
        // such as the retry in onTextChanged.
        if (chkNet.isConnected())
            jTask.execute("http://service.example/webservices/getDoctorlist.php");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spnDoctor:
                // Takes the selected item's text as the doctor; checkForm overwrites Doc from the
                // auto-complete field on every valid submit.
                Doc = adapterView.getSelectedItem().toString();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                CheckInternet chkNet = new CheckInternet(context);
                // checkForm runs first, so validation messages appear even when offline, and it
                // must run before the post is built because it is what fills City, Quantity and
                // Doc.
                if (checkForm() && chkNet.isConnected()) {
                    ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
                    postData.add(new BasicNameValuePair("EMPCODE", session.getEmpcode()));
                    postData.add(new BasicNameValuePair("DOCTOR", Doc));
                    postData.add(new BasicNameValuePair("CITY", City));
                    postData.add(new BasicNameValuePair("QUANTITY", Quantity));
                    JsonTask jTask = new JsonTask(regCallBack, postData);
                    jTask.execute("http://service.example/webservices/add_sale.php");
                }
                break;
        }
    }

    /**
     * Reads the form into City and Quantity, requires both to be non-empty and the trimmed doctor
     * text to match a downloaded name, and reports every failure in one toast.
     */
    public Boolean checkForm() {
        Boolean isCorrect = true;
        String errMsg = "";
        City = etCity.getText().toString();
        Quantity = etQuantity.getText().toString();


        if (City.equals("")) {
            isCorrect = false;
            errMsg += "Enter City.\n";
        }

        if (Quantity.equals("")) {
            isCorrect = false;
            errMsg += "Enter Valid Quantity.\n";
        }

        // Acceptance turns on arrDoc.contains, so the spelling and case must match a downloaded
        // name exactly; if the list never loaded, every doctor is rejected and Doc keeps its old
        // value.
        if (atvDoctor.getText().toString().trim() == null && atvDoctor.getText().toString().trim() == "Select Doctor" || !arrDoc.contains(atvDoctor.getText().toString().trim())) {
            errMsg += "Select a valid Doctor.\n";
            isCorrect = false;
        } else {
            Doc = atvDoctor.getText().toString().trim();
        }

        // errMsg is non-empty whenever isCorrect is false, so cutting its last character only
        // drops the trailing newline; with City and Quantity both empty the toast shows the two
        // messages joined by one newline.
        if (!isCorrect)
            Toast.makeText(context, errMsg.substring(0, errMsg.length() - 1), Toast.LENGTH_LONG).show();

        return isCorrect;
    }

    /**
     * Handles the add_sale response: CODE 1 shows STATUS and clears the form, while any other code
     * shows STATUS only.
     */
    TaskCallback regCallBack = new TaskCallback() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess(String result) {
            JSONObject joResult;
            try {
                // A null result or one containing an HTML page is ignored without any message.
                if (result != null && !result.contains("<html")) {
                    joResult = new JSONObject(result);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                        // Emptying atvDoctor here fires onTextChanged, which restores the full
                        // unfiltered suggestion list.
                        resetForm();
                    } else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors and a missing CODE or STATUS key end up here.
                Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onComplete(String fileName) {
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rebuilds the suggestions on every edit by case-insensitive substring match against arrDoc;
     * with names Alpha and Beta, typing "PH" keeps only Alpha, and an empty field restores all
     * names. The "Select Doctor" entry is added to every rebuilt list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A non-empty arrDoc means docCallBack has already created adDoc, so the adapter calls
        // below do not meet null.
        if (arrDoc != null && arrDoc.size() != 0) {
            String text = atvDoctor.getText().toString().trim().toLowerCase(Locale.getDefault());
            arrDocDisp.clear();
            adDoc.clear();
            if (text.length() == 0) {
                arrDocDisp.addAll(arrDoc);
            } else {
                text.toLowerCase(Locale.getDefault());
                arrDocDisp.add("Select Doctor");
                for (String docname : arrDoc) {
                    String lDocname = docname.toLowerCase(Locale.getDefault());
                    if (lDocname.contains(text))
                        arrDocDisp.add(docname);
                }
            }
            arrDocDisp.add("Select Doctor");
            adDoc.addAll(arrDocDisp);
            adDoc.notifyDataSetChanged();
        } else {

            Toast.makeText(context, "Doctor list not downloaded yet.Make sure internet connection is good and try again.",
                    Toast.LENGTH_LONG).show();
            // Every keystroke while the list is empty shows this toast and starts another download
            // request.
            setDoctor();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Handles the doctor list response; on CODE 1 it replaces both lists with the DOCTOR_NAME
     * values of DATA, in server order, and binds a fresh adapter.
     */
    TaskCallback docCallBack = new TaskCallback() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess(String result) {
            JSONObject joData, joResult;
            JSONArray jaData;

            // Null or HTML responses are ignored, and a JSON error is only logged.
            if (result != null && !result.contains("<html>")) {
                try {
                    joResult = new JSONObject(result);
                    if (joResult.getString("CODE").equals("1")) {
                        jaData = joResult.getJSONArray("DATA");
                        arrDocDisp.clear();
                        arrDoc.clear();
                        for (int i = 0; i < jaData.length(); i++) {
                            joData = jaData.getJSONObject(i);
                            arrDocDisp.add(joData.getString("DOCTOR_NAME"));
                            arrDoc.add(joData.getString("DOCTOR_NAME"));
                        }
                        // A new adapter replaces any earlier one, so a repeated download resets
                        // the suggestions to the full list.
                        adDoc = new SpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item);
                        adDoc.addAll(arrDocDisp);

                        atvDoctor.setAdapter(adDoc);
                    } else {
                        Toast.makeText(context, "Unable to fetch Doctor at the moment.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onComplete(String fileName) {
        }
    };

    /**
     * Clears the three inputs after a successful save.
     */
    public void resetForm() {
        atvDoctor.setText("");
        etQuantity.setText("");
        etCity.setText("");

    }
}
