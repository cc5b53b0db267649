/*
 * Stand-in for the RongCloud IM SDK's IExtensionModule (the SDK is not served): a module that
 * offers plugins in a conversation's input bar.
 */
package io.rong.imkit;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {

    /** The names of the plugins offered in conversations of this type. */
    List<String> getPluginModules(Conversation.ConversationType type);
}
