/*
 * A plain holder for an exhibition listing: title, start date and location as text, plus the title
 * image as a Drawable. The start date is a String, so nothing here parses it or sorts by it, and
 * every field starts null.
 */
package com.dranoria.nationalmuseum.model.vo;

import android.graphics.drawable.Drawable;

public class ExhibitionItem {

    private String title;
    private String startDate;
    private String location;
    private Drawable titleImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Drawable getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Drawable titleImage) {
        this.titleImage = titleImage;
    }
}
