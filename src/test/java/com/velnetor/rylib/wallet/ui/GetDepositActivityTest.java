/*
 * Tests the withdrawal screen, whose view pager holds two pages: page 0 shows the fee tip and page
 * 1 a sub-bank field. open seeds a card, balance, password and fee, starts the screen and waits
 * until both pages show a limit. The static helpers are public because other wallet tests reuse
 * them. The tests cover the loaded pages, refused amounts, the confirm and password dialogs with
 * wrong and right passwords, the path to setting a missing password, and requests that fail only
 * after the screen is gone.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

public class GetDepositActivityTest extends WalletScreens {

    public static View page(GetDepositActivity activity, int index) {
        // Finds a pager page by the tag a FragmentPagerAdapter gives its pages: android:switcher,
        // the pager id and the index.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return page.getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the dialog fragment under that tag and returns its view. */
    public static View dialog(FragmentManager fm, String tag) throws InterruptedException {
        // A dialog fragment is added by a transaction and gets its view later, so both must exist
        // before the view is returned.
        Wait.until(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getView() != null);
        return fm.findFragmentByTag(tag).getView();
    }

    public static GetDepositActivity open(WalletScreens test, String balance) throws InterruptedException {
        test.server.addCard("u1", CARD);
        test.server.setBalance("u1", balance);
        test.server.setPassword("u1", "123456");
        test.server.setFee("2.00", "50.00");
        GetDepositActivity.intent(test.host);
        GetDepositActivity activity = test.next(test.host, GetDepositActivity.class);
        // Both pages fill their limit, so callers get pages that have finished loading.
        Wait.until(() -> page(activity, 1) != null && text(page(activity, 1), R.id.tv_limit).length() > 0
                && text(page(activity, 0), R.id.tv_limit).length() > 0);
        return activity;
    }

    /**
     * Sends the screen's requests to a socket that holds them unanswered, leaves the screen, then
     * closes the socket so that they fail, and handles the first failure.
     */
    private void failAfterLeaving(GetDepositActivity activity, Runnable request) throws Exception {
        // Port 0 picks a free port; the socket accepts connections but never reads or answers, so
        // requests hang until it closes.
        try (ServerSocket held = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            // The screen reads the server address from preferences, so its next requests go to the
            // held socket.
            PreferenceUtil.getInstance().put(host, "walletServer", "http://127.0.0.1:" + held.getLocalPort() + "/");
            request.run();
            // Idling lets the screen start its request while it is still open.
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is destroyed while its requests still wait; leaving the try block then
            // closes the socket, which makes them fail.
            leave(activity);
        }
        long end = System.currentTimeMillis() + 5000;
        // Polls until the failure has been posted to the main looper, for up to 5 s, then runs it;
        // the test passes if handling it on the destroyed screen throws nothing.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no failure within 5 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadThatFailsAfterLeavingIsDropped() throws Exception {
        GetDepositActivity activity = open(this, "100");
        failAfterLeaving(activity, activity::refresh);
    }

    @Test
    public void aWithdrawalThatFailsAfterLeavingIsDropped() throws Exception {
        GetDepositActivity activity = open(this, "100");
        View fee = page(activity, 0);
        ((TextView) fee.findViewById(R.id.cet_get_money)).setText("10");
        click(fee.findViewById(R.id.btn_next));
        FragmentManager fm = activity.getSupportFragmentManager();
        click(dialog(fm, "input_pwd_error").findViewById(R.id.btn_right));
        GridPasswordView grid = (GridPasswordView) dialog(fm, "input_pwd").findViewById(R.id.gpv_pswd);
        failAfterLeaving(activity, () -> grid.getEditText().setText("123456"));
        // The withdrawal only ever reached the held socket, so the server balance stays 100.00.
        assertEquals("100.00", server.balance("u1"));
    }

    @Test
    public void loadsBothTabsRefusesBadAmountsAndWithdrawsWithThePassword() throws Exception {
        GetDepositActivity activity = open(this, "100");
        View fee = page(activity, 0), branch = page(activity, 1);
        for (View page : new View[]{fee, branch}) {
            assertEquals("ICBC", text(page, R.id.tv_cardName));
            assertEquals(activity.getString(R.string.card_limit, "50.00"), text(page, R.id.tv_limit));
        }
        assertEquals(activity.getString(R.string.deposit_fee_tip, "2.00"), text(fee, R.id.tv_tip));
        assertEquals(View.VISIBLE, branch.findViewById(R.id.ll_sub_bank).getVisibility());

        // Each pair is an amount and the name of the toast it must cause: empty, 60 over the 50.00
        // limit, zero, and 1.5, which is refused as too low.
        String[][] refusals = {{"", "no_input_amount_toast"}, {"60", "get_deposit_over"}, {"0", "input_amount_error"},
                {"1.5", "get_deposit_low"}};
        for (String[] refusal : refusals) {
            ((TextView) fee.findViewById(R.id.cet_get_money)).setText(refusal[0]);
            // Clearing toasts stops a toast from the previous pass from satisfying this wait.
            ShadowToast.reset();
            click(fee.findViewById(R.id.btn_next));
            // Resolves each toast string from its resource name, so the table can hold names
            // instead of ids.
            waitToast(activity.getString(activity.getResources().getIdentifier(refusal[1], "string", activity.getPackageName())));
        }

        ((TextView) fee.findViewById(R.id.cet_get_money)).setText("10");
        click(fee.findViewById(R.id.btn_next));
        FragmentManager fm = activity.getSupportFragmentManager();
        View confirm = dialog(fm, "input_pwd_error");
        // The confirm dialog names the 2.00 fee before the password is asked for.
        assertEquals(activity.getString(R.string.charge_tip_dialog, "2.00"), text(confirm, R.id.tv_content));
        click(confirm.findViewById(R.id.btn_right));
        GridPasswordView grid = (GridPasswordView) dialog(fm, "input_pwd").findViewById(R.id.gpv_pswd);
        grid.getEditText().setText("654321");
        waitToast("wrong pay password");
        // A wrong password empties the grid and leaves the balance alone; the right one withdraws
        // 10, leaving 90.00, and closes the screen.
        assertEquals("", grid.getPassWord());
        assertEquals("100.00", server.balance("u1"));

        grid.getEditText().setText("123456");
        waitToast(activity.getString(R.string.jrmf_deposit_success));
        assertEquals("90.00", server.balance("u1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPayPasswordNextLeadsToSettingOne() throws Exception {
        GetDepositActivity activity = open(this, "100");
        server.setPassword("u1", null);
        activity.refresh();
        // Waiting for isHasPwd 0 makes sure the refreshed state is in place before next is tapped,
        // which then opens the password screen with fromKey 7.
        Wait.until(() -> PreferenceUtil.getInstance().getInt(host, "isHasPwd", -1) == 0);
        View fee = page(activity, 0);
        ((TextView) fee.findViewById(R.id.cet_get_money)).setText("10");
        click(fee.findViewById(R.id.btn_next));
        assertEquals(7, next(activity, SetPayPwdActivity.class).getIntent().getIntExtra("fromKey", -1));
    }
}
