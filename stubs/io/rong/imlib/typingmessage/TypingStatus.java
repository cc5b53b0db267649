/*
 * Stand-in for the RongCloud IM SDK's TypingStatus (the SDK is not served): who is typing, and
 * the object name of the message type being typed.
 */
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private final String userId;
    private final String typingContentType;

    public TypingStatus(String userId, String typingContentType) {
        this.userId = userId;
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
