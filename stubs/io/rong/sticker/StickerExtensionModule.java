/*
 * Stand-in for the RongCloud IM SDK's StickerExtensionModule (the SDK is not served): stickers show
 * beside the emoji, so it offers no plugin.
 */
package io.rong.sticker;

import io.rong.imkit.IExtensionModule;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

public class StickerExtensionModule implements IExtensionModule {

    @Override
    public List<String> getPluginModules(Conversation.ConversationType type) {
        return Collections.emptyList();
    }
}
