/*
 * Holds a category name, a photos string and a count. It has setters only, with no getters.
 */
package com.dranoria.nationalmuseum.model.vo;

public class CategoryItem {
    private String category;
    private String photos;
    private int cnt;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
