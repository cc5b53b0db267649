/*
 * Narrows the default IM extension module's plugins to a given list of names. For each
 * conversation type, the parent's plugins are filtered, keeping only names in that list and
 * leaving their original order unchanged.
 */
package com.dorrobex.rongyunui;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The default extension module limited to the named plugins.
 */
public class MyExtensionModule extends DefaultExtensionModule {
    private final List<String> pluginNames;

    public MyExtensionModule(List<String> pluginNames) {
        this.pluginNames = pluginNames;
    }

    @Override
    public List<String> getPluginModules(Conversation.ConversationType type) {
        List<String> plugins = new ArrayList<String>();
        // A name in pluginNames that the parent does not offer is never added. Repeating a name in
        // pluginNames adds nothing extra.
        for (String plugin : super.getPluginModules(type)) {
            if (pluginNames.contains(plugin)) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }
}
