package com.velnetor.rylib.wallet.http;

import android.content.Context;
import android.os.Build;

import com.velnetor.rylib.common.helper.DeviceIdFactory;
import com.velnetor.rylib.common.helper.ThreadPoolManager;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.AesUtil;
import com.velnetor.rylib.common.util.Base64Util;
import com.velnetor.rylib.common.util.DeviceInfoUtil;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.MetaDataUtil;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.wallet.http.model.AccountInfoModel;
import com.velnetor.rylib.wallet.http.model.BalanceInfo;
import com.velnetor.rylib.wallet.http.model.BankBranch;
import com.velnetor.rylib.wallet.http.model.BankCardInfo;
import com.velnetor.rylib.wallet.http.model.BindCardResult;
import com.velnetor.rylib.wallet.http.model.BindCodeResult;
import com.velnetor.rylib.wallet.http.model.CityList;
import com.velnetor.rylib.wallet.http.model.DepositInfo;
import com.velnetor.rylib.wallet.http.model.IdentityResult;
import com.velnetor.rylib.wallet.http.model.MobileCodeResult;
import com.velnetor.rylib.wallet.http.model.TradeDetailList;
import com.velnetor.rylib.wallet.http.model.WalletSettings;
import com.velnetor.rylib.wallet.http.model.WithdrawInfo;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Builds request parameters for each wallet endpoint and runs the call on the shared thread pool.
 * Every request method follows the same pattern: token guard, base params, endpoint fields, then a
 * numbered runnable that performs the HTTP call and reports to callBack.
 */
public class WalletHttpManager {
    static String sdkVersion = "1.1";

    public static void updateUserInfo(String custUid, String thirdToken, String nickName, String portrait, ModelHttpCallBack callBack) {
        // With an empty thirdToken the request is never sent. callBack.onFail("") fires at once on
        // the caller's thread, while a vendor token is requested in the background. The caller has
        // to retry once a token is available.
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // nickName is optional and is omitted from the map rather than sent empty.
        if (StringUtil.isNotEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(portrait) && portrait.startsWith("http://")) {
            portrait = Base64Util.encode(portrait.getBytes());
            params.put("avatarUrl", portrait);
        }
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$1(params, callBack));
    }

    public static void getAccount(String custUid, String thirdToken, ModelHttpCallBack callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$2(params, callBack));
    }

    public static void submitRecharge(String custUid, String thirdToken, String bankCardNo, String amount, ModelHttpCallBack callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("bankCardNo", bankCardNo);
        params.put("amount", amount);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$3(params, callBack));
    }

    public static void confirmTrade(String custUid, String thirdToken, String tradeId, String tradeCode, ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("tradeId", tradeId);
        params.put("tradeCode", tradeCode);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$4(params, callBack));
    }

    //银行卡联网查询
    public static void queryBankCard(String custUid, String thirdToken, String bankCardNo, ModelHttpCallBack<BankCardInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("bankCardNo", bankCardNo);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$5(params, callBack));
    }

    //查询余额
    public static void queryBalance(String custUid, String thirdToken, ModelHttpCallBack<BalanceInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$6(params, callBack));
    }

    public static void getSettings(String custUid, String thirdToken, ModelHttpCallBack<WalletSettings> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$7(params, callBack));
    }

    public static void queryDeposit(String custUid, String thirdToken, ModelHttpCallBack<DepositInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$8(params, callBack));
    }

    public static void setTradePassword(String custUid, String thirdToken, String tradePassword, ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // The trade password is AES-encrypted before it enters the map, and is never placed in
        // params as plain text.
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, "YOUR_AES_KEY"));
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$9(params, callBack));
    }

    public static void resetTradePassword(String custUid, String thirdToken, String validateToken, String tradePassword, ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }

        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("valiToken", validateToken);
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, "YOUR_AES_KEY"));
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$10(params, callBack));
    }

    public static void bindBankCard(String custUid, String thirdToken, String realName, String idCard, String bankCardNo, String bankNo, String phoneNum, ModelHttpCallBack<BindCardResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        params.put("bankCardNo", bankCardNo);
        params.put("bankNo", bankNo);
        params.put("mobileNo", phoneNum);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$11(params, callBack));
    }

    //实名认证接口
    public static void verifyIdentity(String custUid, String thirdToken, String realName, String idCard, ModelHttpCallBack<IdentityResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$12(params, callBack));
    }

    public static void checkTradePassword(String custUid,String thirdToken, String tradePwd,String bankNum,  ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // This endpoint uses the key "tranPwd" and the lower-case "bankcardno". Other password
        // endpoints use "aesTranPwd" or "tradepwd", so these key names are tied to each endpoint.
        params.put("tranPwd", AesUtil.encrypt(tradePwd, "YOUR_AES_KEY"));
        params.put("bankcardno", bankNum);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$13(params, callBack));
    }

    public static void verifyRealName(String custUid, String thirdToken, String realName, String idCard, final ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$14(params, callBack));

    }

    public static void setRealNameAndPassword(String custUid, String thirdToken, String realName, String idCard, String tradePwd, final ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        params.put("aesTranPwd", AesUtil.encrypt(tradePwd, "YOUR_AES_KEY"));
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$15(params, callBack));

    }

    public static void queryTradeDetails(String custUid, String thirdToken, int dateType, int page, final ModelHttpCallBack<TradeDetailList> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // dateType and page are sent as Integer values. Their string form appears only when the
        // runnable serializes the map.
        params.put("dateType", dateType);
        params.put("page", page);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$16(params, callBack));
    }

    //绑卡第一步：验证身份信息并发送短信到银行预留的手机上
    public static void verifyRealNameMobile(String custUid, String thirdToken, String realName, String idCard, String bankCardNo, ModelHttpCallBack<BindCodeResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        // The bankCardNo argument is sent under "mobileNo".
        params.put("mobileNo", bankCardNo);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$19(params, callBack));
    }

    //绑卡第二步：校验验证码
    public static void verifyPhoneCode(String custUid, String thirdToken, String token, String code, final ModelHttpCallBack<IdentityResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("mobileToken", token);
        params.put("phoneCode", code);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$20(params, callBack));
    }

    public static void getCardList(String custUid, String thirdToken,  ModelHttpCallBack<AccountInfoModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$21(params, callBack));
    }

    public static void verifyMobileCode(String custUid, String thirdToken, String token, String code, final ModelHttpCallBack<MobileCodeResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("mobileToken", token);
        params.put("phoneCode", code);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$22(params, callBack));
    }

    public static void queryWithdrawInfo(String thirdId, String thirdToken, final ModelHttpCallBack<WithdrawInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        // The thirdId argument fills the same "custUid" field that the other endpoints use.
        params.put("custUid", thirdId);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$23(params, callBack));
    }

    public static void submitWithdraw(String custUid, String thirdToken, String bankCardNo, String balance, int redeemType,
                                      String provinceCode, String provinceName, String cityCode, String cityName, String subBranch, String payPwd, final ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("bankCardNo", bankCardNo);
        // balance goes through StringUtil.formatAmount before sending, while submitRecharge sends
        // amount exactly as the caller passed it.
        params.put("balance", StringUtil.formatAmount(balance));
        params.put("redeemType", redeemType);
        params.put("provinceCode", provinceCode);
        params.put("provinceName", provinceName);
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        params.put("subBranch", subBranch);
        params.put("tradepwd", AesUtil.encrypt(payPwd, "YOUR_AES_KEY"));
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$24(params, callBack));
    }

    public static void queryCities(String custUid, String thirdToken, String cityCode, final ModelHttpCallBack<CityList> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // The cityCode argument is sent under the key "provinceCode". It selects the province
        // whose cities are listed.
        params.put("provinceCode", cityCode);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$25(params, callBack));
    }

    public static void queryBankBranches(String custUid, String thirdToken, String provinceCode, String cityCode, String bankNo, final ModelHttpCallBack<BankBranch> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("bankNo", bankNo);
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$26(params, callBack));
    }

    public static void verifyTradePassword(String custUid, String thirdToken, String tradePassword, final ModelHttpCallBack<IdentityResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, "YOUR_AES_KEY"));
        ThreadPoolManager.getInstance().execute(new WalletHttpManager$27(params, callBack));
    }

    //获取THIRDTOKEN
    private static boolean requestVendorTokenIfEmpty(String thirdToken) {
        boolean isRequest = false;
        if (StringUtil.isEmpty(thirdToken)) {
            isRequest = true;
            RongIMClient.getInstance().getVendorToken(new WalletHttpManager$28());
        }
        return isRequest;
    }

    /**
     * A fresh map is built for each request, so the endpoint fields added afterwards never leak
     * into other calls.
     */
    private static Map<String, Object> buildBaseParams() {
        Map<String, Object> map = new HashMap<>();
        String appKey = PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
        // The stored "appkey" preference takes precedence. The RONG_CLOUD_APP_KEY manifest
        // meta-data is used only when the preference is empty or absent.
        map.put("partnerId", StringUtil.isEmpty(appKey) ? MetaDataUtil.getMetaData(RongContext.getInstance().getApplicationContext(), "RONG_CLOUD_APP_KEY") : appKey);
        map.put("deviceType", "android");
        map.put("lang", LanguageUtil.getLanguage());
        map.put("sdkVersion", sdkVersion);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        return map;
    }

    /**
     * Joins entries as key=value pairs separated by '&'. Values are appended through their
     * toString() and are not URL-encoded. Order follows HashMap iteration, so it is unspecified.
     */
    static String toQueryString(Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = (Entry) iterator.next();
            sb.append((String) entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing '&' left by the loop. An empty map yields "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // Sends device and app information to the data collection service.
    public static void collectDeviceData(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String deviceType = DeviceInfoUtil.getDeviceType();
                String osVersion = DeviceInfoUtil.getSysVersion(context);
                String appName = DeviceInfoUtil.getAppName(context);
                String location = DeviceInfoUtil.getLocation(context);
                // Unlike buildBaseParams, partnerId here reads only the preference and has no
                // manifest fallback, so it can be "".
                String partnerId = PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
                String uid = DeviceInfoUtil.getUserId(context);
                String deviceKey = new DeviceIdFactory(context).getDeviceId();
                Map<String, Object> body = new HashMap();
                body.put("deviceType", deviceType);
                body.put("sysVersion", osVersion);
                body.put("sdkVersion", sdkVersion);
                body.put("appName", appName);
                body.put("location", location);
                body.put("partnerId", partnerId);
                body.put("custUid", uid);
                body.put("deviceuuid", deviceKey);
                body.put("sdkName", "钱包SDK");
                HttpWork.postInit("https://collection.example/api/v1/mobileDate/collectData.shtml", toQueryString(body));
            }
        });
    }
}
