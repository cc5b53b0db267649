package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BankCard;
import com.velnetor.rylib.wallet.http.model.WithdrawInfo;
import com.velnetor.rylib.wallet.widget.TitleBar;

import java.util.List;

/**
 * The bound bank cards.
 */
public class BankSettingActivity extends BaseActivity {
    private TextView tv_info;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, BankSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.w_bank_setting));
        refresh();
    }

    /**
     * Loads what the screen shows, again whenever the wallet changed.
     */
    public void refresh() {
        WalletHttpManager.queryWithdrawInfo(userId, thirdToken, new ModelHttpCallBack<WithdrawInfo>() {
            @Override
            public void onSuccess(WithdrawInfo result) {
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (result.isSuccess()) {
                    tv_info.setText(cards(context, result.accountList));
                } else {
                    ToastUtil.showToast(context, result.respmsg);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(context, getString(R.string.net_error_l));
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
            text.append('\n').append(activity.getString(R.string.cardname_card_des,
                    LanguageUtil.isEnglish() ? card.enName : card.bankName, card.bankCardNoDesc));
        }
        return text.substring(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
