package com.velnetor.rylib.wallet.bean;

/**
 * The province, city and sub-branch chosen for a withdrawal.
 */
public class BranchInfo {
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String subBankName;
}
