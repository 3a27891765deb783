/*
 * Logs an employee in by employee ID and headquarter. The login button checks connectivity and
 * non-blank fields, then posts EMPCODE and HQ to the login service using the field callback. A
 * reply with CODE "1" stores the returned profile in the SessionManager, then opens MainActivity
 * or UpdateActivity depending on the IMAGE flag and finishes this screen. Other codes show the
 * server's STATUS text, and a separate button opens registration.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    EditText etId,etHq;
    Button btnLogin,btnReg;
    SessionManager session;
    ProgressDialog pDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {

        context=this;
        session=new SessionManager(context);
        etId=(EditText)findViewById(R.id.etId);
        etHq=(EditText)findViewById(R.id.etHq);
        btnLogin=(Button)findViewById(R.id.btnLogin);

        pDialog= new ProgressDialog(context,R.style.CustomDialog);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckInternet chkNet=new CheckInternet(context);
                // With no connection the click does nothing and shows no message.
                if(chkNet.isConnected()){

                    ArrayList<NameValuePair> postData=new ArrayList<NameValuePair>();

                    // Blankness is checked on trimmed text, but the untrimmed text is what gets
                    // posted; for example, " E12 " passes the check and is sent with its spaces.
                    if(etId.getText().toString().trim().length()==0 || etHq.getText().toString().trim()
                                        .length()==0){
                        Toast.makeText(context,"Employee ID and/or Headquarter cannot be empty.",Toast.LENGTH_LONG).show();
                    }
                    else{
                        postData.add(new BasicNameValuePair("EMPCODE",etId.getText().toString()));
                        postData.add(new BasicNameValuePair("HQ",etHq.getText().toString()));
                        JsonTask lTask=new JsonTask(callback,postData);
                        lTask.execute("http://tracker.example/webservices/login.php");
                        pDialog.show();
                    }

                }


            }
        });

        btnReg=(Button)findViewById(R.id.btnReg);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,RegisterActivity.class));
            }
        });

    }

    /**
     * A field initializer, so it exists before any click can pass it to JsonTask.
     */
    TaskCallback callback=new TaskCallback() {

        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(String s) {
            // Dismissed first, so the dialog closes on every reply, even one that cannot be
            // parsed.
            pDialog.dismiss();

            JSONObject joResult = null;
            try {
                // Checks for the exact "<html>" tag. A null or HTML reply falls through with no
                // message shown.
                if (s != null && !s.contains("<html>")) {
                    joResult = new JSONObject(s);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        JSONObject joDATA = joResult.getJSONObject("DATA");

                        String name = joDATA.getString("NAME");
                        String grade = joDATA.getString("GRADE");
                        String region = joDATA.getString("REGION");
                        String hq = joDATA.getString("HQ");
                        String zone = joDATA.getString("ZONE");
                        String image = joDATA.getString("IMAGE");

                        Toast.makeText(context, "Welcome, " + name, Toast.LENGTH_LONG).show();

                        // The session stores the EMPCODE as the input field reads at this moment,
                        // together with the profile fields from DATA. IMAGE is used only to choose
                        // the next screen.
                        session.createSession(etId.getText().toString(), name, grade, region, hq, zone);

                        // IMAGE "1" goes straight to MainActivity; any other value sends the user
                        // to UpdateActivity first.
                        if (image.equals("1")) {
                            startActivity(new Intent(context, MainActivity.class));
                        } else {
                            startActivity(new Intent(context, UpdateActivity.class));
                        }
                        // Finishing removes the login screen from the back stack, so back from the
                        // next screen does not return here.
                        finish();

                    } else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onComplete(String fileName) {

        }

    };


}
