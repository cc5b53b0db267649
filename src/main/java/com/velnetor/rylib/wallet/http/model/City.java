package com.velnetor.rylib.wallet.http.model;

/**
 * A city of the branch picker.
 */
public class City {
    public String areacode;
    public String areaname;
}
