package com.dranoria.nationalmuseum.controller.exhibitions;

import android.graphics.drawable.Drawable;

/**
 * One row of the list: poster, title, period and site.
 */
public class ExhibitionsUpcoming {

    private Drawable image;
    private String title;
    private String period;
    private String site;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
