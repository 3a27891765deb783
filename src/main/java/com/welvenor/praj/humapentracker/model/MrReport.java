/*
 * Holds one report row parsed from JSON: name, employee code, and distributed, remaining, total,
 * balance and month-year figures, all as strings with a getter and setter each. It reads the same
 * keys as RsmReport and AbmReport, but in a different order.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MrReport {
    String NAME;
    String EMPCODE;
    String DISTRIBUTED;
    String REMAINING;
    String TOTAL;
    String MONTH_YEAR;
    String BALANCE;

    /**
     * Reads "NAME" first. A missing key raises JSONException, which is only printed, so fields
     * read before it keep their values and the rest stay null. For example, without "TOTAL", NAME,
     * EMPCODE, DISTRIBUTED and REMAINING are set, while TOTAL, MONTH_YEAR and BALANCE are null.
     */
    public MrReport(JSONObject joData) {
        try {
            setNAME(joData.getString("NAME"));
            setEMPCODE(joData.getString("EMPCODE"));
            setDISTRIBUTED(joData.getString("DISTRIBUTED"));
            setREMAINING(joData.getString("REMAINING"));
            setTOTAL(joData.getString("TOTAL"));
            setMONTH_YEAR(joData.getString("MONTH_YEAR"));
            setBALANCE(joData.getString("BALANCE"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getEMPCODE() {
        return EMPCODE;
    }

    public void setEMPCODE(String EMPCODE) {
        this.EMPCODE = EMPCODE;
    }

    public String getDISTRIBUTED() {
        return DISTRIBUTED;
    }

    public void setDISTRIBUTED(String DISTRIBUTED) {
        this.DISTRIBUTED = DISTRIBUTED;
    }

    public String getREMAINING() {
        return REMAINING;
    }

    public void setREMAINING(String REMAINING) {
        this.REMAINING = REMAINING;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }

    public String getMONTH_YEAR() {
        return MONTH_YEAR;
    }

    public void setMONTH_YEAR(String MONTH_YEAR) {
        this.MONTH_YEAR = MONTH_YEAR;
    }

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }
}
