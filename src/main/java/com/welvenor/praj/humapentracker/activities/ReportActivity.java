/*
 * Shows a monthly distribution report that the signed-in employee can page through by month and
 * drill down through the reporting chain, one level per tap. getReport picks the starting level
 * from the session grade. Each get*Report method posts EMPCODE, DISPLAY_MONTH and DISPLAY_ACTION
 * through a JsonTask, and the matching TaskCallback fills the list, the footer total and the
 * shared fields perspective and displayMonth. Taps, the previous/next arrows and the back key all
 * read perspective to choose the next request, so it must match the list on screen. The doctor
 * request opens a dialog rather than replacing the list.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.AbmReportAdapter;
import com.welvenor.praj.humapentracker.adapter.MeReportAdapter;
import com.welvenor.praj.humapentracker.adapter.MrReportAdapter;
import com.welvenor.praj.humapentracker.adapter.RsmReportAdapter;
import com.welvenor.praj.humapentracker.dialogs.DoctorDialog;
import com.welvenor.praj.humapentracker.model.AbmReport;
import com.welvenor.praj.humapentracker.model.DoctorDetails;
import com.welvenor.praj.humapentracker.model.Employee;
import com.welvenor.praj.humapentracker.model.MeReport;
import com.welvenor.praj.humapentracker.model.MrReport;
import com.welvenor.praj.humapentracker.model.RsmReport;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both arrows and the item listener for the one list, so a single
 * onClick and a single onItemClick handle every level.
 */
public class ReportActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
    Context context;
    SessionManager session;

    ImageView ivPrev, ivNext;
    ListView lvOne;
    TextView tvTotal;
    RelativeLayout rlFooter;
    CheckInternet chkNet;
    ProgressDialog pDialog;

    /**
     * perspective is null until a report loads, then holds "SM", "RSM", "AM" or "ME" for the level
     * whose list is shown. empcode is the code of the last report requested, while smcode, rsmcode
     * and amcode keep the code used at each level so the back key can re-request a parent list.
     */
    String perspective, empcode, mecode, amcode, rsmcode, smcode, displayMonth, displayAction;
    /**
     * Running sums that each SM, RSM and AM callback resets to zero and rebuilds, so they only
     * ever reflect the latest successful load of those levels.
     */
    int tDistributed = 0, tRecieved = 0;

    ArrayList<Employee> arrEmp = new ArrayList<>();
    ArrayList<MrReport> arrMrRep = new ArrayList<MrReport>();
    ArrayList<MeReport> arrMeRep = new ArrayList<MeReport>();
    /**
     * Refilled by every doctor response and passed to DoctorDialog.
     */
    ArrayList<DoctorDetails> arrDoctor = new ArrayList<DoctorDetails>();
    ArrayList<RsmReport> arrRsmRep = new ArrayList<RsmReport>();
    ArrayList<AbmReport> arrAbmReport = new ArrayList<>();

    AbmReport abmReport;
    RsmReport rsmReport;
    MrReport mrReport;
    MeReport meReport;
    /**
     * One reference per report level, replaced on every request of that level; the doctor task is
     * kept only as a local.
     */
    JsonTask rsmRepTask, mrRepTask, meRepTask, abmRepTask;

    MrReportAdapter mrAdapter;
    MeReportAdapter meAdapter;
    RsmReportAdapter rsmAdapter;
    DoctorDialog dDialog;
    AbmReportAdapter abmAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        context = this;
        session = new SessionManager(context);
        init();
    }

    /**
     * Listeners are attached before the first request, so the arrows and list taps are live as
     * soon as a response fills the list.
     */
    private void init() {
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        lvOne = (ListView) findViewById(R.id.lvOne);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        rlFooter = (RelativeLayout) findViewById(R.id.rlFooter);
        chkNet = new CheckInternet(context);
        // One progress dialog shared by every request; each get method shows it after starting its
        // task and each callback's onSuccess dismisses it.
        pDialog = new ProgressDialog(context, R.style.CustomDialog);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);

        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        lvOne.setOnItemClickListener(this);

        // The first load sends an empty month and action; the month actually displayed is then
        // read back from the response.
        getReport("", "");
    }

    /**
     * Picks the starting level from the session grade: an SM gets RSM rows, an RSM gets ABM rows,
     * an AM gets MR rows, and ME, MT or MR get their own monthly rows. The SM branch always sends
     * an empty action. With no connection or any other grade nothing is requested and the list
     * stays empty.
     */
    public void getReport(String action, String displayMonth){
        if(chkNet.isConnected()) {
            if (session.getGrade().equalsIgnoreCase("SM")) {
                getRsmReport(session.getEmpcode(), displayMonth, "");
            }
            else if (session.getGrade().equalsIgnoreCase("RSM")) {
                getAbmReport(session.getEmpcode(), displayMonth, action);
            }
            else if (session.getGrade().equalsIgnoreCase("AM")) {
                getMrReport(session.getEmpcode(), displayMonth, action);
            }
            else if(session.getGrade().equalsIgnoreCase("ME") || session.getGrade().equalsIgnoreCase("MT") || session.getGrade().equalsIgnoreCase("MR")){
                // getMeReport then sets the footer INVISIBLE, so it ends up hidden but still
                // taking its layout space.
                rlFooter.setVisibility(View.GONE);
                getMeReport(session.getEmpcode(), displayMonth, action);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Stays null for any other view id, which skips the request below.
        String action=null;
        switch (v.getId()) {
            case R.id.ivPrev:
                action = "PREVIOUS";
                Log.d("report","PREVIOUS "+empcode+" "+displayMonth+" "+action);
                break;
            case R.id.ivNext:
                action = "NEXT";
                Log.d("report","NEXT "+empcode+" "+displayMonth+" "+action);
                break;
        }

        // perspective is only set once a report has loaded
        if(action!=null && perspective!=null) {
            // Pages the level currently shown, reusing the code and month from the last load; for
            // example with perspective "AM" a tap on ivNext sends getMrReport(empcode,
            // displayMonth, "NEXT"). "ME" has no case, so the arrows do nothing at that level.
            switch (perspective) {
                case "SM":
                    getRsmReport(empcode, displayMonth, action);
                    Log.d("report", "GET_RSM_REP " + empcode + " " + displayMonth + " " + action);
                    break;
                case "RSM":
                    getAbmReport(empcode, displayMonth, action);
                    Log.d("report", "GET_ABM_REP " + empcode + " " + displayMonth + " " + action);
                    break;
                case "AM":
                    getMrReport(empcode, displayMonth, action);
                    Log.d("report", "GET_AM_REP " + empcode + " " + displayMonth + " " + action);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lvOne) {
            // For these grades the list holds the user's own monthly rows, so the tap asks for
            // doctors of that row's month under the user's own code.
            if(session.getGrade().equalsIgnoreCase("MR") || session.getGrade().equalsIgnoreCase("ME")){
                getDocReport(session.getEmpcode(), arrMeRep.get(position).getMonth_Year(), "");
            }
            else {
                if (perspective != null) {
                    switch (perspective) {
                        case "SM":
                            getAbmReport(arrRsmRep.get(position).getEMPCODE(), displayMonth, "");
                            break;
                        case "RSM":
                            getMrReport(arrAbmReport.get(position).getEMPCODE(), displayMonth, "");
                            break;
                        case "AM":
                            getDocReport(arrMrRep.get(position).getEMPCODE(), displayMonth, "");
                            break;
                    }
                }
            }
        }
    }


    /**
     * Stores the code in empcode and smcode before posting, so paging and the back key reuse it
     * even if the reply never fills the list.
     */
    public void getRsmReport(String smcode, String display_month, String display_action){
        empcode = smcode;
        this.smcode = smcode;

        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("EMPCODE", empcode));
        postData.add(new BasicNameValuePair("DISPLAY_MONTH", display_month));
        postData.add(new BasicNameValuePair("DISPLAY_ACTION", display_action));
        rsmRepTask = new JsonTask(rsmRepCallBack, postData);
        rsmRepTask.execute("http://service.example/webservices/getRsmReport.php");
        // Shown after the task starts and dismissed only in the callback's onSuccess.
        pDialog.show();
    }


    /**
     * Records rsmcode, which the back key later uses to return from an MR list to this ABM list.
     */
    public void getAbmReport(String rsmcode, String display_month, String display_action){
        empcode = rsmcode;
        this.rsmcode = rsmcode;

        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("EMPCODE", empcode));
        postData.add(new BasicNameValuePair("DISPLAY_MONTH", display_month));
        postData.add(new BasicNameValuePair("DISPLAY_ACTION", display_action));
        abmRepTask = new JsonTask(abmRepCallBack, postData);
        abmRepTask.execute("http://service.example/webservices/getAbmReport.php");
        pDialog.show();
    }


    /**
     * Records amcode alongside empcode; the paging and tap logic read empcode.
     */
    public void getMrReport(String amcode, String display_month, String display_action){
        empcode = amcode;
        this.amcode = amcode;

        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("EMPCODE", empcode));
        postData.add(new BasicNameValuePair("DISPLAY_MONTH", display_month));
        postData.add(new BasicNameValuePair("DISPLAY_ACTION", display_action));
        mrRepTask = new JsonTask(mrRepCallBack, postData);
        mrRepTask.execute("http://service.example/webservices/getMrReport.php");
        pDialog.show();
    }

    public void getMeReport(String mecode, String display_month, String display_action){
        empcode = mecode;
        this.mecode = mecode;

        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("EMPCODE", empcode));
        postData.add(new BasicNameValuePair("DISPLAY_MONTH", display_month));
        postData.add(new BasicNameValuePair("DISPLAY_ACTION", display_action));
        meRepTask = new JsonTask(meRepCallBack, postData);
        meRepTask.execute("http://service.example/webservices/getMeReport.php");
        // Runs after getReport's GONE, so for ME, MT and MR grades the footer's final state is
        // INVISIBLE.
        rlFooter.setVisibility(View.INVISIBLE);
        pDialog.show();
    }


    /**
     * Leaves empcode, perspective and the list untouched, so paging and the back key keep acting
     * on the list behind the doctor dialog.
     */
    public void getDocReport(String mecode, String display_month, String display_action){
        ArrayList<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("EMPCODE", mecode));
        postData.add(new BasicNameValuePair("DISPLAY_MONTH", display_month));
        postData.add(new BasicNameValuePair("DISPLAY_ACTION", display_action));
        JsonTask docTask = new JsonTask(docCallBack, postData);
        docTask.execute("http://service.example/webservices/getDoctor.php");
        pDialog.show();
    }


    /**
     * Handles the list shown to an SM; the other level callbacks follow the same steps with their
     * own list, adapter and perspective value.
     */
    TaskCallback rsmRepCallBack=new TaskCallback() {
        @Override
        public void onSuccess(String jsonString) {
            Log.d("JSON","rsmRepCallback "+jsonString);
            // A null body or an HTML page skips parsing without any message; only the progress
            // dialog is dismissed.
            if (jsonString!=null && !jsonString.contains("<html")) {
                try {
                    JSONObject joResult = new JSONObject(jsonString);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    // CODE "1" means DATA holds rows; any other code shows STATUS as a toast and
                    // keeps the previous list and perspective.
                    if (code.equals("1")) {
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        // The list is cleared and the totals are reset only after a success code,
                        // so a refused reply leaves the old screen as it was.
                        arrRsmRep.clear();
                        tRecieved=0;
                        tDistributed=0;
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            rsmReport = new RsmReport(joData);
                            arrRsmRep.add(rsmReport);
                            // TOTAL and DISTRIBUTED arrive as strings and are summed as ints; for
                            // example, rows with TOTAL "10", DISTRIBUTED "4" and TOTAL "5",
                            // DISTRIBUTED "5" give tRecieved 15 and tDistributed 9, shown as
                            // "Total : 9/15".
                            tRecieved+=Integer.parseInt(rsmReport.getTOTAL());
                            tDistributed+=Integer.parseInt(rsmReport.getDISTRIBUTED());
                        }
                        // With an empty DATA array nothing below runs, so the total, month and
                        // perspective keep their earlier values.
                        if (arrRsmRep.size() > 0) {
                            tvTotal.setText("Total : "+String.valueOf(tDistributed) +"/" + String.valueOf(tRecieved));
                            // The first row's month becomes the month sent with the next PREVIOUS
                            // or NEXT, which is how paging moves relative to what is displayed.
                            displayMonth = arrRsmRep.get(0).getMONTH_YEAR();
                            rsmAdapter = new RsmReportAdapter(context, arrRsmRep);
                            lvOne.setAdapter(rsmAdapter);
                            // Set last, once the new list is in place, so taps and the back key
                            // index into the rows just shown.
                            perspective = "SM";
                        }
                    }
                    else {
                        // STATUS is the only feedback for a refused request.
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onComplete(String fileName) {

        }
    };

    /**
     * Same steps as rsmRepCallBack for the ABM rows, ending with perspective "RSM".
     */
    TaskCallback abmRepCallBack=new TaskCallback() {
        @Override
        public void onSuccess(String jsonString) {
            Log.d("JSON","abmCallback "+jsonString);
            if (jsonString!=null && !jsonString.contains("<html")) {
                try {
                    JSONObject joResult = new JSONObject(jsonString);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        arrAbmReport.clear();
                        tRecieved=0;
                        tDistributed=0;
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            abmReport = new AbmReport(joData);
                            arrAbmReport.add(abmReport);
                            tRecieved+=Integer.parseInt(abmReport.getTOTAL());
                            tDistributed+=Integer.parseInt(abmReport.getDISTRIBUTED());
                        }
                        if (arrAbmReport.size() > 0) {
                            tvTotal.setText("Total : "+String.valueOf(tDistributed) +"/"+String.valueOf(tRecieved));
                            displayMonth = arrAbmReport.get(0).getMONTH_YEAR();
                            abmAdapter = new AbmReportAdapter(context, arrAbmReport);
                            lvOne.setAdapter(abmAdapter);
                            perspective = "RSM";
                        }
                    }
                    else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onComplete(String fileName) {

        }
    };


    /**
     * Same steps for MR rows, ending with perspective "AM"; a tap on these rows becomes a doctor
     * request.
     */
    TaskCallback mrRepCallBack=new TaskCallback() {
        @Override
        public void onSuccess(String jsonString) {
            Log.d("JSON","mrRepCallback "+jsonString);
            if (jsonString!=null && !jsonString.contains("<html")) {
                try {
                    JSONObject joResult = new JSONObject(jsonString);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        arrMrRep.clear();
                        tRecieved=0;
                        tDistributed=0;
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            mrReport = new MrReport(joData);
                            arrMrRep.add(mrReport);
                            tRecieved+=Integer.parseInt(mrReport.getTOTAL());
                            tDistributed+=Integer.parseInt(mrReport.getDISTRIBUTED());
                        }
                        if (arrMrRep.size() > 0) {
                            tvTotal.setText("Total : "+String.valueOf(tDistributed) +"/"+String.valueOf(tRecieved));
                            displayMonth = arrMrRep.get(0).getMONTH_YEAR();
                            mrAdapter = new MrReportAdapter(context, arrMrRep);
                            lvOne.setAdapter(mrAdapter);
                            perspective = "AM";
                        }
                    }
                    else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onComplete(String s) {

        }
    };

    /**
     * Unlike the other level callbacks, this one keeps no totals and shows no toast for a code
     * other than "1". It sets perspective "ME", which paging ignores and which the back key treats
     * as the starting level.
     */
    TaskCallback meRepCallBack=new TaskCallback() {
        @Override
        public void onSuccess(String jsonString) {
            Log.d("JSON","meRepCallback "+jsonString);
            if (jsonString!=null && !jsonString.contains("<html")) {
                try {
                    JSONObject joResult = new JSONObject(jsonString);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        arrMeRep.clear();
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            meReport = new MeReport(joData);
                            arrMeRep.add(meReport);
                        }
                        if (arrMeRep.size() > 0) {
                            meAdapter = new MeReportAdapter(context, arrMeRep);
                            lvOne.setAdapter(meAdapter);
                            perspective = "ME";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onComplete(String s) {

        }
    };


    /**
     * Builds a new DoctorDialog from the rows on every success, so an empty DATA array still opens
     * the dialog with no rows.
     */
    TaskCallback docCallBack=new TaskCallback() {
        @Override
        public void onSuccess(String jsonString) {
            Log.d("JSON","docCallback "+jsonString);
            if (jsonString!=null && !jsonString.contains("<html")) {
                try {
                    JSONObject joResult = new JSONObject(jsonString);
                    String CODE = joResult.getString("CODE");
                    String STATUS = joResult.getString("STATUS");
                    if (CODE.equals("1")) {
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        arrDoctor.clear();
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            DoctorDetails docDetails = new DoctorDetails(joData);
                            arrDoctor.add(docDetails);
                        }
                        // Kept in a field so onBackPressed can close it before any navigation.
                        dDialog = new DoctorDialog(context, arrDoctor);
                        dDialog.show();
                    }
                    else {
                        Toast.makeText(context, STATUS, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException  e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
            pDialog.dismiss();
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onComplete(String s) {

        }
    };

    /**
     * Walks back up one level at a time. An open doctor dialog is closed first. Otherwise a list
     * below the user's own starting level reloads its parent for the same month, and the starting
     * level leaves the activity.
     */
    @Override
    public void onBackPressed() {
        Log.d("back","Perspective : "+perspective);
        if(dDialog!=null && dDialog.isShowing()){
            dDialog.dismiss();
        }
        else {
            if (perspective != null) {
                switch (perspective) {
                    case "SM":
                        super.onBackPressed();
                        break;
                    case "RSM":
                        // An RSM starts at this level, so back leaves; an SM reached it by
                        // drilling down and returns to the RSM list for smcode.
                        if (session.getGrade().equals("RSM")) {
                            super.onBackPressed();
                            return;
                        } else {
                            getRsmReport(smcode, displayMonth, "");
                            return;
                        }
                    case "AM":
                        // Only an AM starts here; a higher grade reloads the ABM list for rsmcode,
                        // the employee whose row was tapped to reach this list.
                        if (session.getGrade().equals("AM")) {
                            super.onBackPressed();
                            return;
                        } else {
                            getAbmReport(rsmcode, displayMonth, "");
                            return;
                        }
                    case "ME":
                        super.onBackPressed();
                        break;
                }
            }
            // When no report has loaded yet, perspective is null and back leaves the activity
            // here.
            super.onBackPressed();
        }
    }
}
