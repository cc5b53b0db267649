/*
 * Sends the open-red-packet request. openRp starts from the wallet's base parameters and adds the
 * user, token, key, envelope, and the opener's name and avatar. It then runs the request named
 * "openRp" on the shared thread pool, so openRp returns at once and the answer reaches the
 * callback later as an RpInfoModel.
 */
package com.velnetor.rylib.rp.http;

import com.velnetor.rylib.common.helper.ThreadPoolManager;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.wallet.http.WalletHttpManager;

import java.util.Map;

/**
 * Red packet requests, sent like the wallet's.
 */
public class RedPacketHttp {

    public static void openRp(String userId, String thirdToken, int key, String envelopeId, String username,
                              String avatar, ModelHttpCallBack<RpInfoModel> callback) {
        Map<String, Object> params = WalletHttpManager.buildBaseParams();
        params.put("custUid", userId);
        params.put("thirdToken", thirdToken);
        params.put("key", key);
        params.put("envelopeId", envelopeId);
        params.put("username", username);
        params.put("avatar", avatar);
        ThreadPoolManager.getInstance().execute(HttpWork.request("openRp", params, callback, RpInfoModel.class));
    }
}
