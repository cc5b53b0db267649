package com.velnetor.rylib.wallet.ui;

import com.velnetor.rylib.R;

/**
 * The payment entry. A payment sets inputPwdCallBack to hear how the password input ended.
 */
public class PayPwdActivity extends BaseActivity {
    public static final int CLOSE = 0;
    /**
     * Static, so the whole process holds one listener, and each new payment replaces the last.
     */
    public static InputPwdCallBack inputPwdCallBack;

    public interface InputPwdCallBack {
        void OnInputPwd(int result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_info;
    }
}
