/*
 * Recharge screen: refresh() queries the deposit info and shows one balance line, followed by the
 * card lines that BankSettingActivity.cards() builds.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.DepositInfo;

/**
 * Recharge: the balance and the cards to pay from.
 */
public class RechargeActivity extends InfoActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    int getTitleId() {
        return R.string.w_recharge;
    }

    @Override
    public void refresh() {
        WalletHttpManager.queryDeposit(userId, thirdToken, new InfoCallBack<DepositInfo>() {
            @Override
            String text(DepositInfo result) {
                // With no card bound, the line after the balance is the bind-a-card hint and never
                // blank, because cards() returns that hint for a null or empty list.
                return getString(R.string.w_balance, result.balance) + "\n" + BankSettingActivity.cards(context, result.accountList);
            }
        });
    }
}
