/*
 * Stand-in for the RongCloud IM SDK's PublicServiceProfile (the SDK is not served): a public
 * service account's kind, id and name.
 */
package io.rong.imlib.model;

public class PublicServiceProfile {
    private final Conversation.PublicServiceType publicServiceType;
    private final String targetId;
    private final String name;

    public PublicServiceProfile(Conversation.PublicServiceType publicServiceType, String targetId, String name) {
        this.publicServiceType = publicServiceType;
        this.targetId = targetId;
        this.name = name;
    }

    public Conversation.PublicServiceType getPublicServiceType() {
        return publicServiceType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }
}
