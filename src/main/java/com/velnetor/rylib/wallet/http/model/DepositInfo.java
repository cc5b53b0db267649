package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * What a recharge needs: the balance and the bound cards.
 */
public class DepositInfo extends BaseModel {
    public String balance;
    public List<BankCard> accountList;
}
