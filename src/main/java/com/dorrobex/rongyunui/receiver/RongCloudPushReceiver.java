/*
 * Forwards RongCloud push notifications to script callbacks held in two static fields. Arrival
 * events go to mPushCallBack and click events go to mEventCallBack, both through the same callBack
 * helper. That helper builds a JSON object from the notification and delivers it with success.
 * Each field must be set by other code beforehand; while a field is null, its events are dropped
 * without a callback.
 */
package com.dorrobex.rongyunui.receiver;

import android.content.Context;
import android.util.Log;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongCloudPushReceiver extends PushMessageReceiver {
    public static UZModuleContext mPushCallBack;
    public static UZModuleContext mEventCallBack;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        callBack(mPushCallBack,pushNotificationMessage);
        // The notification is forwarded first, and then false is returned to the push framework.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        callBack(mEventCallBack,pushNotificationMessage);
        return false;
    }
    /**
     * This is a no-op when the context is null. org.json removes a key when its value is null, so
     * empty notification fields are left out of the result. If any put throws, success is never
     * reached and only the stack trace is printed.
     */
    private void callBack(UZModuleContext moduleContext, PushNotificationMessage pushNotificationMessage){
        if(moduleContext!=null){
            JSONObject ret=new JSONObject();
            try {
                ret.put("content",pushNotificationMessage.getPushContent());
                ret.put("data",pushNotificationMessage.getPushData());
                ret.put("pushId",pushNotificationMessage.getPushId());
                ret.put("pushTitle",pushNotificationMessage.getPushTitle());
                ret.put("senderId",pushNotificationMessage.getSenderId());
                ret.put("senderName",pushNotificationMessage.getSenderName());
                ret.put("targetId",pushNotificationMessage.getTargetId());
                ret.put("targetUserName",pushNotificationMessage.getTargetUserName());
                moduleContext.success(ret,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onThirdPartyPushState(String target, String action, long resultCode) {
        super.onThirdPartyPushState(target, action, resultCode);
        // Logs the third-party push result code under the "Lee" tag after the superclass has
        // handled it.
        Log.e("Lee","错误码："+resultCode);
    }
}
