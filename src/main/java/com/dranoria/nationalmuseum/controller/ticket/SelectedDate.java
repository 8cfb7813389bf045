/*
 * Parcelable holder for one Calendar so a chosen date can be put into an Intent or Bundle. The
 * Calendar is written with Parcel.writeValue, which handles it as a Serializable, and read back
 * with readValue. A null Calendar round-trips as null.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SelectedDate implements Parcelable {

    Calendar c;

    public SelectedDate() {

    }

    public SelectedDate(Parcel in) {
        c = (Calendar) in.readValue(null);
    }

    public Calendar getC() {
        return c;
    }

    public void setC(Calendar c) {
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(c);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SelectedDate createFromParcel(Parcel in) {
            return new SelectedDate(in);
        }

        @Override
        public SelectedDate[] newArray(int size) {
            return new SelectedDate[size];
        }
    };


}
