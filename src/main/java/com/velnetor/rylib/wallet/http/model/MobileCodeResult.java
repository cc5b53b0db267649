package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * The code was right and the card is bound.
 */
public class MobileCodeResult extends BaseModel {
}
