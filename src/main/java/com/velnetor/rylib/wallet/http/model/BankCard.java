package com.velnetor.rylib.wallet.http.model;

/**
 * A bound bank card.
 */
public class BankCard {
    public String bankCardNo;
    /** The number's last digits, for display. */
    public String bankCardNoDesc;
    public String bankName;
    public String enName;
    public String logo_url;
    public String bankNo;
}
