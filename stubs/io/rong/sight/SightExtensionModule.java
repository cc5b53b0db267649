/*
 * Stand-in for the RongCloud IM SDK's SightExtensionModule (the SDK is not served): offers the
 * short-video plugin.
 */
package io.rong.sight;

import io.rong.imkit.IExtensionModule;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

public class SightExtensionModule implements IExtensionModule {

    @Override
    public List<String> getPluginModules(Conversation.ConversationType type) {
        return Collections.singletonList("sight");
    }
}
