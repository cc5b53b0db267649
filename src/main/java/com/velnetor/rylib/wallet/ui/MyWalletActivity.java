package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BalanceInfo;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * The wallet: its balance.
 */
public class MyWalletActivity extends BaseActivity {
    private TextView tv_info;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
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
        titleBar.setTitle(getString(R.string.w_my_wallet));
        refresh();
    }

    /**
     * Loads what the screen shows, again whenever the wallet changed.
     */
    public void refresh() {
        WalletHttpManager.queryBalance(userId, thirdToken, new ModelHttpCallBack<BalanceInfo>() {
            @Override
            public void onSuccess(BalanceInfo result) {
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (result.isSuccess()) {
                    tv_info.setText(getString(R.string.w_balance, result.balance));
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
