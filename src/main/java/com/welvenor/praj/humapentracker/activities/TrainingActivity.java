/*
 * Lists the training modules for the session's employee and opens or downloads the chosen one.
 * onCreate posts the employee code to the module service, and the shared callback turns a CODE 1
 * response into Modules objects shown through ModuleAdapter, or shows STATUS in tvMsg otherwise.
 * Tapping an item opens its file from the download folder if it is already there; otherwise it
 * starts a DownloadTask that reports back through the same callback's onComplete. arrMod is the
 * list the adapter positions index into.
 */
package com.welvenor.praj.humapentracker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvenor.praj.humapentracker.R;
import com.welvenor.praj.humapentracker.adapter.ModuleAdapter;
import com.welvenor.praj.humapentracker.model.Modules;
import com.welvenor.praj.humapentracker.model.SessionManager;
import com.welvenor.praj.humapentracker.util.Constants;
import com.welvenor.praj.humapentracker.util.DownloadTask;
import com.welvenor.praj.humapentracker.util.JsonTask;
import com.welvenor.praj.humapentracker.util.TaskCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingActivity extends Activity implements AdapterView.OnItemClickListener {

    Context context;
    String result;
    SessionManager session;
    /**
     * Built anew on each CODE 1 response and null until then; the list view has no items to click
     * before its adapter is set.
     */
    ArrayList<Modules> arrMod;
    ArrayList<NameValuePair> postData;
    ListView lvModule;
    /**
     * One callback serves both the module list request (onSuccess, onFailure) and file downloads
     * (onComplete).
     */
    TaskCallback callback;
    ModuleAdapter mAdapter;
    TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        context = this;
        session = new SessionManager(context);
        lvModule = (ListView) findViewById(R.id.lvModule);
        lvModule.setOnItemClickListener(this);
        tvMsg = (TextView) findViewById(R.id.tvMsg);

        postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("EMPCODE", session.getEmpcode()));

        callback = new TaskCallback() {

            @Override
            public void onSuccess(String result) {
                JSONObject joResult, joData;
                JSONArray jaData;
                String CODE, status;

                try {
                    joResult = new JSONObject(result);
                    CODE = joResult.getString("CODE");
                    status = joResult.getString("STATUS");

                    // CODE 1 means DATA holds the modules; each entry must carry all seven keys,
                    // or getString throws and the whole list is dropped for the error message.
                    if (CODE.equalsIgnoreCase("1")) {
                        arrMod = new ArrayList<Modules>();
                        jaData = joResult.getJSONArray("DATA");
                        for (int i = 0; i < jaData.length(); i++) {
                            joData = jaData.getJSONObject(i);
                            arrMod.add(new Modules(joData.getString("ID"),
                                    joData.getString("TITLE"),
                                    joData.getString("FILE_NAME"),
                                    joData.getString("LOCATION"),
                                    joData.getString("TYPE"),
                                    joData.getString("UPLOADED_BY"),
                                    joData.getString("UPLOADED_TIME")));

                        }
                        mAdapter = new ModuleAdapter(context, arrMod);
                        lvModule.setAdapter(mAdapter);
                        // Hides the message view once a list is shown.
                        tvMsg.setVisibility(View.GONE);
                    } else {
                        // Any other code shows the server's STATUS text in place of the list.
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText(status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText("Failed to fetch from server. Make sure you have working data plan.");
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText("Failed to fetch from server. Make sure you have working data plan.");
            }

            @Override
            public void onComplete(String fileName) {
                // Only a toast is shown; the list itself is not changed when a download finishes.
                Toast.makeText(context, fileName + " has been downloaded.", Toast.LENGTH_LONG).show();
            }
        };

        JsonTask jTask = new JsonTask(callback, postData);
        jTask.execute("http://service.example/webservices/getModule.php");
    }

    /**
     * Looks for the module's file under Constants.DOWNLOAD_LOCATION with the spaces in FILE_NAME
     * replaced by underscores, so "Unit 1.pdf" is looked up as "Unit_1.pdf".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadTask dTask = new DownloadTask(callback);
        Intent intent;
        File SDCardRoot = new File(Constants.DOWNLOAD_LOCATION);
        File file = new File(SDCardRoot, arrMod.get(position).getFILE_NAME().replace(" ", "_"));
        // Both the underscored and the raw FILE_NAME must resolve inside the download folder, so a
        // name such as "../x.pdf" is refused before anything is opened or downloaded.
        if (!isInsideFolder(SDCardRoot, file)
                || !isInsideFolder(SDCardRoot, new File(SDCardRoot, arrMod.get(position).getFILE_NAME()))) {
            Toast.makeText(context, "Unable to open this file.", Toast.LENGTH_LONG).show();
            return;
        }
        if (file.exists()) {
            intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type;
            type = arrMod.get(position).getTYPE();
            // The module's TYPE is used as the MIME type that chooses the viewing app.
            intent.setDataAndType(Uri.fromFile(file), type);
            startActivity(intent);
        } else {
            Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show();
            // The URL is the service base plus LOCATION, and the raw FILE_NAME and the download
            // folder are passed on to DownloadTask.
            dTask.execute("http://service.example/webservices/" + arrMod.get(position).getLOCATION(), arrMod.get(position).getFILE_NAME(), Constants.DOWNLOAD_LOCATION);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The added
     * separator stops a sibling with the same prefix from passing: with folder /data/dl,
     * /data/dl2/a.pdf fails because it does not start with /data/dl/. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
