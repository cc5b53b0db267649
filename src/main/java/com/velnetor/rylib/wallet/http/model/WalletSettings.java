package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * The user's security settings.
 */
public class WalletSettings extends BaseModel {
    /** 1 when a pay password is set. */
    public int isSetPwd;
    /** 1 when the identity and the pay password are set. */
    public int isAuthentication;
}
