/*
 * Finishes adding a bank card in two requests. sendCode validates the reserved phone, and the
 * typed name and ID number when shown, then asks bindBankCard to send a code and keeps the
 * mobileToken it returns. bind then sends that token with the six-digit code to verifyMobileCode.
 * The data from the first step arrives in the intent's bundle and is read in initData. After a
 * bind, every screen is refreshed and this one either opens pay password setup or closes along
 * with the first step.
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
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.CodeCountDownTimer;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.view.NoEmojiEditText;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BindCardResult;
import com.velnetor.rylib.wallet.http.model.MobileCodeResult;
import com.velnetor.rylib.wallet.manager.ActivityRefresher;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Second step of adding a card: the bank's reserved phone gets a code, and the code binds the
 * card. An account without an identity types its name and ID number here.
 */
public class AddCardSecondActivity extends BaseActivity {
    private TextView tv_bank, tv_name, tv_send_code;
    private ClearEditText cet_phone, cet_code;
    private NoEmojiEditText cet_name, cet_idCardNum;
    private Button btn_confirm;
    /**
     * realName and identityNo start with the values from the first step but are replaced by typed
     * values when the name fields are shown. mobileToken stays null until a code has been sent.
     */
    private String realName, identityNo, bankCardNo, bankNo, mobileToken;
    /**
     * Compared with 1 after binding to choose between setting a pay password and closing.
     */
    private int isAuthentication;

    /**
     * Every value goes into one bundle under the keys initData reads back, so a key renamed here
     * must be renamed there too.
     */
    public static void intent(Activity activity, String realName, String bankName, String identityNo,
                              String bankCardNo, int isAuthentication, String bankNo) {
        Intent intent = new Intent(activity, AddCardSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("bankName", bankName);
        bundle.putString("identityNo", identityNo);
        bundle.putString("bankCardNo", bankCardNo);
        bundle.putString("bankNo", bankNo);
        bundle.putInt("isAuthentication", isAuthentication);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_add_card_second;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_name = (TextView) findViewById(R.id.tv_name);
        cet_phone = (ClearEditText) findViewById(R.id.cet_phone);
        cet_code = (ClearEditText) findViewById(R.id.cet_code);
        cet_name = (NoEmojiEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (NoEmojiEditText) findViewById(R.id.cet_idCardNum);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_add_bank_card_title));
        realName = bundle.getString("realName");
        identityNo = bundle.getString("identityNo");
        bankCardNo = bundle.getString("bankCardNo");
        bankNo = bundle.getString("bankNo");
        isAuthentication = bundle.getInt("isAuthentication");
        tv_bank.setText(bundle.getString("bankName"));
        // hideName returns an empty or null name unchanged, so in that case the label shows
        // nothing.
        tv_name.setText(StringUtil.hideName(realName));
        // Only an empty name opens the name and ID fields, and sendCode later checks their
        // visibility to know it must read them.
        if (StringUtil.isEmpty(realName)) {
            cet_name.setVisibility(View.VISIBLE);
            cet_idCardNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_send_code) {
            if (!ClickUtil.isFastClick()) {
                sendCode();
            }
        } else if (id == R.id.btn_confirm) {
            if (!ClickUtil.isFastClick()) {
                bind();
            }
        }
    }

    private void sendCode() {
        String mobile = cet_phone.getText().toString().trim();
        // The phone must be a 1 followed by ten more digits, so a 10-digit number, for example, is
        // refused here before any request.
        if (!StringUtil.isPhone(mobile)) {
            ToastUtil.showToast(context, getString(R.string.phone_num_error));
            return;
        }
        // Typed values overwrite realName and identityNo before they are checked, so a failed
        // check still leaves them replaced. A 15-digit ID passes without a check digit, while an
        // 18-character one passes only when its last character matches the weighted sum.
        if (cet_name.getVisibility() == View.VISIBLE) {
            realName = cet_name.getText().toString().trim();
            identityNo = cet_idCardNum.getText().toString().trim();
            if (StringUtil.isEmpty(realName)) {
                ToastUtil.showToast(context, getString(R.string.name_error));
                return;
            }
            if (!StringUtil.isIdCard(identityNo)) {
                ToastUtil.showToast(context, getString(R.string.id_card_error));
                return;
            }
        }
        // The loading dialog opened here is closed in both callback methods, whether the request
        // succeeds or fails.
        DialogManager.getInstance().dialogLoading(context, "");
        WalletHttpManager.bindBankCard(userId, thirdToken, realName, identityNo, bankCardNo, bankNo, mobile,
                new ModelHttpCallBack<BindCardResult>() {
                    @Override
                    public void onSuccess(BindCardResult result) {
                        DialogManager.getInstance().dialogCloseLoading(context);
                        // A null result is reported like a network failure, and a result that is
                        // not a success shows the server's respmsg.
                        if (result == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else if (result.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.send_code_suc));
                            // The countdown runs 60 seconds in one-second ticks on the send-code
                            // label. The token is kept only after a successful send, so bind stays
                            // refused until then.
                            new CodeCountDownTimer(60 * 1000, 1000, tv_send_code, 0).start();
                            mobileToken = result.mobileToken;
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        DialogManager.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }
                });
    }

    private void bind() {
        // Without a token from a successful send there is nothing to check the code against, so
        // the user is asked to request a code first.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.req_code));
            return;
        }
        String code = cet_code.getText().toString().trim();
        // Only the length is checked here, so a 5-digit entry is refused locally while any six
        // characters go to the server.
        if (code.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.input_code_error));
            return;
        }
        DialogManager.getInstance().dialogLoading(context, "");
        WalletHttpManager.verifyMobileCode(userId, thirdToken, mobileToken, code, new ModelHttpCallBack<MobileCodeResult>() {
            @Override
            public void onSuccess(MobileCodeResult result) {
                DialogManager.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (result.isSuccess()) {
                    ToastUtil.showToast(context, getString(R.string.w_bind_card_suc));
                    // refreshAll runs before the branch below, so it runs whether or not a pay
                    // password is still to be set.
                    ActivityRefresher.getInstance().refreshAll();
                    // Unless identity and pay password are both set (1), the user sets a password
                    // now (key 5 then closes both card steps); otherwise both steps close here.
                    if (isAuthentication != 1) {
                        SetPayPwdActivity.intent(AddCardSecondActivity.this, 5);
                    } else {
                        ActivityStack.getInstance().finishActivity(AddCardFirstActivity.class);
                        finish();
                    }
                } else {
                    ToastUtil.showToast(context, result.respmsg);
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
