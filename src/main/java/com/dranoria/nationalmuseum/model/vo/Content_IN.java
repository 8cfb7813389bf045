/*
 * Implements Content by keeping each property in one private field, so every getter returns
 * exactly what its setter last stored: null for the strings and Bitmap and 0 for the id until set.
 * Nothing is validated; the Bitmap is held as the reference passed in, separately from the photos
 * string.
 */
package com.dranoria.nationalmuseum.model.vo;

import android.graphics.Bitmap;

public class Content_IN implements Content{

    /**
     * Interface names map to differently named fields: exhibit name to namaKoleksi, material to
     * bahan, origin to asal, description to keterangan, category to kategori, location to lokasi
     * and collection to koleksi.
     */
    private int _id;
    private String namaKoleksi;
    private String bahan;
    private String asal;
    private String keterangan;
    private String kategori;
    private String lokasi;
    private String koleksi;
    private String photos;
    private Bitmap bitmapPhoto;

    public void set_id(int x) {
        _id = x;
    }

    public int get_id() {
        return _id;
    }

    public String getExhibitName() {
        return namaKoleksi;
    }

    public void setExhibitName(String exhibitName) {
        namaKoleksi = exhibitName;
    }

    public String getMaterial() {
        return bahan;
    }

    public void setMaterial(String material) {
        bahan = material;
    }

    public String getOrigin() {
        return asal;
    }

    public void setOrigin(String origin) {
        asal = origin;
    }

    public String getDescription() {
        return keterangan;
    }

    public void setDescription(String description) {
        keterangan = description;
    }

    public String getCategory() {
        return kategori;
    }

    public void setCategory(String category) {
        kategori = category;
    }

    public String getLocation() {
        return lokasi;
    }

    public void setLocation(String location) {
        lokasi = location;
    }

    public String getCollection() {
        return koleksi;
    }

    public void setCollection(String collection) {
        koleksi = collection;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public Bitmap getBitmapPhoto() {
        return bitmapPhoto;
    }

    public void setBitmapPhoto(Bitmap bitmapPhoto) {
        this.bitmapPhoto = bitmapPhoto;
    }
}
