/*
 * Security screen: refresh() loads the wallet settings, saves the pay password flag in
 * preferences, and shows one line for the pay password and one for identity authentication.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.WalletSettings;

/**
 * Security settings: whether the pay password and the identity are set.
 */
public class SecureSettingActivity extends InfoActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, SecureSettingActivity.class));
    }

    @Override
    int getTitleId() {
        return R.string.w_secure_setting;
    }

    @Override
    public void refresh() {
        WalletHttpManager.getSettings(userId, thirdToken, new InfoCallBack<WalletSettings>() {
            @Override
            String text(WalletSettings result) {
                // The flag is stored under isHasPwd on each successful load, as part of building
                // the text, so the preference follows the server's value once this screen has
                // loaded.
                PreferenceUtil.getInstance().put(context, "isHasPwd", result.isSetPwd);
                // Only the value 1 counts as set or authenticated; 0 or any other number shows the
                // unset text.
                return getString(result.isSetPwd == 1 ? R.string.w_pwd_set : R.string.w_pwd_unset) + "\n"
                        + getString(result.isAuthentication == 1 ? R.string.w_authen : R.string.no_authen);
            }
        });
    }
}
