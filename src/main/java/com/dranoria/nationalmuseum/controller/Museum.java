/*
 * Holds one event record that Gson fills by matching JSON keys to the private field names; there
 * is no @SerializedName, so renaming a field stops it from being parsed. Outside code has no
 * public constructor or setters, and only reads it through getters.
 */
package com.dranoria.nationalmuseum.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event row of the eventsList answer, filled by Gson. Parcelable so the list can travel in
 * intent extras; writeToParcel and the Parcel constructor keep one field order.
 */
public class Museum implements Parcelable {

    private int e_idx;
    private int fx_idx;
    private String photoID;
    private String e_title;
    private String f_name;
    private String wdate;

    public int getE_idx() {
        return e_idx;
    }

    public int getFx_idx() {
        return fx_idx;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getE_title() {
        return e_title;
    }

    public String getF_name() {
        return f_name;
    }

    public String getWdate() {
        return wdate;
    }

    /**
     * Reads two ints and then four strings, in exactly the order writeToParcel writes them. A new
     * field must go in the same position in both methods, or every later value shifts.
     */
    protected Museum(Parcel in) {
        e_idx = in.readInt();
        fx_idx = in.readInt();
        photoID = in.readString();
        e_title = in.readString();
        f_name = in.readString();
        wdate = in.readString();
    }

    /**
     * Parcelable needs a static CREATOR so that a Museum, or an array of them, can be rebuilt from
     * a Parcel.
     */
    public static final Creator<Museum> CREATOR = new Creator<Museum>() {
        @Override
        public Museum createFromParcel(Parcel in) {
            return new Museum(in);
        }

        @Override
        public Museum[] newArray(int size) {
            return new Museum[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(e_idx);
        dest.writeInt(fx_idx);
        dest.writeString(photoID);
        dest.writeString(e_title);
        dest.writeString(f_name);
        dest.writeString(wdate);
    }
}
