/*
 * Balance screen: refresh() queries the wallet balance, and the base class's callback shows it
 * formatted into the w_balance string, or toasts when the query is refused or fails.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BalanceInfo;

/**
 * The wallet: its balance.
 */
public class MyWalletActivity extends InfoActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
    }

    @Override
    int getTitleId() {
        return R.string.w_my_wallet;
    }

    @Override
    public void refresh() {
        WalletHttpManager.queryBalance(userId, thirdToken, new InfoCallBack<BalanceInfo>() {
            @Override
            String text(BalanceInfo result) {
                // text() runs only for a non-null, successful answer, so result needs no null
                // check here.
                return getString(R.string.w_balance, result.balance);
            }
        });
    }
}
