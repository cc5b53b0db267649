/*
 * Shows the user's bound bank cards as text. refresh() asks the wallet server for the withdraw
 * info, and the base InfoCallBack puts the string from cards() on screen. cards() is static and
 * uses the activity only to look up strings, so other wallet screens can reuse the same card
 * lines.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BankCard;
import com.velnetor.rylib.wallet.http.model.WithdrawInfo;

import java.util.List;

/**
 * The bound bank cards.
 */
public class BankSettingActivity extends InfoActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, BankSettingActivity.class));
    }

    @Override
    int getTitleId() {
        return R.string.w_bank_setting;
    }

    @Override
    public void refresh() {
        WalletHttpManager.queryWithdrawInfo(userId, thirdToken, new InfoCallBack<WithdrawInfo>() {
            @Override
            String text(WithdrawInfo result) {
                return cards(context, result.accountList);
            }
        });
    }

    /**
     * One line per card, or the hint to bind one.
     */
    static String cards(Activity activity, List<BankCard> cards) {
        if (cards == null || cards.isEmpty()) {
            return activity.getString(R.string.no_card_bind);
        }
        StringBuilder text = new StringBuilder();
        for (BankCard card : cards) {
            // An English UI shows the bank's enName and any other language shows its bankName;
            // either one goes into cardname_card_des together with the card number description.
            text.append('\n').append(activity.getString(R.string.cardname_card_des,
                    LanguageUtil.isEnglish() ? card.enName : card.bankName, card.bankCardNoDesc));
        }
        // Every line starts with a newline, so dropping the first character turns two cards into
        // A, newline, B, with no leading break.
        return text.substring(1);
    }
}
