/*
 * Holds the web-service endpoint URLs, the string keys shared across the app, and the local folder
 * for downloaded modules. Every endpoint is HOST plus HUMA plus a script name, so changing HOST or
 * HUMA repoints all of them at once.
 */
package com.welvenor.praj.humapentracker.util;

import android.os.Environment;

public class Constants {
    /**
     * HOST and HUMA must be declared before URL_PREFIX, and URL_PREFIX before every endpoint that
     * uses it, because Java rejects these forward references. For example, LOGIN becomes HOST +
     * "/huma/webservices/" + "login.php".
     */
    public static final String HOST = "http://service.example",
    HUMA = "/huma/webservices/", URL_PREFIX = HOST + HUMA, LOGIN = URL_PREFIX + "login.php",
    REGISTER = URL_PREFIX + "register.php",
    DISPLAY_ACTION = "DISPLAY_ACTION",DISPLAY_MONTH = "DISPLAY_MONTH", UPDATE = URL_PREFIX + "update.php",
    GET_RSM_REPORT = URL_PREFIX + "getRsmReport.php", GET_MR_REPORT = URL_PREFIX + "getMrReport.php",
    GET_ME_REPORT = URL_PREFIX + "getMeReport.php", GET_ABM_REPORT = URL_PREFIX + "getAbmReport.php",
    GET_ZONE = URL_PREFIX + "getZone.php", GET_HQ = URL_PREFIX + "getHq.php",
    SET_ALLOTMENT = URL_PREFIX + "setAllotment.php", GET_ALLOTMENT = URL_PREFIX + "getAllotment.php", ADD_SALE = URL_PREFIX + "add_sale.php",
    REG_NEW_JOINEE = URL_PREFIX + "regNewJoinee.php", GET_JOINEE = URL_PREFIX + "getNewJoinee.php",
   GET_IMAGE = URL_PREFIX + "getImage.php", GET_MODULES = URL_PREFIX + "getModule.php";
    /**
     * Each key's value is its own name.
     */
    public static final String ID = "ID", PHOTO = "PHOTO", NAME = "NAME", EMPCODE = "EMPCODE", REPORT_TO = "REPORT_TO", HQ = "HQ",
    CITY = "CITY", REGION = "REGION", ZONE = "ZONE", DOCTOR = "DOCTOR", DOCTOR_NAME = "DOCTOR_NAME", MONTH_YEAR = "MONTH_YEAR",
    CODE = "CODE", ALLOTED = "ALLOTED", DISTRIBUTED = "DISTRIBUTED", BALANCE = "BALANCE", GRADE = "GRADE",
    TOTAL = "TOTAL", DATA = "DATA", QUANTITY = "QUANTITY", REMAINING = "REMAINING", STATUS = "STATUS", IMAGE="IMAGE";

    public static final String GET_REPORTEE = URL_PREFIX + "getReportee.php", GET_DOC = URL_PREFIX + "getDoctorlist.php",
            GET_DOCTOR = URL_PREFIX + "getDoctor.php", GET_CITY = URL_PREFIX + "getCity.php", GET_REGION = URL_PREFIX + "getRegion.php",
            GET_FAME = URL_PREFIX + "getFame.php", GET_ME = URL_PREFIX + "getMe.php";

    /**
     * DOWNLOAD_LOCATION is fixed once, when the class loads, from the external storage root. It
     * ends with a slash, so a file name can be appended directly.
     */
    public static final String MODULE_DIR = "HumaMedia",
                    DOWNLOAD_LOCATION = Environment.getExternalStorageDirectory() + "/" + MODULE_DIR + "/";

}
