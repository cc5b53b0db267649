package com.velnetor.rylib.rp.extend;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * The signed-in user and other users' names and icons, as the IM client knows them.
 */
public class CurrentUser {

    /**
     * Null before the IM client starts or while nobody is signed in.
     */
    public static String getUserId() {
        return RongIM.getInstance() == null ? null : RongIM.getInstance().getCurrentUserId();
    }

    public static String getName() {
        return getNameById(getUserId());
    }

    public static String getNameById(String id) {
        // Only the local user cache is read; an unknown id gives null.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
        return info == null ? null : info.getName();
    }

    public static String getUserIconById(String id) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
        // Null when the user or the portrait is unknown; otherwise the text of the URI.
        return info == null || info.getPortraitUri() == null ? null : info.getPortraitUri().toString();
    }
}
