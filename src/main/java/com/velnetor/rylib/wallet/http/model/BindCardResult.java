package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * A card is being bound: a code went to the bank's phone number.
 */
public class BindCardResult extends BaseModel {
    public String mobileToken;
}
