/*
 * Holds one employee record parsed from a JSON object, all as strings with getters and setters. It
 * covers identity and grade, headquarters and region, who the employee reports to, and monthly
 * figures for total, distributed, remaining and balance.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Employee {
    String Id;
    String Empcode;
    String Name;
    String Grade;
    String Hq;
    String Region;
    String Report_to;
    /**
     * These figures are kept as text exactly as received, so comparing or summing them needs
     * parsing first.
     */
    String Distributed;
    String Total;
    String Month_Year;
    String Remaining;
    String Bal;

    /**
     * Reads twelve keys in order, starting with "ID". A missing key raises JSONException, which is
     * only printed, so fields before it keep their values and the rest stay null. If "ID" itself
     * is missing, every field stays null. If only "BALANCE" is missing, all fields but Bal and
     * Remaining are set.
     */
    public Employee(JSONObject joData) {
        try {
            setId(joData.getString("ID"));
            setEmpcode(joData.getString("EMPCODE"));
            setName(joData.getString("NAME"));
            setGrade(joData.getString("GRADE"));
            setHq(joData.getString("HQ"));
            setRegion(joData.getString("REGION"));
            setReport_to(joData.getString("REPORT_TO"));
            setDistributed(joData.getString("DISTRIBUTED"));
            setTotal(joData.getString("TOTAL"));
            setMonth_Year(joData.getString("MONTH_YEAR"));
            // Bal takes the "BALANCE" key and is read before Remaining, the reverse of their field
            // order.
            setBal(joData.getString("BALANCE"));
            setRemaining(joData.getString("REMAINING"));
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

    public String getDistributed() {
        return Distributed;
    }

    public void setDistributed(String distributed) {
        Distributed = distributed;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getMonth_Year() {
        return Month_Year;
    }

    public void setMonth_Year(String month_Year) {
        Month_Year = month_Year;
    }

    public String getRemaining() {
        return Remaining;
    }

    public void setRemaining(String remaining) {
        Remaining = remaining;
    }

    public String getBal() {
        return Bal;
    }

    public void setBal(String bal) {
        Bal = bal;
    }
}
