/*
 * Holds one month's figures parsed from JSON, with no name or employee code: unused, received,
 * distributed, balance and month-year, all as strings.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MeReport {
    String Unused;
    String Recieved;
    String Distributed;
    String Balance;
    String Month_Year;

    public MeReport(JSONObject joData) {
        try {
            // Field names differ from the keys: Unused takes "REMAINING" and Recieved takes
            // "TOTAL".
            setUnused(joData.getString("REMAINING"));
            setRecieved(joData.getString("TOTAL"));
            setDistributed(joData.getString("DISTRIBUTED"));
            setBalance(joData.getString("BALANCE"));
            setMonth_Year(joData.getString("MONTH_YEAR"));
        } catch (JSONException e) {
            // The exception is only printed, so a missing "REMAINING", the first key read, leaves
            // all five fields null.
            e.printStackTrace();
        }
    }

    public String getUnused() {
        return Unused;
    }

    public void setUnused(String unused) {
        Unused = unused;
    }

    public String getRecieved() {
        return Recieved;
    }

    public void setRecieved(String recieved) {
        Recieved = recieved;
    }

    public String getDistributed() {
        return Distributed;
    }

    public void setDistributed(String distributed) {
        Distributed = distributed;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getMonth_Year() {
        return Month_Year;
    }

    public void setMonth_Year(String month_Year) {
        Month_Year = month_Year;
    }
}
