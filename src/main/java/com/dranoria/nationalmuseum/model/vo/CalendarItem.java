/*
 * Pairs one date4j DateTime with an int array of collections. The array is stored and returned by
 * reference, so changes made through getCollections alter this item.
 */
package com.dranoria.nationalmuseum.model.vo;

import hirondelle.date4j.DateTime;

public class CalendarItem {

    private DateTime date;
    private int[] collections;

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public int[] getCollections() {
        return collections;
    }

    public void setCollections(int[] collections) {
        this.collections = collections;
    }
}
