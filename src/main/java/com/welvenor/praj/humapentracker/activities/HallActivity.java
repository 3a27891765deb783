/*
 * Shows a region's Hall entries in an auto-swiping ViewPager while an applause sound loops. init
 * fetches entries for the session's REGION through the field callback. It also starts a thread
 * that sleeps 7 seconds and then starts looped playback, unless the activity is paused. A
 * successful reply fills the pager and schedules a Timer that advances one page every 3 seconds,
 * wrapping back to the first. The lifecycle methods pause, resume and release the player,
 * interrupt the delay thread and cancel the timer.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.HallAdapter;
import com.welvenor.praj.humapentracker.model.Hall;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.CheckInternet;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallActivity extends Activity{

    Context context;
    SessionManager session;
    HallAdapter hAdapter;
    ViewPager vpFame;
    ArrayList<Hall> arrHall;
    CheckInternet chkNet;
    MediaPlayer mPlayer;
    /**
     * Delay thread that starts playback. onDestroy interrupts it, so a thread still sleeping
     * throws InterruptedException and never starts the released player.
     */
    Thread t;
    /**
     * Written on the UI thread in onPause and onResume and read by the delay thread, hence
     * volatile.
     */
    volatile boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        context=this;
        chkNet=new CheckInternet(context);
        session=new SessionManager(context);
        vpFame=(ViewPager)findViewById(R.id.vpFame);
        mPlayer= MediaPlayer.create(context,R.raw.applause);
        init();
    }

    private void init() {

        ArrayList<NameValuePair> postData=new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("REGION",session.getRegion()));
        // callback is a field initializer, so it is already set by the time onCreate reaches this
        // line.
        JsonTask jsonTask=new JsonTask(callback,postData);
        // With no connection no request is made and the pager stays empty, but the applause thread
        // still starts.
        if(chkNet.isConnected()){
            jsonTask.execute("http://tracker.example/webservices/getFame.php");
        }

        t=new Thread(){
            @Override
            public void run() {
                try {
                    sleep(7000);
                    // Looping is set even while paused, which is what lets onResume start playback
                    // later.
                    mPlayer.setLooping(true);
                    if (!paused)
                        mPlayer.start();
                }
                catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        };

        t.start();



    }


//********Handling swipe**********

    private Timer swipeTimer;
    /**
     * Index of the next page to show. It persists across runs of the Update runnable.
     */
    int currentPage=0;

//*********Swipe ends**************
    TaskCallback callback=new TaskCallback() {
        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(String result) {
            if (result != null && !result.contains("<html")) {

                JSONObject joResult = null;
                try {
                    joResult = new JSONObject(result);
                    String code = joResult.getString("CODE");
                    String status = joResult.getString("STATUS");
                    if (code.equals("1")) {
                        arrHall = new ArrayList<Hall>();
                        JSONArray jaData = joResult.getJSONArray("DATA");
                        for (int i = 0; i < jaData.length(); i++) {
                            JSONObject joData = jaData.getJSONObject(i);
                            arrHall.add(new Hall(joData));
                        }

                        hAdapter=new HallAdapter(context,arrHall);
                        vpFame.setAdapter(hAdapter);

                        //***********Handling auto swipe*************
                         final Handler handler=new Handler();

                        final Runnable Update=new Runnable() {
                            @Override
                            public void run() {
                                // The index wraps before a page is shown. With 3 pages the order
                                // is 0, 1, 2; then currentPage reaches 3, resets to 0, and page 0
                                // is shown again.
                                if(currentPage==hAdapter.getCount()){
                                    currentPage=0;
                                }
                                vpFame.setCurrentItem(currentPage++,true);
                            }
                        };

                        // A Timer runs its tasks on its own thread. Posting Update through the
                        // Handler, which was created on the thread running onSuccess, moves the
                        // page change onto that thread.
                        swipeTimer=new Timer();

                        // The first swipe comes after 500 ms, then one every 3000 ms.
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        },500,3000);

                    } else {
                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Problem reaching server.", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onComplete(String fileName) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing the player, so a delay thread that wakes after this point skips
        // start.
        paused = true;
        if (mPlayer.isPlaying())
            mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // the applause is due once the delay has passed
        if (mPlayer.isLooping())
            mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // swipeTimer is still null when no successful reply arrived, hence the check.
        t.interrupt();
        if (swipeTimer != null)
            swipeTimer.cancel();
        mPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Stops the sound at once on back; onDestroy still releases the player afterwards.
        mPlayer.stop();
        super.onBackPressed();
    }
}
