package com.velnetor.rylib.wallet.fragment;

import android.view.View;

/**
 * A card row of the card sheet: selects card i.
 */
class BankCardItemListener implements View.OnClickListener {
    final DepositFragment fragment;
    /**
     * Fixed when the row is built, so the rows need new listeners if the card list changes.
     */
    final int index;

    BankCardItemListener(DepositFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedCard(1, index);
    }
}
