/*
 * Holds one report row parsed from a JSON object: employee code, name, total, distributed,
 * remaining, balance and month-year, all kept as strings with a getter and setter each. It reads
 * the same keys, in the same order, as RsmReport.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AbmReport {
    String EMPCODE;
    String NAME;
    String TOTAL;
    String DISTRIBUTED;
    String REMAINING;
    String BALANCE;
    String MONTH_YEAR;

    /**
     * Keys are read in field order. A missing key raises JSONException, which is only printed, so
     * fields read before it keep their values and the rest stay null. For example, if "REMAINING"
     * is absent, EMPCODE, NAME, TOTAL and DISTRIBUTED are set, while REMAINING, BALANCE and
     * MONTH_YEAR are null.
     */
    public AbmReport(JSONObject joData) {
        try {
            setEMPCODE(joData.getString("EMPCODE"));
            setNAME(joData.getString("NAME"));
            setTOTAL(joData.getString("TOTAL"));
            setDISTRIBUTED(joData.getString("DISTRIBUTED"));
            setREMAINING(joData.getString("REMAINING"));
            setBALANCE(joData.getString("BALANCE"));
            setMONTH_YEAR(joData.getString("MONTH_YEAR"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEMPCODE() {
        return EMPCODE;
    }

    public void setEMPCODE(String EMPCODE) {
        this.EMPCODE = EMPCODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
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

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getMONTH_YEAR() {
        return MONTH_YEAR;
    }

    public void setMONTH_YEAR(String MONTH_YEAR) {
        this.MONTH_YEAR = MONTH_YEAR;
    }
}
