/*
 * Stand-in for the RongCloud IM SDK's RongIMClient (the SDK is not served): keeps its state in
 * memory and answers through the given callbacks.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.Collection;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static TypingStatusListener typingStatusListener;
    private String vendorToken;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The token the IM server handed out for the wallet vendor; set by the connection. */
    public void setVendorToken(String token) {
        vendorToken = token;
    }

    public void getVendorToken(ResultCallback<String> callback) {
        if (vendorToken == null) {
            callback.onError(ErrorCode.UNKNOWN);
        } else {
            callback.onSuccess(vendorToken);
        }
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Delivers a peer's typing statuses to the current listener, as the connection does. */
    public static void onTypingStatusReceived(Conversation.ConversationType type, String targetId,
                                              Collection<TypingStatus> statuses) {
        if (typingStatusListener != null) {
            typingStatusListener.onTypingStatusChanged(type, targetId, statuses);
        }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION
    }
}
