/*
 * Verifies the user's identity before sending them to SetPayPwdActivity in mode 6 with a
 * server-issued valiToken. A ViewAnimator shows one of two forms, chosen by the isBind extra. The
 * bound-card form takes two steps: getPwdReqCode sends name, ID card and phone to request an SMS
 * code and stores the returned mobileToken, then bindCardUpdate sends that token with the
 * six-digit code. The unbound form checks name and ID card in a single request. Each field is
 * validated locally first, and a failed check shows a toast and sends nothing. Every server
 * response is shown as either a toast or the hand-off.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.CodeCountDownTimer;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BindCodeResult;
import com.velnetor.rylib.wallet.http.model.IdentityResult;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 *  密码修改
 */
public class GetPwdActivity extends BaseActivity {

    private Button btn_confirm;
    /**
     * Only the fields of the visible form are read: cet_name and cet_idCardNum on the unbound
     * path, and the cet_bind_ fields on the bound path.
     */
    private ClearEditText cet_name, cet_idCardNum, cet_bind_name, cet_bind_idCardNum, cet_bind_phone, cet_bind_code;
    TextView tv_send_code;
    /**
     * Token from a successful code request. bindCardUpdate refuses to submit until it is set, and
     * each new request replaces it.
     */
    String mobileToken;
    private ViewAnimator viewAnim;
    /**
     * Decides both which form is shown and which method submit() calls. It stays false unless the
     * extras say otherwise.
     */
    private boolean isBind = false;

    /**
     * The flag is passed as the boolean extra isBind, which initData reads back.
     */
    public static void intent(Activity activity, boolean isBind) {
        Intent intent = new Intent(activity, GetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBind", isBind);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_get_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        viewAnim = (ViewAnimator) findViewById(R.id.viewAnim);
        cet_name = (ClearEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (ClearEditText) findViewById(R.id.cet_idCardNum);
        cet_bind_name = (ClearEditText) findViewById(R.id.cet_bind_name);
        cet_bind_idCardNum = (ClearEditText) findViewById(R.id.cet_bind_idCardNum);
        cet_bind_phone = (ClearEditText) findViewById(R.id.cet_bind_phone);
        cet_bind_code = (ClearEditText) findViewById(R.id.cet_bind_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Focuses the bound-card name field. initData may then move the keyboard to the field of
        // the form it selects.
        KeyboardUtil.showKeyboard(cet_bind_name);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.get_pwd_title));
        // BaseActivity hands the intent extras in here, so the flag is the one intent() was given.
        // Without extras isBind stays false and the layout's default child and keyboard remain.
        if (bundle != null) {
            isBind = bundle.getBoolean("isBind");
            if (isBind) {
                // Child 0 is the bound-card form with phone and code fields; child 1 is the name
                // and ID card form.
                viewAnim.setDisplayedChild(0);
                KeyboardUtil.showKeyboard(cet_bind_name);
            } else {
                viewAnim.setDisplayedChild(1);
                KeyboardUtil.showKeyboard(cet_name);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_send_code) {
            // Both buttons act only when ClickUtil.isFastClick() returns false. A tap that it
            // flags is dropped, so a rapid repeat sends no second request.
            if (!ClickUtil.isFastClick()) {
                getPwdReqCode();
            }
        } else if (id == R.id.btn_confirm) {
            if (!ClickUtil.isFastClick()) {
                submit();
            }
        }
    }

    /**
     * 绑卡用户请求验证码
     */
    private void getPwdReqCode() {
        // Checks run in the order name, ID card, phone. The first failure shows its toast and no
        // request is sent.
        String name = cet_bind_name.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.name_error));
        } else {
            String idCard = cet_bind_idCardNum.getText().toString().trim();
            if (!StringUtil.isIdCard(idCard)) {
                ToastUtil.showToast(context, getString(R.string.id_card_error));
            } else {
                String mobile = cet_bind_phone.getText().toString().trim();
                if (!StringUtil.isPhone(mobile)) {
                    ToastUtil.showToast(context, getString(R.string.phone_num_error));
                } else {
                    // Both callbacks close the loading dialog opened here.
                    DialogManager.getInstance().dialogLoading(context, "");
                    WalletHttpManager.verifyRealNameMobile(userId, thirdToken, name, idCard, mobile, new ModelHttpCallBack<BindCodeResult>() {
                        @Override
                        public void onSuccess(BindCodeResult result) {
                            // If the activity is already finishing, the result is dropped and no
                            // view is touched.
                            if (context.isFinishing()) return;
                            DialogManager.getInstance().dialogCloseLoading(context);
                            if (result == null) {
                                ToastUtil.showToast(context, getString(R.string.net_error_l));
                            } else {
                                if (result.isSuccess()) {
                                    ToastUtil.showToast(context, getString(R.string.send_code_suc));
                                    // Starts a 60-second countdown on the send-code view that
                                    // ticks once per second.
                                    new CodeCountDownTimer(60 * 1000, 1000, tv_send_code, 0).start();
                                    // Saved for bindCardUpdate, which sends it together with the
                                    // code the user types.
                                    mobileToken = result.mobileToken;
                                } else {
                                    ToastUtil.showToast(context, result.respmsg);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            DialogManager.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        }
                    });
                }
            }
        }
    }

    private void submit() {
        // isBind was set in initData, so the submit path always matches the form that was shown.
        if (isBind) {
            bindCardUpdate();
        } else {
            unbindCardUpdate();
        }
    }

    /**
     * 设置未绑卡用户
     */
    private void unbindCardUpdate() {
        // Unbound path: only name and ID card are verified on the server, with no phone step.
        String name = cet_name.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.name_error));
        } else {
            String idCardNum = cet_idCardNum.getText().toString().trim();
            if (!StringUtil.isIdCard(idCardNum)) {
                ToastUtil.showToast(context, getString(R.string.id_card_error));
            } else {
                DialogManager.getInstance().dialogLoading(context, "");
                WalletHttpManager.verifyIdentity(userId, thirdToken, name, idCardNum, new ModelHttpCallBack<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        if (context.isFinishing()) return;
                        DialogManager.getInstance().dialogCloseLoading(context);
                        if (result == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            if (result.isSuccess()) {
                                // On success, the returned valiToken goes to SetPayPwdActivity
                                // with mode 6, and this activity stays open.
                                SetPayPwdActivity.intent(GetPwdActivity.this, 6, result.valiToken);
                            } else {
                                ToastUtil.showToast(context, result.respmsg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        DialogManager.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }
                });
            }
        }
    }

    /**
     * 设置绑卡用户
     */
    private void bindCardUpdate() {
        // Bound path: name, ID card and phone are checked again, because the fields can be edited
        // after the code was sent.
        String name = cet_bind_name.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.name_error));
            return;
        }

        String idCardNum = cet_bind_idCardNum.getText().toString().trim();
        if (!StringUtil.isIdCard(idCardNum)) {
            ToastUtil.showToast(context, getString(R.string.id_card_error));
            return;
        } else {
            String mobile = cet_bind_phone.getText().toString().trim();
            if (!StringUtil.isPhone(mobile)) {
                ToastUtil.showToast(context, getString(R.string.phone_num_error));
                return;
            } else {
                // A code must first have been requested successfully on this screen. Otherwise
                // mobileToken is still unset and the user is asked to request one.
                if (StringUtil.isEmpty(mobileToken)) {
                    ToastUtil.showToast(context, getString(R.string.req_code));
                    return;
                }
                String verifyCode = cet_bind_code.getText().toString().trim();
                // Only exactly six characters are accepted; a five-digit entry, for example, is
                // rejected before any request is made.
                if (StringUtil.isEmpty(verifyCode) || verifyCode.length() != 6) {
                    ToastUtil.showToast(context, getString(R.string.input_code_error));
                    return;
                }

                // The request sends only mobileToken and the typed code; name, ID card and phone
                // serve here as local checks.
                WalletHttpManager.verifyPhoneCode(userId, thirdToken, mobileToken, verifyCode, new ModelHttpCallBack<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        if (context.isFinishing()) return;
                        DialogManager.getInstance().dialogCloseLoading(context);
                        if (result == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            if (result.isSuccess()) {
                                // Same hand-off as the unbound path: mode 6 with the server's
                                // valiToken.
                                SetPayPwdActivity.intent(GetPwdActivity.this, 6, result.valiToken);
                            } else {
                                ToastUtil.showToast(context, result.respmsg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        DialogManager.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }
                });
            }
        }
    }
}
