/*
 * Covers the forgotten pay password screen in its two forms. Opened with isBind false, it asks for
 * name and ID. Opened with isBind true, it also asks for phone and SMS code. Either way a passed
 * check leads to the set-password screen, and resetTo completes that screen and checks the server,
 * the preferences and that both screens closed.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewAnimator;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;

import org.junit.Test;
import org.robolectric.Shadows;

public class GetPwdActivityTest extends WalletScreens {

    private GetPwdActivity open(boolean isBind) {
        server.setIdentity("u1", "张三丰", ID);
        server.setPassword("u1", "111111");
        GetPwdActivity.intent(host, isBind);
        GetPwdActivity activity = next(host, GetPwdActivity.class);
        // isBind picks the animator child: 0 for true, 1 for false.
        assertEquals(isBind ? 0 : 1, ((ViewAnimator) activity.findViewById(R.id.viewAnim)).getDisplayedChild());
        return activity;
    }

    /** The new password is set with the token the check gave, and the reset screen closes. */
    private void resetTo(GetPwdActivity activity, String pwd) throws InterruptedException {
        Wait.until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        SetPayPwdActivity set = next(activity, SetPayPwdActivity.class);
        type(set, R.id.cet_pwd, pwd);
        type(set, R.id.cet_confirm_pwd, pwd);
        click(set, R.id.btn_confirm);
        waitToast(set.getString(R.string.set_pwd_suc));
        // After success the stored isHasPwd flag is 1, and the server holds the new password.
        assertEquals(1, PreferenceUtil.getInstance().getInt(host, "isHasPwd", -1));
        assertEquals(pwd, server.password("u1"));
        assertTrue(activity.isFinishing());
        assertTrue(set.isFinishing());
    }

    @Test
    public void userWithoutCardResetsByNameAndId() throws Exception {
        GetPwdActivity activity = open(false);
        type(activity, R.id.cet_name, "张三丰");
        type(activity, R.id.cet_idCardNum, "11010119900307441X");
        click(activity, R.id.btn_confirm);
        // This ID draws id_card_error; the corrected one is sent to verifyIdentity.
        waitToast(activity.getString(R.string.id_card_error));
        type(activity, R.id.cet_idCardNum, ID);
        click(activity, R.id.btn_confirm);
        resetTo(activity, "222222");
        assertEquals(ID, server.lastParams("verifyIdentity").get("identityNo"));
    }

    @Test
    public void userWithCardResetsByPhoneCode() throws Exception {
        GetPwdActivity activity = open(true);
        type(activity, R.id.cet_bind_name, "张三丰");
        type(activity, R.id.cet_bind_idCardNum, ID);
        type(activity, R.id.cet_bind_phone, "13800138000");
        click(activity, R.id.btn_confirm);
        // The first confirm with no code typed only draws the req_code toast.
        waitToast(activity.getString(R.string.req_code));
        click(activity, R.id.tv_send_code);
        waitToast(activity.getString(R.string.send_code_suc));
        // The code is the one the server issued for the send request.
        type(activity, R.id.cet_bind_code, server.lastCode());
        click(activity, R.id.btn_confirm);
        resetTo(activity, "333333");
    }
}
