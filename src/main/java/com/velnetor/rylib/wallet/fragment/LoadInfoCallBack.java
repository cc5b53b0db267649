/*
 * Applies the reply of queryWithdrawInfo to DepositFragment by writing straight into its
 * package-private fields and views. It stops if the activity is finishing or the fragment is
 * detached. On success it either shows the first card and stores the card list and password flag,
 * or shows the add-card row. In both cases it stores redeemDesc, charge, provinces and
 * balanceLimit, which getDeposit, checkOverMoney and the all-amount button rely on.
 */
package com.velnetor.rylib.wallet.fragment;

import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.util.ImageLoader;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.model.BankCard;
import com.velnetor.rylib.wallet.http.model.WithdrawInfo;

class LoadInfoCallBack extends ModelHttpCallBack<WithdrawInfo> {
    final DepositFragment fragment ;
    LoadInfoCallBack(DepositFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(WithdrawInfo result) {
        // If the activity is finishing it returns before closing the loader.
        if (fragment.activity.isFinishing()) {
            return;
        }
        DialogManager.getInstance().dialogCloseLoading(fragment.activity);
        if (!fragment.isAdded()){
            return;
        }
        if (result == null) {
            ToastUtil.showToast(fragment.activity, fragment.getString(R.string.net_error_l));
        } else {
            if(result.isSuccess()){

            if (result.accountList != null && result.accountList.size() > 0) {
                fragment.bankCards = result.accountList;
                fragment.addCardLayout.setVisibility(View.GONE);
                fragment.bankCardLayout.setVisibility(View.VISIBLE);
                // The branch row appears only in mode 1 and only when at least one card exists.
                if (fragment.mode == 1) {
                    fragment.subBankLayout.setVisibility(View.VISIBLE);
                }
                BankCard bankCard = result.accountList.get(0);
                fragment.cardNameView.setText(LanguageUtil.isEnglish() ? bankCard.enName : bankCard.bankName);
                fragment.cardTypeView.setText(String.format(fragment.getString(R.string.card_des),
                        bankCard.bankCardNoDesc));
                if (StringUtil.isNotEmpty(bankCard.logo_url)) {
                    ImageLoader.getInstance().display(fragment.bankIconView, bankCard.logo_url);
                }
                fragment.limitView.setVisibility(View.VISIBLE);
                // The selection is reset to the first card, which matches the card drawn just
                // above.
                fragment.selectedIndex = 0;
                fragment.isSetPwd = result.isSetPwd;
                // Saved under "isHasPwd", the key getDeposit reads to decide whether a password
                // must be set first.
                PreferenceUtil.getInstance().put(fragment.activity, "isHasPwd", result.isSetPwd);
            } else {
                fragment.addCardLayout.setVisibility(View.VISIBLE);
                fragment.bankCardLayout.setVisibility(View.GONE);
                fragment.limitView.setVisibility(View.INVISIBLE);
            }
            fragment.redeemDescView.setText(result.redeemDesc);
            fragment.balanceLimit = result.balance;
            fragment.charge = result.charge;
            fragment.overTipView.setText(String.format(fragment.getString(R.string.charge), fragment
                    .charge));
            String limit = fragment.getString(R.string.card_limit);
            // balanceLimit becomes the smaller of balance and maxRedeemMoney. With balance "500"
            // and maxRedeemMoney "200" it is "200" and the limit text shows 200; when the two are
            // equal, maxRedeemMoney is used.
            if (StringUtil.toDouble(result.balance) < StringUtil.toDouble(result.maxRedeemMoney)) {
                fragment.balanceLimit = result.balance;
                fragment.limitView.setText(String.format(limit, result.balance));
            } else {
                fragment.balanceLimit = result.maxRedeemMoney;
                fragment.limitView.setText(String.format(limit, result.maxRedeemMoney));
            }

            // Only mode 0 puts the fee into the tip; other modes keep the text set in initData.
            if (fragment.mode == 0) {
                fragment.tipView.setText(String.format(fragment.getString(R.string.deposit_fee_tip), result.charge));
            }
            fragment.provinces = result.provinceList;
                }else {
                    // A reply the server marks as failed only shows its message and changes no
                    // fragment state.
                    ToastUtil.showToast(fragment.activity, result.respmsg);
                }
            }
        }
    @Override
    public void onFail(String msg) {
        // Closes the loader even when detached; the toast needs the fragment attached.
        DialogManager.getInstance().dialogCloseLoading(fragment.activity);
        if (fragment.isAdded()) {
            ToastUtil.showToast(fragment.activity,  fragment.getString(R.string.net_error_l));
        }
    }
}
