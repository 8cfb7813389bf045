/*
 * Common contract for an exhibit record: an int id, string exhibit name, material, origin,
 * description, category, location, collection and photos values, and an in-memory Bitmap, each
 * reached through a getter and setter pair.
 */
package com.dranoria.nationalmuseum.model.vo;

import android.graphics.Bitmap;

public interface Content {

    void set_id(int i);
    int get_id();
    String getExhibitName();
    void setExhibitName(String exhibitName);
    String getMaterial();
    void setMaterial(String material);
    String getOrigin();
    void setOrigin(String origin);
    String getDescription();
    void setDescription(String description);
    String getCategory();
    void setCategory(String category);
    String getLocation();
    void setLocation(String location);
    String getCollection();
    void setCollection(String collection);
    String getPhotos();
    void setPhotos(String photos);
    Bitmap getBitmapPhoto();
    void setBitmapPhoto(Bitmap bitmapPhoto);
}
