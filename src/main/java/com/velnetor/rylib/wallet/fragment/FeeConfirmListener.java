package com.velnetor.rylib.wallet.fragment;

import com.velnetor.rylib.dialog.CustomDialog;

/**
 * Fee dialog: confirming goes on to the pay password.
 */
class FeeConfirmListener implements CustomDialog.OnDialogClickListener {
    final DepositFragment fragment;

    FeeConfirmListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        fragment.showDialog();
    }
}
