/*
 * Stand-in for the RongCloud IM SDK's Message (the SDK is not served): content sent into a
 * conversation.
 */
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;
    private final String[] targetUserIds;

    /** targetUserIds null: for everyone in the conversation. */
    public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content,
                   String[] targetUserIds) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.targetUserIds = targetUserIds;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String[] getTargetUserIds() {
        return targetUserIds;
    }
}
