/*
 * Checks the current six-digit trade password with the server before sending the user on. The
 * check runs when the sixth digit is typed or when next is pressed. On success, fromKey chooses
 * the next screen: 2 opens SetPayPwdActivity in mode 3 with the returned valiToken, and 1 opens
 * IdentityAuthenActivity with key 3. A wrong password clears the grid so the user can enter it
 * again.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.IdentityResult;
import com.velnetor.rylib.wallet.widget.TitleBar;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

/**
 * 老密码验证
 */
public class PwdCheckActivity extends BaseActivity {

    private Button btn_next;
    GridPasswordView gpv_pswd;
    /**
     * Route taken after a correct password: 2 leads to setting a new password, 1 to updating the
     * real-name details.
     */
    int fromKey;

    public static void intent(Activity activity, int fromKey) {
        Intent intent = new Intent(activity, PwdCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_pwd_check;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_next = (Button) findViewById(R.id.btn_next);
        gpv_pswd = (GridPasswordView) findViewById(R.id.gpv_pswd);
        KeyboardUtil.showKeyboard(gpv_pswd.getEditText());
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Submits automatically when the sixth digit is entered, so the user does not need to
        // press next.
        gpv_pswd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                if (psw.length() == 6) {
                    onNext();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_pwd_check));
        if (bundle != null) {
            // fromKey comes from the intent extras. Otherwise it keeps the int default of 0, which
            // matches neither route below.
            fromKey = bundle.getInt("fromKey");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            onNext();
        }
    }

    /**
     * 老密码校验
     */
    final void onNext() {
        String oldPayPwd = gpv_pswd.getPassWord();
        // Requires exactly six characters; otherwise it only shows the password error toast.
        if (!StringUtil.isEmpty(oldPayPwd) && oldPayPwd.length() == 6) {
            DialogManager.getInstance().dialogLoading(context, getString(R.string.waiting));
            WalletHttpManager.verifyTradePassword(userId, thirdToken, oldPayPwd, new ModelHttpCallBack<IdentityResult>() {
                @Override
                public void onSuccess(IdentityResult result) {
                    DialogManager.getInstance().dialogCloseLoading(context);
                    if (result == null) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else {
                        if (result.isSuccess()) {
                            // SetPayPwdActivity receives mode 3 and the server's valiToken.
                            // IdentityAuthenActivity opens with key 3, its server-side real-name
                            // update.
                            if (fromKey == 2) {
                                SetPayPwdActivity.intent(PwdCheckActivity.this, 3, result.valiToken);
                            } else if (fromKey == 1) {
                                IdentityAuthenActivity.intent(context, 3);
                            }
                            // The screen closes after any successful check, including when fromKey
                            // matches neither route.
                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                            // A wrong password clears the grid, so the next six digits trigger a
                            // fresh check.
                            gpv_pswd.clearPassword();
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    DialogManager.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            });
        } else {
            ToastUtil.showToast(context, getString(R.string.pwd_error));
        }
    }
}
