/*
 * Robolectric tests for the sub-bank picker reached from the withdrawal page. Each test seeds the
 * fake server with provinces, cities and branches, then opens GetDepositActivity and moves on to
 * SelectSubBankActivity. Values are chosen through bottom wheel dialogs with pick. The first test
 * follows the chosen branch back into a withdrawal and checks what was submitted. The second
 * checks that a branch typed for one city does not survive a change of city.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;
import com.velnetor.rylib.wallet.widget.WheelView;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class SelectSubBankActivityTest extends WalletScreens {

    /** Picks the wheel's item at index in the newest bottom dialog, once it differs from the last one. */
    private static Dialog pick(Dialog last, int index) throws InterruptedException {
        // Comparing with last matters because the previous wheel dialog stays the latest one until
        // the new dialog appears. Without that check, pick could set and confirm the old wheel.
        Wait.until(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheelView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView)).setCenterItem(index);
        // Confirming is what copies the wheel's centre item onto the screen; setting the centre
        // item alone changes nothing there.
        click(dialog.findViewById(R.id.tv_confirm));
        return dialog;
    }

    @Test
    public void provinceCityAndBranchReachTheWithdrawal() throws Exception {
        server.addProvince("11", "Beijing");
        server.addProvince("31", "Shanghai");
        server.addCity("31", "3101", "Shanghai City");
        server.addBranch("3101", "102", "Lujiazui Branch");
        GetDepositActivity deposit = GetDepositActivityTest.open(this, "100");
        View page = GetDepositActivityTest.page(deposit, 1);
        // Before any branch is chosen, Next is refused with the no_sel_branch toast.
        click(page.findViewById(R.id.btn_next));
        waitToast(deposit.getString(R.string.no_sel_branch));

        click(page.findViewById(R.id.ll_sub_bank));
        SelectSubBankActivity select = next(deposit, SelectSubBankActivity.class);
        // With no choice made yet, the first seeded province is shown.
        assertEquals("Beijing", text(select, R.id.tv_province));
        click(select, R.id.ll_province);
        // Index 1 is Shanghai, the second province added. Null works here because no wheel dialog
        // has been shown yet.
        Dialog dialog = pick(null, 1);
        assertEquals("Shanghai", text(select, R.id.tv_province));
        click(select, R.id.ll_city);
        // Passing the province dialog makes the wait hold until the city wheel replaces it.
        dialog = pick(dialog, 0);
        assertEquals("Shanghai City", text(select, R.id.tv_city));
        click(select, R.id.ll_sub_bank);
        pick(dialog, 0);
        assertEquals("Lujiazui Branch", text(select, R.id.tv_sub_bank));
        click(select, R.id.btn_confirm);
        assertTrue(select.isFinishing());
        assertEquals("Lujiazui Branch", GetDepositActivityTest.text(page, R.id.tv_subBankName));

        ((TextView) page.findViewById(R.id.cet_get_money)).setText("20");
        click(page.findViewById(R.id.btn_next));
        GridPasswordView grid = (GridPasswordView) GetDepositActivityTest.dialog(deposit.getSupportFragmentManager(), "input_pwd")
                .findViewById(R.id.gpv_pswd);
        grid.getEditText().setText("123456");
        waitToast(deposit.getString(R.string.jrmf_deposit_success));
        Map<String, Object> sent = server.lastParams("submitWithdraw");
        assertEquals("2.0", String.valueOf(sent.get("redeemType")));
        // Joining the five fields lets one assertion show every mismatch at once.
        assertEquals("31 Shanghai 3101 Shanghai City Lujiazui Branch", sent.get("provinceCode") + " " + sent.get("provinceName")
                + " " + sent.get("cityCode") + " " + sent.get("cityName") + " " + sent.get("subBranch"));
        // Withdrawing 20 leaves "80.00" for user u1, which matches the "100" passed to open.
        assertEquals("80.00", server.balance("u1"));
    }

    @Test
    public void aBranchTypedForOneCityIsNotSentWithAnother() throws Exception {
        server.addProvince("31", "Shanghai");
        server.addCity("31", "3101", "Shanghai City");
        server.addCity("31", "3102", "Pudong");
        GetDepositActivity deposit = GetDepositActivityTest.open(this, "100");
        click(GetDepositActivityTest.page(deposit, 1).findViewById(R.id.ll_sub_bank));
        SelectSubBankActivity select = next(deposit, SelectSubBankActivity.class);
        click(select, R.id.ll_city);
        Dialog dialog = pick(null, 0);
        click(select, R.id.ll_sub_bank);
        // Shanghai City has no seeded branches, so the branch wheel gives way to a toast and a
        // branch must be typed instead.
        waitToast(select.getString(R.string.no_branch));
        type(select, R.id.et_input_sub_bank, "Old Branch");
        click(select, R.id.ll_city);
        // Index 1 is Pudong, the second city of Shanghai.
        pick(dialog, 1);
        assertEquals("Pudong", text(select, R.id.tv_city));
        click(select, R.id.btn_confirm);
        // Changing the city drops the typed branch, so confirm is refused and the picker stays
        // open.
        waitToast(select.getString(R.string.no_sel_branch));
        assertFalse(select.isFinishing());
    }
}
