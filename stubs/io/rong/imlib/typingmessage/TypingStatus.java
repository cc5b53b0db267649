/*
 * Stand-in for the RongCloud IM SDK's TypingStatus (the SDK is not served): the object name of
 * the message type a peer is typing.
 */
package io.rong.imlib.typingmessage;

public class TypingStatus {
    /**
     * Only the content type is kept. The SDK's TypingStatus also gives the typing user's id and
     * the sent time.
     */
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
