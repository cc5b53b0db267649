package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * The user's identity.
 */
public class AccountInfoModel extends BaseModel {
    /** 1 when the identity and the pay password are set. */
    public int isAuthentication;
    public String realName;
    public String identityNo;
}
