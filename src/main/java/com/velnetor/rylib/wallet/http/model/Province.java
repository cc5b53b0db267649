package com.velnetor.rylib.wallet.http.model;

/**
 * A province of the branch picker.
 */
public class Province {
    public String areacode;
    public String areaname;
}
