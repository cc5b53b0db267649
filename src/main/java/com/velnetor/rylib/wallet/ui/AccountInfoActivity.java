/*
 * Shows the user's cloud-account real-name status and routes the single button to the next step.
 * initData sets the title and starts loadHttpData, which shows a loading dialog and requests the
 * account with the shared userId and thirdToken. On success it fills the two text views in one of
 * three states. That state, set here or later by updateUserInfo, is kept in isBind, which onClick
 * reads to choose between first-time identity authentication and updating existing details. The
 * update path reads the isHasPwd preference that the load may have written.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.AccountInfoModel;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * @function  云账户信息
 */
public class AccountInfoActivity extends BaseActivity {

    TextView tv_name;
    TextView tv_idCardNum;

    Button btn_confirm;

    //是否绑定云账户
    boolean isBind = false;

    /**
     * Starts this screen with no extras, so BaseActivity keeps whatever userId and thirdToken its
     * static fields already hold.
     */
    public static void intent(Activity context) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_account_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idCardNum = (TextView) findViewById(R.id.tv_idCardNum);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.account_info_title));
        loadHttpData();
    }

    /**
     * 请求网络，获取云账户信息
     */
    private void loadHttpData() {
        //请求中弹出loading
        DialogManager.getInstance().dialogLoading(this, getString(R.string.loading));

        WalletHttpManager.getAccount(userId, thirdToken,
                new ModelHttpCallBack<AccountInfoModel>() {
                    @Override
                    public void onSuccess(AccountInfoModel model) {
                        // A response that arrives after the screen began finishing is dropped, so
                        // no views or dialogs of a closing Activity are touched.
                        if (context.isFinishing()) return;
                        DialogManager.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                        if (model == null) {
                            ToastUtil.showToast(context, getString(R.string.account_net_error));
                            return;
                        }
                        if (model.isSuccess()) {
                            // An isAuthentication of 1 shows only the masked name and ID number;
                            // the button's visibility is not changed and isBind keeps its current
                            // value.
                            if (model.isAuthentication == 1) {
                                //已设置支付密码和实名认证
                                tv_name.setText(StringUtil.hideName(model.realName));
                                tv_idCardNum.setText(StringUtil.hideIdCard(model.identityNo));
                            } else {
                                // Both fields must be non-empty and not the literal text "null" to
                                // count as real-name data; otherwise the third, not-authenticated
                                // state is shown.
                                if (StringUtil.isNotEmpty(model.realName) && StringUtil.isNotEmpty(model.identityNo)
                                        && !"null".equals(model.realName) && !"null".equals(model.identityNo)) {
                                    tv_name.setText(StringUtil.hideName(model.realName));
                                    tv_idCardNum.setText(StringUtil.hideIdCard(model.identityNo));
                                    //已设置实名认证，未设置支付密码
                                    PreferenceUtil.getInstance().put(context, "isHasPwd", 0);
                                    btn_confirm.setVisibility(View.VISIBLE);
                                    btn_confirm.setText(getString(R.string.update_user_info));
                                    isBind = true;
                                } else {
                                    //未设置支付密码和实名认证
                                    btn_confirm.setVisibility(View.VISIBLE);
                                    btn_confirm.setText(getString(R.string.set_user_info));
                                    tv_name.setText(getString(R.string.no_authen));
                                    tv_idCardNum.setText(getString(R.string.no_authen));
                                    isBind = false;
                                }
                            }
                        } else {
                            // A response the server marks as unsuccessful shows its own respmsg
                            // instead of the generic network error.
                            ToastUtil.showToast(context, model.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the loading dialog is closed and a generic error is shown;
                        // the text views keep their layout values.
                        DialogManager.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                        ToastUtil.showToast(context, getString(R.string.account_net_error));
                    }
                });
    }

    /**
     * 更新云账户信息
     *
     * @param hideName
     * @param hideIdCard
     */
    public void updateUserInfo(String hideName, String hideIdCard) {
        // Shows the strings exactly as passed, with no masking, and switches to the same bound
        // state as the real-name-without-password branch of loadHttpData, so the next button press
        // goes to updateAccountInfo.
        tv_name.setText(hideName);
        tv_idCardNum.setText(hideIdCard);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText(getString(R.string.update_user_info));
        isBind = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回
        if (id == R.id.iv_back) {
            finish();
        //提交
        } else if (id == R.id.btn_confirm) {
            // isBind true means real-name data is shown, so the button edits it; false starts
            // first-time setup through identity authentication.
            if (isBind) {
                updateAccountInfo();
            } else {
                setAccountInfo();
            }
        }
    }

    /**
     * 设置支付密码和实名认证
     * 操作流程：进入实名认证界面
     */
    private void setAccountInfo() {
        IdentityAuthenActivity.intent(this, 1);
    }

    /**
     * 更新云账户信息
     * 操作流程：如果已经设置过支付密码，直接进入更新实名认证信息界面（验证支付密码），否则先设置支付密码
     */
    private void updateAccountInfo() {
        // The default -1 covers a preference that was never written; only an exact 0 routes to
        // setting a payment password, and any other value, including -1, goes to password
        // checking.
        if (PreferenceUtil.getInstance().getInt(context, "isHasPwd",-1) == 0) {
            SetPayPwdActivity.intent(context, 1);
        } else {
            PwdCheckActivity.intent(this, 1);
        }
    }
}
