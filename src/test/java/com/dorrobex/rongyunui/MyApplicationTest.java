/*
 * Checks what the application's create hook registers with the IM kit's extension manager, under
 * Robolectric so a real Application context is available. The start helper empties the manager's
 * process-wide module list, runs the hook with the given app info, and returns the resulting list,
 * so each test sees only what one start added.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.velnetor.rylib.modules.JrmfExtensionModule;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightExtensionModule;
import io.rong.sticker.StickerExtensionModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static List<IExtensionModule> start(AppInfo appInfo) {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        // Iterates a copy, since unregistering may change the list the manager returns; the
        // manager is a singleton, so modules left by an earlier test would otherwise be counted.
        for (IExtensionModule module : new ArrayList<IExtensionModule>(manager.getExtensionModules())) {
            manager.unregisterExtensionModule(module);
        }
        new MyApplication().onApplicationCreate(RuntimeEnvironment.getApplication(), appInfo);
        return manager.getExtensionModules();
    }

    @Test
    public void appKeyInitialisesImAndReplacesTheDefaultModule() {
        AppInfo appInfo = new AppInfo();
        appInfo.putFeatureValue("UIRongCloud", "appKey", "app-key");
        List<IExtensionModule> modules = start(appInfo);

        // With an app key there are four modules in a fixed order: the app's own module first,
        // whose private-chat plugins are image, location and file, then the red-packet, sticker
        // and sight modules.
        assertEquals(4, modules.size());
        assertTrue(modules.get(0) instanceof MyExtensionModule);
        assertEquals(Arrays.asList("image", "location", "file"),
                modules.get(0).getPluginModules(Conversation.ConversationType.PRIVATE));
        assertTrue(modules.get(1) instanceof JrmfExtensionModule);
        assertTrue(modules.get(2) instanceof StickerExtensionModule);
        assertTrue(modules.get(3) instanceof SightExtensionModule);
    }

    @Test
    public void withoutAppKeyNothingIsRegistered() {
        // An AppInfo with no feature values carries no app key, and the hook then leaves the
        // emptied list as it is.
        assertTrue(start(new AppInfo()).isEmpty());
    }
}
