/*
 * Shows the logged-in employee's allotment list. On creation it posts the session's EMPCODE to the
 * allotment web service, and when the JSON reply arrives it builds Allot items into a ListView.
 * One progress dialog is shown while the request runs and is dismissed by whichever callback
 * method fires. A reply with CODE "1" fills the list; any other code shows the server's STATUS
 * text as a toast.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.AllotAdapter;
import com.welvenor.praj.humapentracker.model.Allot;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllotmentActivity extends Activity{

    Context context;
    SessionManager session;
    ListView lvAllot;
    ArrayList<Allot>arrAllot;
    AllotAdapter aAdapter;
    TaskCallback setAllotCallback,getAllotCallback;
    ArrayList<NameValuePair> getPostData,setPostData;
    String result;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allotment);
        context=this;
        session=new SessionManager(context);
        lvAllot=(ListView)findViewById(R.id.lvAllot);
        // Created once and reused; cancelable, so back dismisses the dialog without stopping the
        // request.
        pDialog = new ProgressDialog(context,R.style.CustomDialog);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        getAllot();
    }

    public void getAllot(){

        // The callback must exist before the JsonTask is built, because the task takes it in its
        // constructor.
        getAllotCallback = new TaskCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject joResult = null;
                try {
                    joResult = new JSONObject(result);
                    String CODE = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    // CODE is compared as a string, ignoring case. For "1" the list is rebuilt
                    // from scratch, so each call replaces the rows rather than appending to them.
                    if (CODE.equalsIgnoreCase("1")) {
                        arrAllot=new ArrayList<Allot>();
                        JSONArray jaData=joResult.getJSONArray("DATA");
                        for(int i=0;i<jaData.length();i++){
                            JSONObject joData=jaData.getJSONObject(i);
                            arrAllot.add(new Allot(joData));
                        }
                        aAdapter=new AllotAdapter(context,arrAllot);
                        lvAllot.setAdapter(aAdapter);
                    }
                    else{
                        Toast.makeText(context,status,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Problem reaching server.",Toast.LENGTH_LONG).show();
                }
                // Runs on every path of onSuccess, including after a parse error, so the dialog
                // never stays up after a reply.
                pDialog.dismiss();
            }

            @Override
            public void onFailure() {
                pDialog.dismiss();
            }

            @Override
            public void onComplete(String fileName) {
                pDialog.dismiss();
            }
        };

        getPostData=new ArrayList<NameValuePair>();

        getPostData.add(new BasicNameValuePair("EMPCODE",session.getEmpcode()));

        JsonTask jTask=new JsonTask(getAllotCallback,getPostData);
        jTask.execute("http://tracker.example/webservices/getAllotment.php");

        pDialog.show();


    }



}
