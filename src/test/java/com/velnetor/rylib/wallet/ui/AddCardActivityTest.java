/*
 * Walks the two-step card binding. The first screen checks and looks up the card number. The
 * second takes phone and SMS code, and for a user with no identity yet also name and ID, then
 * binds the card on the server. submit opens the first step from the host and taps next with the
 * number typed in.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;

import org.junit.Test;

public class AddCardActivityTest extends WalletScreens {

    /** The first step with the card number typed and submitted. */
    private AddCardFirstActivity submit(String card) {
        AddCardFirstActivity.intent(host);
        AddCardFirstActivity first = next(host, AddCardFirstActivity.class);
        type(first, R.id.cet_bankCardNum, card);
        click(first, R.id.btn_next);
        return first;
    }

    @Test
    public void badNumberOnlyToasts() throws Exception {
        // The number differs from CARD only in its last digit and is refused on the screen: a
        // toast, no next screen and no queryBankCard request.
        AddCardFirstActivity first = submit("6222020000000001231");
        waitToast(first.getString(R.string.card_num_error));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(server.lastParams("queryBankCard"));
    }

    @Test
    public void goodNumberIsLookedUpThenBoundWithPhoneAndCode() throws Exception {
        server.setIdentity("u1", "张三丰", ID);
        server.setPassword("u1", "123456");
        BankSettingActivity.intent(host);
        BankSettingActivity cards = next(host, BankSettingActivity.class);
        // Opening the card list first lets the test check later that a successful bind refreshes
        // it from no_card_bind to ICBC (1230).
        Wait.until(() -> text(cards, R.id.tv_info).equals(cards.getString(R.string.no_card_bind)));
        AddCardFirstActivity first = submit(CARD);
        Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        AddCardSecondActivity second = next(first, AddCardSecondActivity.class);
        assertEquals("ICBC", text(second, R.id.tv_bank));
        assertEquals("**丰", text(second, R.id.tv_name));

        type(second, R.id.cet_phone, "13800138000");
        click(second, R.id.tv_send_code);
        // Sending the code already calls bindBankCard with the phone; the code the server issued
        // is read back and typed in.
        Wait.until(() -> server.lastCode() != null);
        assertEquals("13800138000", server.lastParams("bindBankCard").get("mobileNo"));
        type(second, R.id.cet_code, server.lastCode());
        click(second, R.id.btn_confirm);
        waitToast(second.getString(R.string.w_bind_card_suc));
        Wait.until(() -> text(cards, R.id.tv_info).equals("ICBC (1230)"));
        // After a successful bind both steps close, not only the second.
        assertTrue(second.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void newUserTypesNameAndIdThenGoesOnToSetAPayPassword() throws Exception {
        AddCardFirstActivity first = submit(CARD);
        Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        AddCardSecondActivity second = next(first, AddCardSecondActivity.class);
        type(second, R.id.cet_phone, "13800138000");
        click(second, R.id.tv_send_code);
        // With no identity on the server, the second step asks for name and ID, and each check
        // fails with its own toast before any code is sent.
        waitToast(second.getString(R.string.name_error));
        type(second, R.id.cet_name, "张三丰");
        type(second, R.id.cet_idCardNum, "110101199003074419");
        click(second, R.id.tv_send_code);
        waitToast(second.getString(R.string.id_card_error));
        type(second, R.id.cet_idCardNum, ID);
        click(second, R.id.tv_send_code);
        Wait.until(() -> server.lastCode() != null);
        type(second, R.id.cet_code, server.lastCode());
        click(second, R.id.btn_confirm);
        Wait.until(() -> shadowOf(second).peekNextStartedActivity() != null);
        // Here the bind goes on to the pay password screen with fromKey 5, and the typed ID went
        // to the server as identityNo.
        assertEquals(5, next(second, SetPayPwdActivity.class).getIntent().getIntExtra("fromKey", -1));
        assertEquals(ID, server.lastParams("bindBankCard").get("identityNo"));
    }
}
