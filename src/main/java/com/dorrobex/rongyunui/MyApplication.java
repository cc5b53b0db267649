/*
 * Sets up RongIM when the host creates the application, using the appKey from the UIRongCloud
 * feature config, and then rebuilds the chat extension modules. init registers HW push,
 * initialises RongIM and registers the real-time location message template. It then unregisters
 * any default, custom, sticker, Jrmf or sight module already present and registers fresh ones. Any
 * exception is printed and swallowed, so a failed setup leaves the app running without chat.
 */
package com.dorrobex.rongyunui;

import android.content.Context;
import android.text.TextUtils;

import com.velnetor.rylib.modules.JrmfExtensionModule;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.push.RongPushClient;
import io.rong.sight.SightExtensionModule;
import io.rong.sticker.StickerExtensionModule;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends ApplicationDelegate {

	@Override
	public boolean supportMulti(){
		return true;
	}

	/**
	 * Runs init, so RongIM is set up when the host creates the application.
	 */
	@Override
	public void onApplicationCreate(Context context, AppInfo appInfo) {
		init(context, appInfo);
	}
	private void init(Context context,AppInfo appInfo){
		try {
			// A missing or empty appKey returns before push registration and RongIM.init, so
			// RongIM stays uninitialised.
			String key = appInfo.getFeatureValue("UIRongCloud", "appKey");
			if (TextUtils.isEmpty(key)){
				return;
			}
			RongPushClient.registerHWPush(context);
			RongIM.init(context,key);
			RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
			// The loop only records matches, and they are unregistered after it, so the list being
			// iterated is not changed mid-loop. When several modules share a type, the last one
			// wins.
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			IExtensionModule myModule = null;
			IExtensionModule stickerModule = null;
			IExtensionModule jrmExtensionModule = null;
			IExtensionModule sightExtensionModule = null;

			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
					}
					if (module instanceof MyExtensionModule) {
						myModule = module;
					}
					if (module instanceof  StickerExtensionModule){
						stickerModule = module;
					}

					if (module instanceof  JrmfExtensionModule){
						jrmExtensionModule = module;
					}
					if(module instanceof SightExtensionModule){
						sightExtensionModule = module;
					}

				}
				if (myModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(myModule);
				}
				if(stickerModule != null){
					RongExtensionManager.getInstance().unregisterExtensionModule(stickerModule);
				}

				if(jrmExtensionModule != null){
					RongExtensionManager.getInstance().unregisterExtensionModule(jrmExtensionModule);
				}
				if(sightExtensionModule != null){
					RongExtensionManager.getInstance().unregisterExtensionModule(sightExtensionModule);
				}
				// The custom module replaces the default only when a default was found, and it is
				// built with the plugin names file, image and location.
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					List<String> mPluginModules = new ArrayList<String>();
					mPluginModules.add("file");
					mPluginModules.add("image");
					mPluginModules.add("location");
					RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule(mPluginModules));
				}

				// These three are registered even when no earlier copy existed; unregistering any
				// found copies first keeps each one registered once.
				RongExtensionManager.getInstance().registerExtensionModule(new JrmfExtensionModule());
				RongExtensionManager.getInstance().registerExtensionModule(new StickerExtensionModule());
				RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
