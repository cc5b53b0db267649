package com.velnetor.rylib.wallet.fragment;

import com.velnetor.rylib.dialog.PayPasswordDialog;
import com.velnetor.rylib.wallet.ui.GetPwdActivity;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

/**
 * Password dialog: six digits submit the withdrawal; "forgot" opens the reset for a user with a
 * bound card, as only such a user gets this far.
 */
class PayPasswordListener implements PayPasswordDialog.PayPasswordListener {
    final DepositFragment fragment;

    PayPasswordListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void forgetPwd() {
        GetPwdActivity.intent(fragment.activity, true);
    }

    @Override
    public void onFinish(GridPasswordView passwordView) {
        fragment.reqDeposit(passwordView);
    }
}
