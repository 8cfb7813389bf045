package com.dranoria.nationalmuseum.controller.exhibitions;

/**
 * One row of the events list: image resource id, title and date.
 */
public class ExhibitionsEvent {

    private int image;
    private String title;
    private String date;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
