package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * The payment entry. A payment sets inputPwdCallBack to hear how the password input ended;
 * leaving reports CLOSE.
 */
public class PayPwdActivity extends BaseActivity {
    public static final int CLOSE = 0;
    public static InputPwdCallBack inputPwdCallBack;

    public interface InputPwdCallBack {
        void OnInputPwd(int result);
    }

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, PayPwdActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (inputPwdCallBack != null) {
                inputPwdCallBack.OnInputPwd(CLOSE);
            }
            finish();
        }
    }
}
