package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * A code was sent; the token goes with it when it is checked.
 */
public class BindCodeResult extends BaseModel {
    public String mobileToken;
}
