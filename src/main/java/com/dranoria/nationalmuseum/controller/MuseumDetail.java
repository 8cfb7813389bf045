/*
 * Holds one museum record's thirteen fields and moves them between Android components as a
 * Parcelable. Instances are filled either by the setters after the no-argument constructor or by
 * CREATOR from a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order and with the same types: one int, seven strings, two ints, then three strings. A
 * Parcel carries no field names, so any mismatch shifts every later value.
 */
package com.dranoria.nationalmuseum.controller;

import android.os.Parcel;
import android.os.Parcelable;

public class MuseumDetail implements Parcelable {

     private int e_idx;
     private String e_title;
     private String e_content;
     private String e_startdate;
     private String e_enddate;
     private String wdate;
     private String eType;
     private String e_visiable;
     private int pff_idx;
     private int fx_idx;
     private String f_name;
     private String f_website;
     private String floor_name;

    public int getE_idx() {
        return e_idx;
    }

    public String getE_title() {
        return e_title;
    }

    public String getE_content() {
        return e_content;
    }

    public String getE_startdate() {
        return e_startdate;
    }

    public String getE_enddate() {
        return e_enddate;
    }

    public String getWdate() {
        return wdate;
    }

    public String geteType() {
        return eType;
    }

    /**
     * Returns the stored String unchanged; no boolean conversion happens despite the "is" prefix.
     */
    public String isE_visiable() {
        return e_visiable;
    }

    public int getPff_idx() {
        return pff_idx;
    }

    public int getFx_idx() {
        return fx_idx;
    }

    public String getF_name() {
        return f_name;
    }

    public String getF_website() {
        return f_website;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setE_idx(int e_idx) {
        this.e_idx = e_idx;
    }

    public void setE_title(String e_title) {
        this.e_title = e_title;
    }

    public void setE_content(String e_content) {
        this.e_content = e_content;
    }

    public void setE_startdate(String e_startdate) {
        this.e_startdate = e_startdate;
    }

    public void setE_enddate(String e_enddate) {
        this.e_enddate = e_enddate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public void seteType(String eType) {
        this.eType = eType;
    }

    public void setE_visiable(String e_visiable) {
        this.e_visiable = e_visiable;
    }

    public void setPff_idx(int pff_idx) {
        this.pff_idx = pff_idx;
    }

    public void setFx_idx(int fx_idx) {
        this.fx_idx = fx_idx;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public void setF_website(String f_website) {
        this.f_website = f_website;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    /**
     * Leaves the int fields at 0 and the String fields null until the setters run; writeString
     * accepts null, so a partly filled object can still be parceled.
     */
    public MuseumDetail() {
    }


    /**
     * Reads in exactly the order writeToParcel wrote: the first readInt yields e_idx and the next
     * seven readString calls yield e_title through e_visiable. Adding a field to one method but
     * not the other misaligns everything after it.
     */
    protected MuseumDetail(Parcel in) {
        e_idx = in.readInt();
        e_title = in.readString();
        e_content = in.readString();
        e_startdate = in.readString();
        e_enddate = in.readString();
        wdate = in.readString();
        eType = in.readString();
        e_visiable = in.readString();
        pff_idx = in.readInt();
        fx_idx = in.readInt();
        f_name = in.readString();
        f_website = in.readString();
        floor_name = in.readString();
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public static final Creator<MuseumDetail> CREATOR = new Creator<MuseumDetail>() {
        @Override
        public MuseumDetail createFromParcel(Parcel in) {
            return new MuseumDetail(in);
        }

        @Override
        public MuseumDetail[] newArray(int size) {
            return new MuseumDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, so keep it in step with the Parcel constructor.
        dest.writeInt(e_idx);
        dest.writeString(e_title);
        dest.writeString(e_content);
        dest.writeString(e_startdate);
        dest.writeString(e_enddate);
        dest.writeString(wdate);
        dest.writeString(eType);
        dest.writeString(e_visiable);
        dest.writeInt(pff_idx);
        dest.writeInt(fx_idx);
        dest.writeString(f_name);
        dest.writeString(f_website);
        dest.writeString(floor_name);
    }
}
