/*
 * Stand-in for the RongCloud IM SDK's VoiceMessage (the SDK is not served): only its object name
 * is used.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * No fields or obtain here, unlike the SDK's VoiceMessage, which carries an audio URI and
 * duration.
 */
@MessageTag("IM:Voice")
public class VoiceMessage extends MessageContent {
}
