/*
 * Stand-in for the RongCloud IM SDK's Discussion (the SDK is not served): a named group chat.
 */
package io.rong.imlib.model;

public class Discussion {
    private final String id;
    private final String name;

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
