package com.velnetor.rylib.wallet.fragment;

import android.view.View;

/**
 * The "add card" row of the card sheet.
 */
class AddCardListener implements View.OnClickListener {
    final DepositFragment fragment;

    AddCardListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes index -1, unlike card rows, which pass their position.
        fragment.selectedCard(4, -1);
    }
}
