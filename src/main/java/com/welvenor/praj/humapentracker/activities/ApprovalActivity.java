/*
 * Lists new joinees waiting for approval by the logged-in employee and lets that employee approve
 * one. getJoinee posts EMPCODE and rebuilds the list from the reply, or shows tvMsg when there is
 * nothing to list or the fetch fails. regJoinee posts the chosen joinee's ID with EMPCODE and,
 * whatever the outcome, calls getJoinee again so the list matches the server. Both requests share
 * one progress dialog: each request shows it and each callback dismisses it. A row's status button
 * is wired here only after that row has been tapped once.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.JoineeAdapter;
import com.welvenor.praj.humapentracker.model.Joinee;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{


    /**
     * Replaced as a whole on each successful fetch. onClick indexes into it by row position, so it
     * must hold the same data as the adapter currently shown.
     */
    ArrayList<Joinee> arrJoinee;
    JoineeAdapter jAdapter;
    Context context;
    SessionManager session;
    ListView lvJoinee;
    TaskCallback callback,regJoineeCallback;
    ProgressDialog pDialog;
    ArrayList<NameValuePair> getPostData;
    ArrayList<NameValuePair> regPostData;
    TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        context=this;
        session=new SessionManager(context);
        init();
    }

    private void init() {

        lvJoinee=(ListView)findViewById(R.id.lvJoinee);
        lvJoinee.setOnItemClickListener(this);
        tvMsg=(TextView)findViewById(R.id.tvMsg);
        pDialog = new ProgressDialog(context,R.style.CustomDialog);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        getJoinee();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Attaches this activity as the click handler of the tapped row's btnStatus view, so a
        // row's button gets this handler only after its row has been tapped.
        if(parent.getId()==R.id.lvJoinee){
            TextView tvApprove=(TextView)view.findViewById(R.id.btnStatus);
            tvApprove.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.btnStatus){
            // Expects the button's tag to hold the row position as an Integer. A missing tag would
            // make this unboxing throw.
            int position=(Integer)v.getTag();
            Toast.makeText(context,arrJoinee.get(position).getEmpcode(),Toast.LENGTH_LONG).show();
            // The joinee's Id is what gets sent, not the Empcode shown in the toast.
            regJoinee(arrJoinee.get(position).getId());
        }

    }

    private void regJoinee(String id) {

        regJoineeCallback=new TaskCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject joResult=null;
                try{
                    // A reply that is null or contains an HTML tag is reported as no response
                    // instead of being parsed.
                    if(result!=null && !result.contains("<html")) {
                        joResult = new JSONObject(result);
                        String code = joResult.getString("CODE");
                        String status = joResult.getString("STATUS");

                        // Both branches show the server's STATUS text, so success and refusal look
                        // the same to the user.
                        if (code.equals("1")) {
                            Toast.makeText(context,status,Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,status,Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(context,"Server sent a null response.",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pDialog.dismiss();
                // Reloads after every outcome. getJoinee shows the same dialog again, so it stays
                // up until the refreshed list arrives.
                getJoinee();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context,"Your request was not completed please check you have a working internet connection.",Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                getJoinee();
            }

            @Override
            public void onComplete(String fileName) {
                pDialog.dismiss();
                getJoinee();
            }
        };



        regPostData=new ArrayList<NameValuePair>();
        regPostData.add(new BasicNameValuePair("ID",id));

        regPostData.add(new BasicNameValuePair("EMPCODE",session.getEmpcode()));

        JsonTask regJoinee=new JsonTask(regJoineeCallback,regPostData);
        regJoinee.execute("http://tracker.example/webservices/regNewJoinee.php");

        pDialog.show();
    }


    private void getJoinee() {

        getPostData=new ArrayList<NameValuePair>();

        getPostData.add(new BasicNameValuePair("EMPCODE",session.getEmpcode()));

        callback = new TaskCallback() {
            @Override
            public void onFailure() {
                Toast.makeText(context,"Failed",Toast.LENGTH_LONG).show();
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText("Could not be fetched at the moment. Please try again later.");
                pDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                JSONObject joResult=null;

                try {
                    joResult = new JSONObject(result);
                    String CODE=joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    // With CODE "1" the list and adapter are rebuilt and the message is hidden.
                    // For example, a DATA array of 3 objects yields 3 Joinee rows.
                    if(CODE.equalsIgnoreCase("1")){
                        arrJoinee=new ArrayList<Joinee>();
                        JSONArray jaData=joResult.getJSONArray("DATA");
                        for(int i=0;i<jaData.length();i++){
                            JSONObject joData=jaData.getJSONObject(i);
                            arrJoinee.add(new Joinee(joData));
                        }
                        jAdapter=new JoineeAdapter(context,arrJoinee);
                        lvJoinee.setAdapter(jAdapter);
                        tvMsg.setVisibility(View.GONE);
                    }
                    else{
                            tvMsg.setVisibility(View.VISIBLE);
                            tvMsg.setText("No pending approvals at the moment");
                            // Clearing the adapter removes rows left from an earlier fetch, so a
                            // last joinee who was just approved disappears from view.
                            lvJoinee.setAdapter(null);
                         Toast.makeText(context,status,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText("Could not be fetched at the moment. Please try again later.");
                }
                pDialog.dismiss();
            }

            @Override
            public void onComplete(String fileName) {
                pDialog.dismiss();
            }
        };

        JsonTask jTask=new JsonTask(callback,getPostData);
        jTask.execute("http://tracker.example/webservices/getNewJoinee.php");
        pDialog.show();
    }

}
