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
import com.velnetor.rylib.wallet.http.model.WalletSettings;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Security settings: whether the pay password and the identity are set.
 */
public class SecureSettingActivity extends BaseActivity {
    private TextView tv_info;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, SecureSettingActivity.class));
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
        titleBar.setTitle(getString(R.string.w_secure_setting));
        refresh();
    }

    /**
     * Loads what the screen shows, again whenever the wallet changed.
     */
    public void refresh() {
        WalletHttpManager.getSettings(userId, thirdToken, new ModelHttpCallBack<WalletSettings>() {
            @Override
            public void onSuccess(WalletSettings result) {
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (result.isSuccess()) {
                    tv_info.setText(getString(result.isSetPwd == 1 ? R.string.w_pwd_set : R.string.w_pwd_unset) + "\n"
                            + getString(result.isAuthentication == 1 ? R.string.w_authen : R.string.no_authen));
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
