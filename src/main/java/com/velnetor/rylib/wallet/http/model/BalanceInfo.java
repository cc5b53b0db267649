/*
 * Holds the balance from a server answer, as text.
 */
package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * The user's balance.
 */
public class BalanceInfo extends BaseModel {
    public String balance;
}
