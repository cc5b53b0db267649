/*
 * Stand-in for the RongCloud IM SDK's PushNotificationMessage (the SDK is not served): a push
 * notification, read from the extras of the broadcast that brings it.
 */
package io.rong.push.notification;

import android.content.Intent;

/**
 * Only these strings are kept. The SDK's class also carries the conversation type, the object name
 * and the received time.
 */
public class PushNotificationMessage {
    private final String pushContent;
    private final String pushData;
    private final String pushId;
    private final String pushTitle;
    private final String senderId;
    private final String senderName;
    private final String targetId;
    private final String targetUserName;

    /** Each field from the string extra of its own name. */
    PushNotificationMessage(Intent intent) {
        pushContent = intent.getStringExtra("pushContent");
        pushData = intent.getStringExtra("pushData");
        pushId = intent.getStringExtra("pushId");
        pushTitle = intent.getStringExtra("pushTitle");
        senderId = intent.getStringExtra("senderId");
        senderName = intent.getStringExtra("senderName");
        targetId = intent.getStringExtra("targetId");
        targetUserName = intent.getStringExtra("targetUserName");
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }
}
