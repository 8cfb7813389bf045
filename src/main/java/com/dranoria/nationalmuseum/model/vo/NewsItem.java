/*
 * Holds one news entry: a drawable resource id, a title, date text, body and an image URL. The URL
 * can be set but has no getter, and resourceImg stays 0 unless it is set.
 */
package com.dranoria.nationalmuseum.model.vo;

public class NewsItem {

    private int resourceImg;
    private String title;
    private String wDate;
    private String content;
    private String imageUrl;

    public int getResourceImg() {
        return resourceImg;
    }

    public void setResourceImg(int resourceImg) {
        this.resourceImg = resourceImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getwDate() {
        return wDate;
    }

    public void setwDate(String wDate) {
        this.wDate = wDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
