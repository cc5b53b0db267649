package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * One page of the user's trades.
 */
public class TradeDetailList extends BaseModel {
    public List<TradeItemDetail> details;
    public int pageCount;
}
