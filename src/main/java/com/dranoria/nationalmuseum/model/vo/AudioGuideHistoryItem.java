/*
 * Realm-persisted record holding an int id, a guide number string and int title and thumbnail
 * values through plain accessors; GUIDE_ID and GUIDE_NUMBER equal the id and guideNumber field
 * names, so queries can name those fields.
 */
package com.dranoria.nationalmuseum.model.vo;

import io.realm.RealmObject;

public class AudioGuideHistoryItem extends RealmObject {

    public static final String GUIDE_ID = "id";
    public static final String GUIDE_NUMBER = "guideNumber";
    private int id;
    private String guideNumber;
    private int title;
    private int thumbnail;

    /**
     * Kept public and empty because Realm builds instances through the no-argument constructor.
     */
    public AudioGuideHistoryItem() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGuideNumber(String guideNumber) {
        this.guideNumber = guideNumber;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return this.id;
    }

    public String getGuideNumber() {
        return this.guideNumber;
    }

    public int getTitle() {
        return this.title;
    }

    public int getThumbnail() {
        return this.thumbnail;
    }

}
