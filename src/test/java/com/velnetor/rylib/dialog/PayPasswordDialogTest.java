/*
 * Checks the pay-password dialog's three modes, chosen by the fromKey argument: 0 with a recharge
 * amount, 1 with a money amount, and 2 with a card description. The show helper builds the
 * argument bundle with one mode-specific value, attaches a listener that records the password view
 * on finish, and shows the dialog through the support fragment manager. The tests then read back
 * the title, amount text and countdown, and type digits into the grid's edit text.
 */
package com.velnetor.rylib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordDialogTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Set by the listener only when the dialog reports a finished password; null until then.
     */
    private GridPasswordView finished;

    private PayPasswordDialog show(int type, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", type);
        bundle.putString(key, value);
        PayPasswordDialog dialog = new PayPasswordDialog();
        dialog.setArguments(bundle);
        dialog.setListener(new PayPasswordDialog.PayPasswordListener() {
            @Override
            public void forgetPwd() {
            }

            @Override
            public void onFinish(GridPasswordView passwordView) {
                finished = passwordView;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "pwd");
        // Idles so the show transaction commits and the dialog's view exists before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(PayPasswordDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeAsksForTheCodeAndCountsDown() {
        PayPasswordDialog dialog = show(0, "recharge", "1234.5");
        // Recharge asks for a code instead of a password, and 1234.5 is shown grouped with two
        // decimals, as 1,234.50, inside the recharge_money template.
        assertEquals(activity.getString(R.string.input_code), text(dialog, R.id.tv_title));
        assertEquals(activity.getString(R.string.recharge_money, "1,234.50"), text(dialog, R.id.tv_money));
        // In this mode the tv_forget_pwd view holds a countdown starting at 60s and stays disabled
        // while it runs.
        assertEquals("60s", text(dialog, R.id.tv_forget_pwd));
        assertFalse(dialog.getView().findViewById(R.id.tv_forget_pwd).isEnabled());

        // 61 seconds of looper time lets the countdown run out, after which the view offers
        // get_code and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.get_code), text(dialog, R.id.tv_forget_pwd));
        assertTrue(dialog.getView().findViewById(R.id.tv_forget_pwd).isEnabled());
    }

    @Test
    public void withdrawalShowsTheAmountAndUnbindingTheCardTail() {
        // Mode 1 formats 100 as 100.00, while mode 2 shows the card tail exactly as given.
        assertEquals(activity.getString(R.string.deposit_money, "100.00"), text(show(1, "money", "100"), R.id.tv_money));
        assertEquals(activity.getString(R.string.del_card_des, "6789"), text(show(2, "bankDes", "6789"), R.id.tv_money));
    }

    @Test
    public void sixDigitsReachTheListener() {
        PayPasswordDialog dialog = show(1, "money", "5");
        // Five digits are not enough; the listener fires only once the grid holds six.
        dialog.passwordView.getEditText().setText("12345");
        assertEquals(null, finished);
        dialog.passwordView.getEditText().setText("123456");
        // The listener receives the dialog's own grid view, which reports the typed digits.
        assertSame(dialog.passwordView, finished);
        assertEquals("123456", finished.getPassWord());
    }
}
