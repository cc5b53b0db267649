/*
 * Sets or resets a six-digit payment password. Three intent helpers put fromKey, and optionally
 * valiToken or name and idCardNum, into the extras. initData reads them and sets the title, and
 * submit uses fromKey to pick one of three WalletHttpManager calls. fromKey 4 sends real name, ID
 * number and password together, 3 and 6 reset with valiToken, and any other value, including -1,
 * calls setTradePassword. On success each path stores isHasPwd as 1, finishes or refreshes screens
 * held on the ActivityStack, and finishes itself.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 支付密码设置
 */
public class SetPayPwdActivity extends BaseActivity {
    private ClearEditText cet_confirm_pwd;
    private Button btn_confirm;
    private ClearEditText cet_pwd;

    /**
     * Stays -1 unless the intent extras give one.
     */
    int fromKey = -1;      // 来源键
    /**
     * Read from the extras only when fromKey is 4, and sent by saveUserInfo.
     */
    String name, idCardNum;
    /**
     * Read from the extras only when fromKey is 3 or 6, and sent by setTradeByToken.
     */
    private String valiToken; // 验证token

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_set_pay_pwd;
    }

    /**
     * @param context  上下文
     * @param fromKey  来源
     * @param valiToken  验证token
     */
    public static void intent(Activity context, int fromKey, String valiToken) {
        // Used by the token flows; valiToken is read back only when fromKey is 3 or 6.
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        bundle.putString("valiToken", valiToken);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Carries no token or identity data, so submit can reach setTradeByToken or saveUserInfo with
     * those fields null if fromKey is 3, 4 or 6.
     */
    public static void intent(Activity context, int fromKey) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * identity_card is stored under the key "idCardNum", which initData reads when fromKey is 4.
     */
    public static void intent(Activity context, String name, String identity_card, int fromKey) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCardNum", identity_card);
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_confirm_pwd = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Opens the keyboard on the first password field as soon as the views are bound.
        KeyboardUtil.showKeyboard(cet_pwd);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Values are read from the intent extras. Without extras fromKey stays -1, no title is
        // set, and name, idCardNum and valiToken stay null.
        if(bundle != null){
            // Bundle.getInt yields 0 for a missing key, and 0 falls into the last branch of the
            // chain below.
            fromKey = bundle.getInt("fromKey");
            if (fromKey == 4) {
                name = bundle.getString("name");
                idCardNum = bundle.getString("idCardNum");
                titleBar.setTitle(getString(R.string.jrmf_set_pwd_title));
            } else if (fromKey == 3 || fromKey == 6) {
                titleBar.setTitle(getString(R.string.update_pwd));
                valiToken = bundle.getString("valiToken");
            } else if (fromKey == 5 || fromKey == 2 || fromKey == 8 || fromKey == 1) {
                titleBar.setTitle(getString(R.string.jrmf_set_pwd_title));
            } else {
                titleBar.setTitle(getString(R.string.jrmf_set_pwd_title));
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_confirm) {
            if (!ClickUtil.isFastClick())
                submit();
        }
    }


    private void submit() {
        String pwd = cet_pwd.getText().toString().trim();
        // The trimmed entry must be exactly six characters: "12345" or "1234567" is rejected
        // before the confirmation field is compared.
        if (StringUtil.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }
        String confirm = cet_confirm_pwd.getText().toString().trim();
        if (!pwd.equals(confirm)) {
            ToastUtil.showToast(context, getString(R.string.pwd_not_same));
            return;
        }
        // fromKey chooses the endpoint: 4 creates real-name data with the password, 3 and 6 reset
        // with valiToken, and all others set the password directly.
        if (fromKey == 4) {
            saveUserInfo(pwd);
        } else if (fromKey == 3 || fromKey == 6) {
            setTradeByToken(pwd);
        } else {
            setTradePwd(pwd);
        }
    }

    /**
     * token修改密码
     */
    private void setTradeByToken(String pwd) {
        // On success it also closes the screen that started the reset: GetPwdActivity for 6 and
        // PwdCheckActivity for 3.
        DialogManager.getInstance().dialogLoading(context, "");
        WalletHttpManager.resetTradePassword(userId, thirdToken, valiToken, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                DialogManager.getInstance().dialogCloseLoading(context);
                // As in the other two calls, a null model shows the network error and a failure
                // flag shows the server's respmsg; the screen stays open for another try.
                if (null == baseModel) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (baseModel.isSuccess()) {
                    // The isHasPwd preference is set to 1 after every successful path so other
                    // screens can see that a password now exists.
                    PreferenceUtil.getInstance().put(context,"isHasPwd", 1);
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    if (fromKey == 6)
                        ActivityStack.getInstance().finishActivity(GetPwdActivity.class);
                    else if (fromKey == 3)
                        ActivityStack.getInstance().finishActivity(PwdCheckActivity.class);
                    finish();
                } else {
                    ToastUtil.showToast(context, baseModel.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * 设置 保存用户信息
     */
    private void saveUserInfo(final String pwd) {
        // After success it closes IdentityAuthenActivity, passes StringUtil.hideName and
        // hideIdCard results to AccountInfoActivity if open, and refreshes SecureSettingActivity
        // if open.
        DialogManager.getInstance().dialogLoading(context, "");
        WalletHttpManager.setRealNameAndPassword(userId, thirdToken, name, idCardNum, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                DialogManager.getInstance().dialogCloseLoading(context);
                if (null == baseModel) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (baseModel.isSuccess()) {
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    PreferenceUtil.getInstance().put(context,"isHasPwd", 1);
                    ActivityStack.getInstance().finishActivity(IdentityAuthenActivity.class);
                    AccountInfoActivity activity = ActivityStack.getInstance().getActivity(AccountInfoActivity.class);
                    if (activity != null) {
                        activity.updateUserInfo(StringUtil.hideName(name), StringUtil.hideIdCard(idCardNum));
                    }
                    SecureSettingActivity activity1 = ActivityStack.getInstance().getActivity(SecureSettingActivity.class);
                    if (activity1 != null) {
                        activity1.refresh();
                    }
                    finish();
                } else {
                    ToastUtil.showToast(context, baseModel.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setTradePwd(String pwd) {
        // After success with fromKey 5 both add-card screens are finished, and
        // SecureSettingActivity is refreshed if it is on the stack.
        DialogManager.getInstance().dialogLoading(context, "");
        WalletHttpManager.setTradePassword(userId, thirdToken, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                DialogManager.getInstance().dialogCloseLoading(context);
                if (null == baseModel) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (baseModel.isSuccess()) {
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    PreferenceUtil.getInstance().put(context,"isHasPwd", 1);
                    if (fromKey == 5) {// 添加银行卡 成功设置支付密码
                        ActivityStack.getInstance().finishActivity(AddCardSecondActivity.class);
                        ActivityStack.getInstance().finishActivity(AddCardFirstActivity.class);
                    }
                    SecureSettingActivity activity = ActivityStack.getInstance().getActivity(SecureSettingActivity.class);
                    if (activity != null) {
                        activity.refresh();
                    }
                    finish();
                } else {
                    ToastUtil.showToast(context, baseModel.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }
}
