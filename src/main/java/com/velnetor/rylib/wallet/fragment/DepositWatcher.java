/*
 * Passes every change of the amount text to DepositFragment.checkOverMoney so the over-limit
 * warning appears while typing; the other two callbacks do nothing.
 */
package com.velnetor.rylib.wallet.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class DepositWatcher implements TextWatcher {
    final DepositFragment fragment;
    DepositWatcher(DepositFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        fragment.checkOverMoney(text);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
