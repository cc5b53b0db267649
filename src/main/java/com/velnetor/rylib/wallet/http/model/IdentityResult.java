package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * A check passed; the token allows the next step (a new pay password).
 */
public class IdentityResult extends BaseModel {
    public String valiToken;
}
