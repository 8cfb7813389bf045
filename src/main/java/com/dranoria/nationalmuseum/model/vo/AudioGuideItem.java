/*
 * Realm-persisted audio guide entry made of an int id, a guide number string and int audio, title,
 * desc, artist, year, art and thumbnail values, each with a plain getter and setter. The three
 * string constants equal the names of the id, audio and guideNumber fields, so Realm queries can
 * name those fields without literal strings.
 */
package com.dranoria.nationalmuseum.model.vo;

import io.realm.RealmObject;

public class AudioGuideItem extends RealmObject {

    /**
     * Renaming any of these three fields requires changing the matching constant, or queries built
     * from it no longer find the field.
     */
    public static final String GUIDE_ID = "id";
    public static final String GUIDE_AUDIO_FILE = "audio";
    public static final String GUIDE_NUMBER = "guideNumber";

    private int id;
    private int audio;
    private String guideNumber;
    private int title;
    private int desc;
    private int artist;
    private int year;
    private int art;
    private int thumbnail;

    /**
     * Kept public and empty because Realm builds instances through the no-argument constructor.
     */
    public AudioGuideItem() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGuideNumber(String guideNumber) {
        this.guideNumber = guideNumber;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setArt(int art) {
        this.art = art;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return this.id;
    }

    public int getAudio() {
        return this.audio;
    }

    public String getGuideNumber() {
        return this.guideNumber;
    }

    public int getTitle() {
        return this.title;
    }

    public int getDesc() {
        return this.desc;
    }

    public int getArtist() {
        return this.artist;
    }

    public int getYear() {
        return this.year;
    }

    public int getArt() {
        return this.art;
    }

    public int getThumbnail() {
        return this.thumbnail;
    }

}
