/*
 * Holds one purchased ticket row for the My Page list: the ticket name text, audio guide text,
 * quantity, visit date string, and the local database id that deletion and the detail view go by.
 * Accessors only, with no checks.
 */
package com.dranoria.nationalmuseum.controller.mypage;

public class MyPageTicketItem {

    private String customTypes;
    private String audioTypes;
    private int totalQuantity;
    private String selectedDate;
    /**
     * Matched against the "_id" intent extra in MypageActivity.doDiscardTicket and passed to
     * delData.
     */
    private int _id;


    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getAudioTypes() {
        return audioTypes;
    }

    public void setAudioTypes(String audioTypes) {
        this.audioTypes = audioTypes;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
