/*
 * Exercises the identity check, old password check and set password screens, each opened from the
 * host with an int key. identity opens the check with name and ID typed in; setPwd opens the set
 * screen the host last asked for and submits two entries. The key decides where each screen goes
 * next, and the tests trace those branches and the server endpoints they reach.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

import org.junit.Test;

public class PasswordScreensTest extends WalletScreens {

    private IdentityAuthenActivity identity(int key) {
        IdentityAuthenActivity.intent(host, key);
        IdentityAuthenActivity activity = next(host, IdentityAuthenActivity.class);
        type(activity, R.id.cet_name, "张三丰");
        type(activity, R.id.cet_idCardNum, ID);
        return activity;
    }

    /**
     * SetPayPwdActivity.intent must be called on host first, since this opens the host's next
     * started activity.
     */
    private SetPayPwdActivity setPwd(String pwd, String confirm) {
        SetPayPwdActivity activity = next(host, SetPayPwdActivity.class);
        type(activity, R.id.cet_pwd, pwd);
        type(activity, R.id.cet_confirm_pwd, confirm);
        click(activity, R.id.btn_confirm);
        return activity;
    }

    @Test
    public void identityUpdatesWithKey3AndGoesOnToThePasswordOtherwise() throws Exception {
        server.setIdentity("u1", "李四", "110101199001010011");
        server.setPassword("u1", "123456");
        AccountInfoActivity account = accountInfo();
        // Key 3 makes the check an update: its button reads jrmf_confirm_submit, and the new name
        // and ID go to verifyRealName.
        IdentityAuthenActivity update = identity(3);
        assertEquals(update.getString(R.string.jrmf_confirm_submit), text(update, R.id.btn_next));
        click(update, R.id.btn_next);
        waitToast(update.getString(R.string.update_userinfo_suc));
        assertEquals(ID, server.lastParams("verifyRealName").get("identityNo"));
        assertTrue(update.isFinishing());
        // The account screen, still open, shows the new masked name and ID; with a password set,
        // its confirm now leads to PwdCheckActivity.
        assertEquals("**丰", text(account, R.id.tv_name));
        assertEquals("1101**********4418", text(account, R.id.tv_idCardNum));
        click(account, R.id.btn_confirm);
        assertEquals(PwdCheckActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // Keys 1, 2 and 9 all go on to the set screen with fromKey 4 and the typed ID as
        // idCardNum.
        for (int key : new int[]{1, 2, 9}) {
            IdentityAuthenActivity activity = identity(key);
            click(activity, R.id.btn_next);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SetPayPwdActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(4, intent.getIntExtra("fromKey", 0));
            assertEquals(ID, intent.getStringExtra("idCardNum"));
        }
    }

    @Test
    public void backWithKey1AsksFirstAndQuitsWithoutAPayment() throws Exception {
        // The static callback is cleared so that nothing left by an earlier test takes part in
        // going back.
        PayPwdActivity.inputPwdCallBack = null;
        IdentityAuthenActivity activity = identity(1);
        click(activity, R.id.iv_back);
        // With key 1, back shows the input_pwd_error dialog instead of finishing, and the dialog's
        // right button then quits.
        assertFalse(activity.isFinishing());
        View dialog = GetDepositActivityTest.dialog(activity.getSupportFragmentManager(), "input_pwd_error");
        click(dialog.findViewById(R.id.btn_right));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldPasswordCheckClearsWhenWrongAndGoesOnByKey() throws Exception {
        server.setPassword("u1", "123456");
        // Key 2 leads to the set screen and key 1 to the identity check, both with fromKey 3.
        for (int key : new int[]{2, 1}) {
            PwdCheckActivity.intent(host, key);
            PwdCheckActivity activity = next(host, PwdCheckActivity.class);
            GridPasswordView grid = (GridPasswordView) activity.findViewById(R.id.gpv_pswd);
            grid.getEditText().setText("654321");
            waitToast("wrong pay password");
            // A wrong entry empties the grid and shows the server's message as a toast.
            assertEquals("", grid.getPassWord());
            grid.getEditText().setText("123456");
            Wait.until(activity::isFinishing);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals((key == 2 ? SetPayPwdActivity.class : IdentityAuthenActivity.class).getName(),
                    intent.getComponent().getClassName());
            assertEquals(3, intent.getIntExtra("fromKey", 0));
        }
    }

    @Test
    public void settingThePasswordRefusesBadInputAndReachesTheKeysEndpoint() throws Exception {
        SetPayPwdActivity.intent(host, 5);
        SetPayPwdActivity activity = setPwd("12345", "12345");
        // Five digits draw set_pwd_error, and then two different entries draw pwd_not_same.
        waitToast(activity.getString(R.string.set_pwd_error));
        type(activity, R.id.cet_confirm_pwd, "123457");
        type(activity, R.id.cet_pwd, "123456");
        click(activity, R.id.btn_confirm);
        waitToast(activity.getString(R.string.pwd_not_same));
        type(activity, R.id.cet_confirm_pwd, "123456");
        click(activity, R.id.btn_confirm);
        Wait.until(activity::isFinishing);
        assertEquals("123456", server.password("u1"));

        // With key 4, name and ID, the set screen saves them along with the password through
        // setRealNameAndPassword, and the open account screen picks up the masked ID.
        AccountInfoActivity account = accountInfo();
        SetPayPwdActivity.intent(host, "张三丰", ID, 4);
        Wait.until(setPwd("222222", "222222")::isFinishing);
        assertEquals("1101**********4418", text(account, R.id.tv_idCardNum));
        assertEquals("张三丰", server.lastParams("setRealNameAndPassword").get("realName"));
        assertEquals("222222", server.password("u1"));

        // With key 3 and a token, the set screen resets through resetTradePassword and sends the
        // token as valiToken; this one is refused with the server's invalid token toast.
        SetPayPwdActivity.intent(host, 3, "forged");
        setPwd("333333", "333333");
        waitToast("invalid token");
        assertEquals("forged", server.lastParams("resetTradePassword").get("valiToken"));
    }
}
