/*
 * Holds one entry parsed from JSON: name, image location, distributed and total counts,
 * month-year, region and headquarters. Its methods are only getters, so values are set just once,
 * in the constructor.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Hall {
    String imgLoc;
    String name;
    String distributed;
    String total;
    String month_year;
    String region;
    String hq;

    public Hall(JSONObject arrayData) {
        try {
            name = arrayData.getString("NAME");
            // imgLoc takes the "FILE_LOC" key. Because "NAME" is read first and the exception is
            // only printed, a missing "NAME" leaves every field null.
            imgLoc = arrayData.getString("FILE_LOC");
            distributed = arrayData.getString("DISTRIBUTED");
            total = arrayData.getString("TOTAL");
            month_year = arrayData.getString("MONTH_YEAR");
            region = arrayData.getString("REGION");
            hq = arrayData.getString("HQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getImgLoc() {
        return imgLoc;
    }

    public String getDistributed() {
        return distributed;
    }

    public String getTotal() {
        return total;
    }

    public String getMonth_year() {
        return month_year;
    }

    public String getRegion() {
        return region;
    }

    public String getHq() {
        return hq;
    }
}
