/*
 * Collects a bank card number, checks its format locally, then asks the server for the card and
 * holder details before moving on to AddCardSecondActivity. initData sets the title and opens the
 * keyboard on the number field. onClick routes the back icon, the next button and the
 * supported-banks link, and submit performs the validation and the request.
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
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BankCardInfo;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * @function  输入银行卡号
 */
public class AddCardFirstActivity extends BaseActivity {
    private ClearEditText cet_bankCardNum;
    private Button btn_next;
    private TextView tv_support;

    /**
     * Starts the screen without extras, relying on the userId and thirdToken already held in
     * BaseActivity's static fields.
     */
    public static void intent(Activity context) {
        Intent intent = new Intent(context, AddCardFirstActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_add_card_first;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_bankCardNum = (ClearEditText) findViewById(R.id.cet_bankCardNum);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_support = (TextView) findViewById(R.id.tv_support);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_support.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_add_bank_card_title));
        // Opens the soft keyboard on the number field so the user can type at once.
        KeyboardUtil.showKeyboard(cet_bankCardNum);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            submit();
        } else if (id == R.id.tv_support) {
            SupportBankCardActivity.intent(this);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Leading and trailing spaces are removed before both validation and sending; a number
        // that StringUtil.isBankCardNum rejects only shows a toast and makes no request.
        String bankNum = cet_bankCardNum.getText().toString().trim();
        if (!StringUtil.isBankCardNum(bankNum)) {
            ToastUtil.showToast(context, getString(R.string.card_num_error));
        } else {
            // The loading dialog opens with an empty message and is closed in both callbacks.
            DialogManager.getInstance().dialogLoading(context, "");
            WalletHttpManager.queryBankCard(userId, thirdToken, bankNum, new ModelHttpCallBack<BankCardInfo>() {
                @Override
                public void onSuccess(BankCardInfo model) {
                    // A reply arriving after the screen began finishing is ignored, so no dialog
                    // is closed and no new Activity is started from it.
                    if (context.isFinishing()) return;
                    DialogManager.getInstance().dialogCloseLoading(context);
                    if (model == null) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                        return;
                    }
                    // On success the returned card and holder fields go to AddCardSecondActivity;
                    // the bank name passed is enName when LanguageUtil.isEnglish() is true and
                    // bankName otherwise.
                    if (model.isSuccess()) {
                        //进入填写信息界面
                        AddCardSecondActivity.intent(AddCardFirstActivity.this, model.realName, LanguageUtil.isEnglish() ?  model.enName:model.bankName, model.identityNo, model.bankCardNo, model.isAuthentication, model.bankNo);
                    } else {
                        // A rejected query shows the server's respmsg and leaves the typed number
                        // in place.
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A network failure closes the dialog and shows a generic error; the number
                    // stays in the field for another try.
                    DialogManager.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            });
        }
    }

}
