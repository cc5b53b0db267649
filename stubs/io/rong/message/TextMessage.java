/*
 * Stand-in for the RongCloud IM SDK's TextMessage (the SDK is not served): a message of plain text.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Text")
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        // The text is stored but has no getter, unlike the SDK's TextMessage, which offers
        // getContent.
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }
}
