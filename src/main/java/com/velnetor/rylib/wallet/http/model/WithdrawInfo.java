package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * What a withdrawal needs: bound cards, balance, limit, fee and provinces.
 */
public class WithdrawInfo extends BaseModel {
    public List<BankCard> accountList;
    /** 1 when a pay password is set. */
    public int isSetPwd;
    public String redeemDesc;
    public String balance;
    public String charge;
    public String maxRedeemMoney;
    public List<Province> provinceList;
}
