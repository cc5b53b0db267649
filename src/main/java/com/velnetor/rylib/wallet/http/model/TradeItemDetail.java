package com.velnetor.rylib.wallet.http.model;

/**
 * One trade of the trade list.
 */
public class TradeItemDetail {
    public String tradeName;
    public String tradeAmount;
    public String tradeTime;
}
