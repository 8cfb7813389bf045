/*
 * Plain holder for a payment's item name and int value with no validation; setPymnt_value stores
 * its total_price argument as that value.
 */
package com.dranoria.nationalmuseum.model.vo;

public class PymntInfo {
    private int pymnt_value;
    private String good_name;
    public String getGood_name(){
        return good_name;
    }
    public void setGood_name(String string){
        this.good_name=string;
    }
    public int getPymnt_value(){
        return pymnt_value;
    }
    public void setPymnt_value(int total_price){
        this.pymnt_value=total_price;
    }
}
