package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * The cities of a province.
 */
public class CityList extends BaseModel {
    public List<City> cityList;
}
