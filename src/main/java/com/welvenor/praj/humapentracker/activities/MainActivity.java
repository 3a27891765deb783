/*
 * Home menu that sends button taps to the app's feature screens, adjusted by the grade stored in
 * the session. Grades SM, RSM and AM lose the report button and see the tracker button relabelled,
 * and for them the tracker tap opens ReportActivity instead of TrackerActivity. RSM alone also
 * gets the joinee approval and allotment buttons. Back asks for confirmation before finishing.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.model.SessionManager;

public class MainActivity extends Activity implements View.OnClickListener{

    Button btnTrain,btnTracker,btnHall,btnReport,btnUpdate,btnJoinee,btnAllotment;
    SessionManager session;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        session=new SessionManager(context);

        init();

    }

    private void init() {

        btnTrain=(Button)findViewById(R.id.btnTrain);
        btnTracker=(Button)findViewById(R.id.btnTracker);
        btnHall=(Button)findViewById(R.id.btnHall);
        btnReport=(Button)findViewById(R.id.btnReport);
        btnUpdate=(Button)findViewById(R.id.btnUpdate);
        btnJoinee=(Button)findViewById(R.id.btnJoinee);
        btnAllotment=(Button)findViewById(R.id.btnAllotment);
        btnTrain.setOnClickListener(this);
        btnTracker.setOnClickListener(this);
        btnHall.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnJoinee.setOnClickListener(this);
        btnAllotment.setOnClickListener(this);

        // The grade comparison ignores case, so "rsm" counts as RSM. This check must match the one
        // in onClick so that the relabelled button leads to the report screen.
        if(session.getGrade().equalsIgnoreCase("SM") ||  session.getGrade().equalsIgnoreCase("RSM") || session.getGrade().equalsIgnoreCase("AM")){
            btnReport.setVisibility(View.GONE);
            btnTracker.setText("Lead Registration");
        }
        // These buttons are only made visible here; for other grades they keep whatever visibility
        // the layout gives them.
        if(session.getGrade().equalsIgnoreCase("RSM")){
            btnJoinee.setVisibility(View.VISIBLE);
            btnAllotment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not handled below, in which case no screen is started.
        Intent i=null;
        switch (v.getId()){
            case R.id.btnUpdate:
                i = new Intent(this, UpdateActivity.class);
                break;

            case R.id.btnTracker:

                if(session.getGrade().equalsIgnoreCase("SM") || session.getGrade().equalsIgnoreCase("RSM") || session.getGrade().equalsIgnoreCase("AM")){
                    i = new Intent(this, ReportActivity.class);
                }
                else{
                    i = new Intent(this, TrackerActivity.class);
                }
                break;

            case R.id.btnHall:
                i = new Intent(this, HallActivity.class);
                break;

            case R.id.btnTrain:
                i = new Intent(this, TrainingActivity.class);
                break;

            case R.id.btnReport:
                i = new Intent(this, ReportActivity.class);
                break;

            case R.id.btnJoinee:
                i = new Intent(this, ApprovalActivity.class);
                break;

            case R.id.btnAllotment:
                i = new Intent(this, AllotmentActivity.class);
                break;

        }

        if(i!=null) {
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder
                .setMessage("Do you want to exit?")
                .setCancelable(true)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Yes closes the dialog and finishes only this activity; No just closes
                        // the dialog.
                        finish();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
