/*
 * Opens four wallet screens over one server and changes the balance and cards behind them. It then
 * checks that a single refreshAll call makes each open screen load again and show the new values.
 */
package com.velnetor.rylib.wallet.manager;

import static org.junit.Assert.assertEquals;

import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;
import com.velnetor.rylib.wallet.ui.BankSettingActivity;
import com.velnetor.rylib.wallet.ui.GetDepositActivity;
import com.velnetor.rylib.wallet.ui.GetDepositActivityTest;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;
import com.velnetor.rylib.wallet.ui.RechargeActivity;

import org.junit.Test;

public class ActivityRefresherTest extends WalletScreens {

    @Test
    public void refreshAllReloadsEachOpenWalletScreen() throws Exception {
        GetDepositActivity deposit = GetDepositActivityTest.open(this, "10");
        MyWalletActivity.intent(host);
        MyWalletActivity wallet = next(host, MyWalletActivity.class);
        RechargeActivity.intent(host);
        RechargeActivity recharge = next(host, RechargeActivity.class);
        BankSettingActivity.intent(host);
        BankSettingActivity cards = next(host, BankSettingActivity.class);
        // Waits for every first load, so the later wait can only pass on data from the refresh;
        // the wallet must show the 10.00 balance that the deposit setup stored.
        Wait.until(() -> text(cards, R.id.tv_info).length() > 0 && text(recharge, R.id.tv_info).length() > 0
                && text(wallet, R.id.tv_info).equals(wallet.getString(R.string.w_balance, "10.00")));

        server.setBalance("u1", "30");
        server.addCard("u1", "6222021234567890");
        ActivityRefresher.getInstance().refreshAll();
        String balance = wallet.getString(R.string.w_balance, "30.00");
        String limit = deposit.getString(R.string.card_limit, "30.00");
        // Cards show as bank name and last four digits, so the added card reads ICBC (7890), and
        // recharge puts the balance above one line per card. The deposit limit follows the smaller
        // of balance and the 50.00 set by open: 30 now gives 30.00, where 100 gave 50.00.
        Wait.until(() -> text(wallet, R.id.tv_info).equals(balance)
                && text(recharge, R.id.tv_info).equals(balance + "\nICBC (1230)\nICBC (7890)")
                && text(cards, R.id.tv_info).equals("ICBC (1230)\nICBC (7890)")
                && GetDepositActivityTest.text(GetDepositActivityTest.page(deposit, 0), R.id.tv_limit).equals(limit)
                && GetDepositActivityTest.text(GetDepositActivityTest.page(deposit, 1), R.id.tv_limit).equals(limit));
    }
}
