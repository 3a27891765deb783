/*
 * Holds one employee record parsed from JSON: identity, grade, headquarters, region and reporting
 * line. It also holds an image address built from the record's photo value.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Joinee {
    String Id, Empcode, Name, Grade, Hq, Region, Report_to, Img;

    public Joinee(JSONObject joData) {
        try {
            setId(joData.getString("ID"));
            setEmpcode(joData.getString("EMPCODE"));
            setName(joData.getString("NAME"));
            setGrade(joData.getString("GRADE"));
            setHq(joData.getString("HQ"));
            setRegion(joData.getString("REGION"));
            setReport_to(joData.getString("REPORT_TO"));
            // Img is the fixed web-service base address followed directly by the "PHOTO" value, so
            // PHOTO is taken as a path under that base. PHOTO is read last, so if it is missing
            // every other field is set and Img stays null.
            setImg("http://tracker.example/webservices/"+joData.getString("PHOTO"));
        } catch (JSONException e) {
            // A missing key only prints the trace, and fields read before it keep their values.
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

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}
