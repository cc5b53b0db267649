package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * A bank's branches in a city.
 */
public class BankBranch extends BaseModel {
    public List<Branch> branchList;

    public static class Branch {
        public String bankname;
    }
}
