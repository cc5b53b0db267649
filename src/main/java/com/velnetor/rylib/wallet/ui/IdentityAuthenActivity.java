/*
 * Collects a real name and ID card number, then acts according to the fromKey extra. With key 3,
 * the pair is sent to the server; on success the masked values are pushed to any open
 * AccountInfoActivity and the screen closes. With keys 1, 2 or 9, the pair goes straight to
 * SetPayPwdActivity in mode 4 with no server call. With key 1, leaving the screen requires
 * confirmation in a dialog. On quitting, that dialog reports CLOSE through PayPwdActivity's static
 * callback when one is set.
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
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.view.NoEmojiEditText;
import com.velnetor.rylib.dialog.CustomDialog;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 实名认证
 */
public class IdentityAuthenActivity extends BaseActivity {

    private Button btn_next;
    private NoEmojiEditText cet_name, cet_idCardNum;
    private int fromKey = -1;   // 3:修改实名信息;1、2、9:实名后设置支付密码

    /**
     * Quit-confirmation dialog, built on first use in showDialog and reused afterwards.
     */
    CustomDialog errorDialogFragment;

    /**
     * fromKey is passed as an int extra, which initData reads back.
     */
    public static void intent(Activity activity, int fromKey) {
        Intent intent = new Intent(activity, IdentityAuthenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_identity_authen;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        cet_name = (NoEmojiEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (NoEmojiEditText) findViewById(R.id.cet_idCardNum);
        btn_next = (Button) findViewById(R.id.btn_next);
        KeyboardUtil.showKeyboard(cet_name);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_auth_title));
        if(bundle!=null) {
            // fromKey is read from the intent extras. Key 3 also relabels the button as a final
            // submit.
            fromKey = bundle.getInt("fromKey");
            if (fromKey == 3) {
                btn_next.setText(getString(R.string.jrmf_confirm_submit));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // With fromKey 1, the title bar back button asks for confirmation instead of closing;
            // every other key closes at once.
            if (fromKey == 1) {
                showDialog();
            } else {
                finish();
            }
        } else if (id == R.id.btn_next) {
            if (!ClickUtil.isFastClick()) {
                updateAccountInfo();
            }
        }
    }


    private void updateAccountInfo() {
        // Declared final so the anonymous callback below can use the name and ID card number after
        // the request returns.
        final String name = cet_name.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.name_error));
        } else {
            final String idCardNum = cet_idCardNum.getText().toString().trim();
            if (!StringUtil.isIdCard(idCardNum)) {
                ToastUtil.showToast(context, getString(R.string.id_card_error));
            } else {
                // Key 3 sends the data to the server. Keys 1, 2 and 9 pass it straight to
                // SetPayPwdActivity with mode 4 and leave this screen open. Any other key, such as
                // the default -1, does nothing once the fields are valid.
                if (fromKey == 3) {
                    WalletHttpManager.verifyRealName(userId, thirdToken, name, idCardNum, new ModelHttpCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel result) {
                            if (result == null) {
                                ToastUtil.showToast(context, getString(R.string.net_error_l));
                            } else {
                                if (result.isSuccess()) {
                                    ToastUtil.showToast(context, getString(R.string.update_userinfo_suc));
                                    // Finds an open AccountInfoActivity, if there is one, and
                                    // gives it the masked name and ID card number through
                                    // updateUserInfo.
                                    AccountInfoActivity activity = ActivityStack.getInstance().getActivity(AccountInfoActivity.class);
                                    if (activity != null) {
                                        activity.updateUserInfo(StringUtil.hideName(name), StringUtil.hideIdCard(idCardNum));
                                    }
                                    finish();
                                } else {
                                    ToastUtil.showToast(context, result.respmsg);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        }
                    });
                } else if (fromKey == 1 || fromKey == 2 || fromKey == 9) {
                    SetPayPwdActivity.intent(this, name, idCardNum, 4);
                }
            }
        }
    }

    private void showDialog() {
        // The dialog is built only once, so repeated back presses show the same instance under the
        // tag input_pwd_error instead of creating new ones.
        if (errorDialogFragment == null) {
            errorDialogFragment = DialogManager.getInstance().dialogLeftAndRight(context, getString(R.string.jrmf_quit_auth), getString(R.string.jrmf_confirm), getString(R.string.jrmf_quit)
                    , new CustomDialog.OnDialogClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            // Reports CLOSE through PayPwdActivity's static callback, when a
                            // payment has set one, before closing.
                            if (PayPwdActivity.inputPwdCallBack != null) {
                                PayPwdActivity.inputPwdCallBack.OnInputPwd(PayPwdActivity.CLOSE);
                            }
                            finish();
                        }
                    });
        }
        errorDialogFragment.show(getSupportFragmentManager(), "input_pwd_error");
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the title bar back button.
        if (fromKey == 1) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }
}
