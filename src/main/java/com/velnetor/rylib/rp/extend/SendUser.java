package com.velnetor.rylib.rp.extend;

import io.rong.imlib.model.Conversation;

/**
 * The sender and conversation of the red packet being opened, set by the one who shows the dialog.
 */
public class SendUser {
    /**
     * Shared by the whole process; a second dialog overwrites the first one's values.
     */
    public static String sendUserId;
    public static Conversation.ConversationType conversationType;
    public static String targetId;
}
