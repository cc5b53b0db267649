/*
 * Refreshes the wallet screens that are still open after data changes. A lazily created singleton
 * looks up four activity types in ActivityStack and calls refresh on each one found.
 */
package com.velnetor.rylib.wallet.manager;

import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.ui.BankSettingActivity;
import com.velnetor.rylib.wallet.ui.GetDepositActivity;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;
import com.velnetor.rylib.wallet.ui.RechargeActivity;

public class ActivityRefresher {
    private static ActivityRefresher instance = null;

    private ActivityRefresher() {
    }

    public static ActivityRefresher getInstance() {
        // Creation is locked on DialogManager.class, not on this class, so only one instance is
        // ever made. The instance is then returned outside the lock.
        synchronized (DialogManager.class) {
            if (instance == null) {
                instance = new ActivityRefresher();
            }
        }
        return instance;
    }

    /**
     * Screens are refreshed in a fixed order: recharge, deposit, wallet, then bank settings. Any
     * that ActivityStack does not return are skipped.
     */
    public void refreshAll() {
        RechargeActivity rechargeActivity = ActivityStack.getInstance().getActivity(RechargeActivity.class);
        if (rechargeActivity != null) {
            rechargeActivity.refresh();
        }
        GetDepositActivity withdrawFinalActivity = ActivityStack.getInstance().getActivity(GetDepositActivity.class);
        if (withdrawFinalActivity != null) {
            withdrawFinalActivity.refresh();
        }
        MyWalletActivity myWalletActivity = ActivityStack.getInstance().getActivity(MyWalletActivity.class);
        if (myWalletActivity != null) {
            myWalletActivity.refresh();
        }
        BankSettingActivity bankSettingActivity = ActivityStack.getInstance().getActivity(BankSettingActivity.class);
        if (bankSettingActivity != null) {
            bankSettingActivity.refresh();
        }
    }
}
