package com.welvenor.praj.humapentracker.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login profile in the SharedPreferences file "huma".
 */
public class SessionManager {
    //shared preferences file name
    private static final String PREF_NAME = "huma";

    //all shared preferences keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String EMAIL_ID = "email";
    private static final String EMPCODE = "empcode";
    private static final String NAME = "name";
    private static final String GRADE = "grade";
    private static final String REGION = "region";
    private static final String HQ = "hq";
    private static final String ZONE = "zone";

    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    Context context;
    SharedPreferences pref;
    /**
     * One editor is reused, and its pending puts take effect only when commit runs.
     */
    SharedPreferences.Editor editor;

    //constructor
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //create login session
    public void createSession(String empcode, String name, String grade, String region, String hq, String zone){
        // A null value passed here removes that key, and its getter then returns "".
        editor.putString(EMPCODE, empcode);
        editor.putString(NAME, name);
        editor.putString(GRADE, grade);
        editor.putString(REGION, region);
        editor.putString(HQ, hq);
        editor.putString(ZONE, zone);

        // The login flag is written in the same commit as the profile, so it is never stored
        // without it.
        editor.putBoolean(IS_LOGIN, true);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    //check user login
    public boolean checkLogin(){
        //returns true, if the user is logged in
        return pref.getBoolean(IS_LOGIN, false);
    }

    //get user profile
    //get user's employee code
    public String getEmpcode(){
        //returns empty string, if value not found
        return pref.getString(EMPCODE, "");
    }
    //get user's name
    public String getName(){
        //returns empty string, if value not found
        return pref.getString(NAME, "");
    }
    //get user's grade
    public String getGrade(){
        //returns empty string, if value not found
        return pref.getString(GRADE, "");
    }
    //get user's region
    public String getRegion(){
        //returns empty string, if value not found
        return pref.getString(REGION, "");
    }
    //get user's headquarter
    public String getHq(){
        //returns empty string, if value not found
        return pref.getString(HQ, "");
    }
    //get user's zone
    public String getZone(){
        //returns empty string, if value not found
        return pref.getString(ZONE, "");
    }

    //get user's email
    public String getEmail(){
        //returns empty string, if value not found
        return pref.getString(EMAIL_ID, "");
    }
}
