/*
 * Holds one employee's allotment parsed from JSON: identity, grade, headquarters, region,
 * reporting line and the allotted value. It also carries an Id and a Quantity that the constructor
 * does not read.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Allot {
    String Id;
    String Empcode;
    String Name;
    String Grade;
    String Hq;
    String Region;
    String Report_to;
    String Alloted;
    /**
     * Quantity starts as "0" rather than null, so it has a value before any setQuantity call.
     */
    String Quantity="0";

    /**
     * Id is not read here and stays null until setId is called. Keys are read in order, and on a
     * missing key the exception is only printed. For example, without "HQ", Empcode, Name and
     * Grade are set, but Hq, Region, Report_to and Alloted are null.
     */
    public Allot(JSONObject joData) {
        try {
            setEmpcode(joData.getString("EMPCODE"));
            setName(joData.getString("NAME"));
            setGrade(joData.getString("GRADE"));
            setHq(joData.getString("HQ"));
            setRegion(joData.getString("REGION"));
            setReport_to(joData.getString("REPORT_TO"));
            setAlloted(joData.getString("ALLOTED"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEmpcode() {
        return Empcode;
    }

    public void setEmpcode(String empcode) {
        Empcode = empcode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getHq() {
        return Hq;
    }

    public void setHq(String hq) {
        Hq = hq;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getReport_to() {
        return Report_to;
    }

    public void setReport_to(String report_to) {
        Report_to = report_to;
    }

    public String getAlloted() {
        return Alloted;
    }

    public void setAlloted(String alloted) {
        Alloted = alloted;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
}
