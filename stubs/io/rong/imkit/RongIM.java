/*
 * Stand-in for the RongCloud IM SDK's RongIM (the SDK is not served): keeps conversations'
 * settings, discussions, public services and sent messages in memory and answers through the
 * given callbacks.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static RongIM instance;
    private final Map<String, Conversation.ConversationNotificationStatus> statuses =
            new HashMap<String, Conversation.ConversationNotificationStatus>();
    private final Map<String, Discussion> discussions = new HashMap<String, Discussion>();
    private final Map<String, PublicServiceProfile> profiles = new HashMap<String, PublicServiceProfile>();
    private final List<Message> sentMessages = new ArrayList<Message>();
    private UserInfo currentUser;

    /** Starts with empty state and the default extension module. */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
        RongUserInfoManager.init();
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        modules.clear();
        modules.add(new DefaultExtensionModule());
        instance = new RongIM();
    }

    /** Templates only change how messages are drawn; this stand-in draws none of its own. */
    public static void registerMessageTemplate(Object provider) {
    }

    /** Null before init. */
    public static RongIM getInstance() {
        return instance;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = statuses.get(type + "/" + targetId);
        callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status) {
        statuses.put(type + "/" + targetId, status);
    }

    /** NOT_IN_DISCUSSION for a discussion this user is not in. */
    public void getDiscussion(String id, RongIMClient.ResultCallback<Discussion> callback) {
        Discussion discussion = discussions.get(id);
        if (discussion == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
        } else {
            callback.onSuccess(discussion);
        }
    }

    public void addDiscussion(Discussion discussion) {
        discussions.put(discussion.getId(), discussion);
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id,
            RongIMClient.ResultCallback<PublicServiceProfile> callback) {
        PublicServiceProfile profile = profiles.get(type + "/" + id);
        if (profile == null) {
            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
        } else {
            callback.onSuccess(profile);
        }
    }

    public void addPublicServiceProfile(PublicServiceProfile profile) {
        profiles.put(profile.getPublicServiceType() + "/" + profile.getTargetId(), profile);
    }

    /** Sends content into the conversation, to userIds only (null: to everyone in it). */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String[] userIds, String pushContent, String pushData, RongIMClient.ResultCallback<Message> callback) {
        Message message = new Message(type, targetId, content, userIds);
        sentMessages.add(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public List<Message> getSentMessages() {
        return sentMessages;
    }

    /** The signed-in user, who is also a known user. */
    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUser = userInfo;
        refreshUserInfoCache(userInfo);
    }

    /** Null while nobody is signed in. */
    public String getCurrentUserId() {
        return currentUser == null ? null : currentUser.getUserId();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }
}
