/*
 * Receives each script call through a jsmethod_ and passes its parameters to the conversation
 * screens. This happens in two ways: through static fields in Config, MyConfig, TitleConfig and
 * the push receiver, which the screens read later, and through the extras and data URI of the
 * intent it starts. Each call overwrites the statics set by the previous call, so the most recent
 * call decides the state. The open methods set these statics before startActivity, so the new
 * screen already finds them.
 */
package com.dorrobex.rongyunui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrobex.rongyunui.activity.ConversationListActivity;
import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.receiver.RongCloudPushReceiver;
import com.dorrobex.rongyunui.utils.Config;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module the host calls: each jsmethod_ hands the script's parameters to the screens.
 */
public class RongYunUI extends UZModule {
    // 当前打开的会话页
    public static ConversationTestActivity mConverActivity;

    public RongYunUI(Context context) {
        super(context);
    }

    /**
     * 打开会话列表：title、navigationBar、conversationTypes、collectionTypes
     */
    public void jsmethod_openConversationList(UZModuleContext moduleContext) {
        // The title goes both into the static TitleConfig.TITLE and onto the intent.
        String title = moduleContext.optString("title");
        TitleConfig.TITLE = title;
        Config.conversationListNavigationBarJson = navigationBar(moduleContext);
        Intent intent = new Intent(getContext(), ConversationListActivity.class);
        intent.setData(Uri.parse("rong://" + getContext().getPackageName() + "/conversationlist").buildUpon()
                .appendQueryParameter("title", title).build());
        intent.putExtra("title", title);
        // If the script omits an array, toList returns null and the extra is null.
        intent.putStringArrayListExtra("conversationTypes", toList(moduleContext.optJSONArray("conversationTypes")));
        intent.putStringArrayListExtra("collectionTypes", toList(moduleContext.optJSONArray("collectionTypes")));
        startActivity(intent);
    }

    /**
     * 打开会话：conversationType、targetId、title、navigationBar、typingStatus、statusBarAppearance；
     * 会话页还读取 dndIcon、rightIcon、rightIcons、isClose，并通过同一回调报告事件
     */
    public void jsmethod_openConversation(UZModuleContext moduleContext) {
        // The context is kept in static fields, so the conversation screen reports its events
        // through this same callback. A later openConversation replaces it.
        MyConfig.moduleContext = moduleContext;
        MyConfig.typingStatus = moduleContext.optBoolean("typingStatus", false);
        MyConfig.statusBarAppearance = moduleContext.optBoolean("statusBarAppearance", false);
        Config.backUZModuleContext = moduleContext;
        Config.isOpenConversation = true;
        Config.conversationListNavigationBarJson = navigationBar(moduleContext);
        Uri uri = Uri.parse("rong://" + getContext().getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(moduleContext.optString("conversationType", "PRIVATE").toLowerCase(Locale.US))
                .appendQueryParameter("targetId", moduleContext.optString("targetId"))
                .appendQueryParameter("title", moduleContext.optString("title")).build();
        Intent intent = new Intent(getContext(), ConversationTestActivity.class);
        intent.setData(uri);
        intent.putExtra("isOpenConversation", true);
        startActivity(intent);
    }

    /**
     * 会话副标题：titles（targetId → 副标题）、size、color、bgColor、bgHeight
     */
    public void jsmethod_setSubTitles(UZModuleContext moduleContext) {
        TitleConfig config = TitleConfig.getInstance();
        // Defaults apply for each key the script leaves out: 13 for size, #333 for color, #fff for
        // bgColor and 30 for bgHeight.
        config.setSubTitleSize(moduleContext.optInt("size", 13));
        config.setSubTitleColor(moduleContext.optString("color", "#333"));
        config.setBgColor(moduleContext.optString("bgColor", "#fff"));
        config.setBgHeight(moduleContext.optInt("bgHeight", 30));
        // A new map replaces the earlier one every time. Leaving out titles therefore clears all
        // subtitles instead of keeping the old ones.
        Map<String, String> titles = new HashMap<String, String>();
        JSONObject json = moduleContext.optJSONObject("titles");
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String targetId = keys.next();
                // optString turns a value that is not a string into its text form, so a numeric
                // subtitle is still stored.
                titles.put(targetId, json.optString(targetId));
            }
        }
        config.setTitleMap(titles);
    }

    /**
     * 推送到达监听
     */
    public void jsmethod_setOnReceivePushListener(UZModuleContext moduleContext) {
        // Only one push-arrival callback is held. Calling this again replaces it.
        RongCloudPushReceiver.mPushCallBack = moduleContext;
    }

    /**
     * 推送点击监听
     */
    public void jsmethod_setOnClickPushListener(UZModuleContext moduleContext) {
        // As with the arrival listener, the latest context wins.
        RongCloudPushReceiver.mEventCallBack = moduleContext;
    }

    /**
     * Returns null rather than an empty list when the array is missing. Elements are copied in
     * order as their string forms.
     */
    private static ArrayList<String> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** navigationBar as given, its backImage made a real path like the script's other paths. */
    private static JSONObject navigationBar(UZModuleContext moduleContext) {
        // When navigationBar is missing the result is null. A bar without backImage is returned as
        // it is.
        JSONObject navigationBar = moduleContext.optJSONObject("navigationBar");
        if (navigationBar != null && navigationBar.has("backImage")) {
            try {
                navigationBar.put("backImage", moduleContext.makeRealPath(navigationBar.optString("backImage")));
            } catch (JSONException e) {
                // put throws only for a null name
            }
        }
        return navigationBar;
    }
}
