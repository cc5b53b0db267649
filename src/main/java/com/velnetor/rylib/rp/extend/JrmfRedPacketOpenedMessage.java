/*
 * Carries, as an IM message tagged "RP:Opened", who sent and who opened a red packet, along with
 * its envelope id; obtain fills all six text fields at once.
 */
package com.velnetor.rylib.rp.extend;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Tells a packet's sender who opened it; isGetDone is "1" when that took the last of several shares.
 */
@MessageTag("RP:Opened")
public class JrmfRedPacketOpenedMessage extends MessageContent {
    public String sendUserId;
    public String sendUserName;
    public String openUserId;
    public String envelopeId;
    public String isGetDone;
    public String openUserName;

    /**
     * Arguments follow the field order, and sendUserId and openUserId are both plain strings, so
     * passing them in the wrong order goes unnoticed.
     */
    public static JrmfRedPacketOpenedMessage obtain(String sendUserId, String sendUserName, String openUserId,
                                                    String envelopeId, String isGetDone, String openUserName) {
        JrmfRedPacketOpenedMessage message = new JrmfRedPacketOpenedMessage();
        message.sendUserId = sendUserId;
        message.sendUserName = sendUserName;
        message.openUserId = openUserId;
        message.envelopeId = envelopeId;
        message.isGetDone = isGetDone;
        message.openUserName = openUserName;
        return message;
    }
}
