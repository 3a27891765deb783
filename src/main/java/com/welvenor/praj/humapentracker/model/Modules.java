/*
 * Holds one uploaded item's record: id, title, file name, location, type, uploader and upload
 * time. These come in as seven constructor strings rather than from JSON. There are no setters, so
 * every getter returns the value given to the constructor.
 */
package com.welvenor.praj.humapentracker.model;

public class Modules {
    String ID;
    String TITLE;
    String FILE_NAME;
    String LOCATION;
    String TYPE;
    String UPLOADED_BY;
    String UPLOADED_TIME;

    public Modules(String ID, String TITLE, String FILE_NAME, String LOCATION, String TYPE, String UPLOADED_BY, String UPLOADED_TIME) {
        this.ID = ID;
        this.TITLE = TITLE;
        this.FILE_NAME = FILE_NAME;
        this.LOCATION = LOCATION;
        this.TYPE = TYPE;
        this.UPLOADED_BY = UPLOADED_BY;
        this.UPLOADED_TIME = UPLOADED_TIME;
    }

    public String getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getFILE_NAME() {
        return FILE_NAME;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getUPLOADED_BY() {
        return UPLOADED_BY;
    }

    public String getUPLOADED_TIME() {
        return UPLOADED_TIME;
    }
}
