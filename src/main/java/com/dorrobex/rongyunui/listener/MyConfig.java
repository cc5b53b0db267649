/*
 * Shared static state for the module: a module context plus flags for typing status and status-bar
 * display.
 */
package com.dorrobex.rongyunui.listener;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class MyConfig {
    public static UZModuleContext moduleContext;
    //会话输入状态
    public static boolean typingStatus=false;
    //是否显示状态栏
    public static boolean statusBarAppearance=false;
}
