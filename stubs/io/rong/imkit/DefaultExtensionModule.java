/*
 * Stand-in for the RongCloud IM SDK's DefaultExtensionModule (the SDK is not served): the plugins
 * a conversation offers unless the app changes them.
 */
package io.rong.imkit;

import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<String> getPluginModules(Conversation.ConversationType type) {
        return Arrays.asList("image", "location", "file", "voice", "sight");
    }
}
