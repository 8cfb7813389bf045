/*
 * Holds a title, program length, title image and image index, and implements Parcelable so an
 * instance can be passed through a Parcel. Only the two strings and the index are written; the
 * Drawable is not, so an object rebuilt through CREATOR has a null title image that a caller must
 * set again.
 */
package com.dranoria.nationalmuseum.model.vo;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ProgramItem implements Parcelable {

    public static final String ENTITY = "ProgramItem";
    private String title;
    private String programLength;
    private Drawable titleImage;
    private int imageIndex;

    public ProgramItem() {
    }

    /**
     * Used by CREATOR; reads the fields back in the order writeToParcel wrote them.
     */
    public ProgramItem(Parcel source) {
        readFromParcel(source);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgramLength() {
        return programLength;
    }

    public void setProgramLength(String programLength) {
        this.programLength = programLength;
    }

    public Drawable getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Drawable titleImage) {
        this.titleImage = titleImage;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int index) {
        imageIndex = index;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProgramItem createFromParcel(Parcel in) {
            return new ProgramItem(in);
        }

        public ProgramItem[] newArray(int size) {
            return new ProgramItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, programLength, imageIndex must match readFromParcel exactly; a
        // reordered or added field shifts every later read.
        dest.writeString(title);
        dest.writeString(programLength);
        dest.writeInt(imageIndex);
    }

    private void readFromParcel(Parcel source) {
        title = source.readString();
        programLength = source.readString();
        imageIndex = source.readInt();
    }


}
