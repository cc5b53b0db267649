package com.dorrobex.rongyunui.utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Settings handed from the script to the conversation screens.
 */
public class Config {
    // 导航栏样式：titleColor、bgColor、backImage
    public static JSONObject conversationListNavigationBarJson;
    // 会话页返回事件的回调
    public static UZModuleContext backUZModuleContext;
    // 会话页是否由模块打开
    public static boolean isOpenConversation = false;
}
