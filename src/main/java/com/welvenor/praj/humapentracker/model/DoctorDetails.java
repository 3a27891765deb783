/*
 * Holds one doctor entry parsed from JSON: employee name and code, city, quantity, doctor and
 * month. DoctorDialog titles itself with the first entry's name and fills one table row per entry
 * from doctor, city and quantity.
 */
package com.welvenor.praj.humapentracker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetails {
    String name, empcode, city, quantity, doctor, month;

    public DoctorDetails(JSONObject joData) {
        try {
            setName(joData.getString("NAME"));
            setEmpcode(joData.getString("EMPCODE"));
            setCity(joData.getString("CITY"));
            setQuantity(joData.getString("QUANTITY"));
            setDoctor(joData.getString("DOCTOR"));
            // The month field comes from the "DISPLAY_MONTH" key, not from a key named after the
            // field.
            setMonth(joData.getString("DISPLAY_MONTH"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public String getEmpcode() {
        return empcode;
    }

    public String getCity() {
        return city;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getMonth() {
        return month;
    }
}
