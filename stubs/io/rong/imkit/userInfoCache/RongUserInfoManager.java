/*
 * Stand-in for the RongCloud IM SDK's RongUserInfoManager (the SDK is not served): the in-memory
 * cache of known users.
 */
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();

    /** Called by RongIM.init: an empty cache. */
    public static void init() {
        instance = new RongUserInfoManager();
    }

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /** Null for a user not cached. */
    public UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    public void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }
}
