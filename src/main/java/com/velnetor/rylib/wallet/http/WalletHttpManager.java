/*
 * Every wallet request is sent from here. Each public request method first checks the vendor
 * token. If the token is empty, it starts an async token fetch and fails the callback at once.
 * Otherwise it takes a fresh map from buildBaseParams, adds the endpoint's own fields and hands
 * HttpWork's task for that endpoint name to ThreadPoolManager. Trade passwords are AES-encrypted
 * with the key from aesKey before they are sent. collectDeviceData is separate: it builds a flat
 * key=value string on the pool and posts it once.
 */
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
import com.velnetor.rylib.wallet.ui.BaseActivity;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Builds request parameters for each wallet endpoint and runs the call on the shared thread pool.
 * Every request method follows the same pattern: token guard, base params, endpoint fields, then
 * HttpWork's shared request, which posts them to the endpoint and reports to callBack.
 */
public class WalletHttpManager {
    /**
     * Sent as sdkVersion both in the base params of every request and in the device data report.
     */
    static String sdkVersion = "1.1";

    /**
     * nickName and portrait are optional. Each is left out of the request when it is empty, so the
     * server sees only the fields that change.
     */
    public static void updateUserInfo(String custUid, String thirdToken, String nickName, String portrait, ModelHttpCallBack callBack) {
        // When the token is empty, onFail("") runs synchronously on the caller's thread while the
        // token fetch is still pending. The caller must retry after BaseActivity.thirdToken is
        // filled.
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        if (StringUtil.isNotEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        // Only http or https URLs are sent. The URL's bytes in the platform default charset are
        // Base64-encoded and sent as avatarUrl. Any other portrait value is dropped.
        if (StringUtil.isNotEmpty(portrait) && (portrait.startsWith("http://") || portrait.startsWith("https://"))) {
            portrait = Base64Util.encode(portrait.getBytes());
            params.put("avatarUrl", portrait);
        }
        // The raw ModelHttpCallBack is passed on, and the reply is parsed as BaseModel.
        ThreadPoolManager.getInstance().execute(HttpWork.request("updateUserInfo", params, callBack, BaseModel.class));
    }

    public static void getAccount(String custUid, String thirdToken, ModelHttpCallBack<AccountInfoModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(HttpWork.request("getAccount", params, callBack, AccountInfoModel.class));
    }

    /**
     * amount is sent as the caller's string, with no formatting. submitWithdraw is different: it
     * formats its balance.
     */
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("submitRecharge", params, callBack, BaseModel.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("confirmTrade", params, callBack, BaseModel.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryBankCard", params, callBack, BankCardInfo.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryBalance", params, callBack, BalanceInfo.class));
    }

    public static void getSettings(String custUid, String thirdToken, ModelHttpCallBack<WalletSettings> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(HttpWork.request("getSettings", params, callBack, WalletSettings.class));
    }

    public static void queryDeposit(String custUid, String thirdToken, ModelHttpCallBack<DepositInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryDeposit", params, callBack, DepositInfo.class));
    }

    public static void setTradePassword(String custUid, String thirdToken, String tradePassword, ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // The plain password is encrypted before it goes into the map, so only ciphertext enters
        // the request. The same applies to every password field below.
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, aesKey()));
        ThreadPoolManager.getInstance().execute(HttpWork.request("setTradePassword", params, callBack, BaseModel.class));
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
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, aesKey()));
        ThreadPoolManager.getInstance().execute(HttpWork.request("resetTradePassword", params, callBack, BaseModel.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("bindBankCard", params, callBack, BindCardResult.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyIdentity", params, callBack, IdentityResult.class));
    }

    public static void checkTradePassword(String custUid,String thirdToken, String tradePwd,String bankNum,  ModelHttpCallBack<BaseModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // This endpoint takes the encrypted password under tranPwd and the card under lower-case
        // bankcardno. Other endpoints use aesTranPwd and bankCardNo, so each endpoint's keys are
        // written as it expects them.
        params.put("tranPwd", AesUtil.encrypt(tradePwd, aesKey()));
        params.put("bankcardno", bankNum);
        ThreadPoolManager.getInstance().execute(HttpWork.request("checkTradePassword", params, callBack, BaseModel.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyRealName", params, callBack, BaseModel.class));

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
        params.put("aesTranPwd", AesUtil.encrypt(tradePwd, aesKey()));
        ThreadPoolManager.getInstance().execute(HttpWork.request("setRealNameAndPassword", params, callBack, BaseModel.class));

    }

    /**
     * page is the page number the trade list callback advances after each non-empty reply.
     */
    public static void queryTradeDetails(String custUid, String thirdToken, int dateType, int page, final ModelHttpCallBack<TradeDetailList> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        // dateType and page are sent as Integer values, so they stay numbers in the JSON body.
        params.put("dateType", dateType);
        params.put("page", page);
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryTradeDetails", params, callBack, TradeDetailList.class));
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
        params.put("mobileNo", bankCardNo);
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyRealNameMobile", params, callBack, BindCodeResult.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyPhoneCode", params, callBack, IdentityResult.class));
    }

    public static void getCardList(String custUid, String thirdToken,  ModelHttpCallBack<AccountInfoModel> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(HttpWork.request("getCardList", params, callBack, AccountInfoModel.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyMobileCode", params, callBack, MobileCodeResult.class));
    }

    /**
     * The thirdId argument is sent under the same custUid key as the other endpoints use.
     */
    public static void queryWithdrawInfo(String thirdId, String thirdToken, final ModelHttpCallBack<WithdrawInfo> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", thirdId);
        params.put("thirdToken", thirdToken);
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryWithdrawInfo", params, callBack, WithdrawInfo.class));
    }

    /**
     * Twelve parameters map one-to-one onto request keys. The only changes are that balance is
     * formatted and payPwd is encrypted.
     */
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
        // balance goes through StringUtil.formatAmount before it is sent, unlike the raw amount in
        // submitRecharge.
        params.put("balance", StringUtil.formatAmount(balance));
        // redeemType is boxed as an Integer, so it goes in as a number like the page fields of
        // queryTradeDetails.
        params.put("redeemType", redeemType);
        params.put("provinceCode", provinceCode);
        params.put("provinceName", provinceName);
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        params.put("subBranch", subBranch);
        // The payment password is sent under tradepwd, after the same AES step as the other
        // password fields.
        params.put("tradepwd", AesUtil.encrypt(payPwd, aesKey()));
        ThreadPoolManager.getInstance().execute(HttpWork.request("submitWithdraw", params, callBack, BaseModel.class));
    }

    public static void queryCities(String custUid, String thirdToken, String cityCode, final ModelHttpCallBack<CityList> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("provinceCode", cityCode);
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryCities", params, callBack, CityList.class));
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
        ThreadPoolManager.getInstance().execute(HttpWork.request("queryBankBranches", params, callBack, BankBranch.class));
    }

    public static void verifyTradePassword(String custUid, String thirdToken, String tradePassword, final ModelHttpCallBack<IdentityResult> callBack) {
        if (requestVendorTokenIfEmpty(thirdToken)) {
            callBack.onFail("");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("custUid", custUid);
        params.put("thirdToken", thirdToken);
        params.put("aesTranPwd", AesUtil.encrypt(tradePassword, aesKey()));
        ThreadPoolManager.getInstance().execute(HttpWork.request("verifyTradePassword", params, callBack, IdentityResult.class));
    }

    /**
     * The key for trade passwords: the "aesKey" setting that the host gives, never one kept in the code.
     */
    private static String aesKey() {
        // The key is read on each call from the stored preferences of the RongContext application
        // context. The empty default is used if nothing is stored.
        return PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "aesKey", "");
    }

    //获取THIRDTOKEN
    private static boolean requestVendorTokenIfEmpty(String thirdToken) {
        // Returns true only when the token is empty and a fetch was started. In that case callers
        // abort their request.
        boolean isRequest = false;
        if (StringUtil.isEmpty(thirdToken)) {
            isRequest = true;
            // The fetch is async. On success it stores the token in the static
            // BaseActivity.thirdToken for later calls. Errors are ignored, so a failed fetch
            // leaves the token empty and the next call tries again.
            RongIMClient.getInstance().getVendorToken(new RongIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    BaseActivity.thirdToken = token;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        // The result is decided before the fetch finishes, so a true result never means the token
        // has arrived.
        return isRequest;
    }

    /**
     * A new HashMap is built on each call, so endpoint fields added by one request never reach
     * another.
     */
    public static Map<String, Object> buildBaseParams() {
        Map<String, Object> map = new HashMap<>();
        String appKey = PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
        // partnerId is the stored "appkey" preference. When that is empty, it falls back to the
        // RONG_CLOUD_APP_KEY meta-data of the application manifest.
        map.put("partnerId", StringUtil.isEmpty(appKey) ? MetaDataUtil.getMetaData(RongContext.getInstance().getApplicationContext(), "RONG_CLOUD_APP_KEY") : appKey);
        map.put("deviceType", "android");
        map.put("lang", LanguageUtil.getLanguage());
        map.put("sdkVersion", sdkVersion);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        return map;
    }

    /**
     * Joins entries as key=value pairs separated by "&", using each value's string form. The order
     * follows HashMap iteration, which is unspecified. For example, {a=1, b=x} can give "a=1&b=x".
     * An empty map gives "".
     */
    static String toQueryString(Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The loop leaves one trailing "&". It is removed only when something was appended, so an
        // empty map does not hit deleteCharAt(-1).
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // Sends device and app information to the data collection service.
    public static void collectDeviceData(final Context context) {
        // All device lookups and the post run on the pool thread, off the caller's thread. Nothing
        // is reported back to the caller.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String deviceType = DeviceInfoUtil.getDeviceType();
                String osVersion = DeviceInfoUtil.getSysVersion(context);
                String appName = DeviceInfoUtil.getAppName(context);
                String location = DeviceInfoUtil.getLocation(context);
                // Here partnerId is only the stored "appkey" value. There is no meta-data fallback
                // as in buildBaseParams.
                String partnerId = PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
                String uid = DeviceInfoUtil.getUserId(context);
                String deviceKey = new DeviceIdFactory(context).getDeviceId();
                Map<String, Object> body = new HashMap<>();
                body.put("deviceType", deviceType);
                body.put("sysVersion", osVersion);
                body.put("sdkVersion", sdkVersion);
                body.put("appName", appName);
                body.put("location", location);
                body.put("partnerId", partnerId);
                body.put("custUid", uid);
                body.put("deviceuuid", deviceKey);
                body.put("sdkName", "钱包SDK");
                // The map is flattened by toQueryString and sent as a single string body, not as
                // the JSON-style param map used by HttpWork.request.
                HttpWork.postInit("https://collection.example/api/v1/mobileDate/collectData.shtml", toQueryString(body));
            }
        });
    }
}
