package com.velnetor.rylib.modules;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imlib.model.Conversation;

/**
 * Adds the red packet plugin to the conversation's extension bar.
 */
public class JrmfExtensionModule implements IExtensionModule {

    @Override
    public List<String> getPluginModules(Conversation.ConversationType type) {
        // Every conversation type gets the same plugin; the type is not read.
        return Collections.singletonList("redPacket");
    }
}
