/*
 * Checks what the account screen shows and where its confirm button leads, depending on whether
 * the server holds a verified identity and a pay password for the user.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.WalletScreens;

import org.junit.Test;

public class AccountInfoActivityTest extends WalletScreens {

    /**
     * Taps confirm, checks the class of the screen it started and returns that intent's fromKey
     * extra, or -1 when the extra is absent.
     */
    private int clickFor(AccountInfoActivity activity, Class<?> screen) {
        click(activity, R.id.btn_confirm);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("fromKey", -1);
    }

    @Test
    public void verifiedUserSeesMaskedNameAndIdOnly() throws Exception {
        server.setIdentity("u1", "张三丰", ID);
        server.setPassword("u1", "123456");
        AccountInfoActivity activity = accountInfo();
        // The name keeps only its last character behind stars, here two, and the ID keeps its
        // first four and last four digits.
        assertEquals("**丰", text(activity, R.id.tv_name));
        assertEquals("1101**********4418", text(activity, R.id.tv_idCardNum));
        // With both identity and password set there is nothing left to do, so the button is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void setUpLeadsToIdentityCheck() throws Exception {
        AccountInfoActivity activity = accountInfo();
        assertEquals(activity.getString(R.string.no_authen), text(activity, R.id.tv_name));
        assertEquals(activity.getString(R.string.set_user_info), text(activity, R.id.btn_confirm));
        // Without an identity, confirm opens the identity check with fromKey 1.
        assertEquals(1, clickFor(activity, IdentityAuthenActivity.class));
    }

    @Test
    public void updateWithoutAPasswordSetsOneFirst() throws Exception {
        server.setIdentity("u1", "张三丰", ID);
        AccountInfoActivity activity = accountInfo();
        assertEquals("**丰", text(activity, R.id.tv_name));
        assertEquals(activity.getString(R.string.update_user_info), text(activity, R.id.btn_confirm));
        // With an identity but no password, confirm opens the password screen, also with fromKey
        // 1.
        assertEquals(1, clickFor(activity, SetPayPwdActivity.class));
    }
}
