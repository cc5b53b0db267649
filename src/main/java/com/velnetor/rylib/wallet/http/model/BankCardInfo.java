package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * A card number looked up: its bank and the user's identity.
 */
public class BankCardInfo extends BaseModel {
    public String realName;
    public String bankName;
    public String enName;
    public String identityNo;
    public String bankCardNo;
    /** 1 when the user's identity and pay password are set. */
    public int isAuthentication;
    public String bankNo;
}
