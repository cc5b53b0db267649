/*
 * Dialog fragment for entering a password or code. It sets its layout in initView, arranges the
 * text from the arguments' "fromKey" type in initData, and wires events to a PayPasswordListener
 * in initListener. Type 0 (recharge) shows the password characters, switches the forget link to a
 * get-code link, and starts a countdown on it. Type 1 shows a withdrawal amount, and type 2 shows
 * bank-card unbind text. Both the finished password and clicks on the forget link are passed to
 * the listener.
 */
package com.velnetor.rylib.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.dialog.BaseDialogFragment;
import com.velnetor.rylib.common.util.CodeCountDownTimer;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

public class PayPasswordDialog extends BaseDialogFragment {

    private TextView titleView;
    GridPasswordView passwordView;
    private View exitView;
    private TextView forgetPwdView;
    private TextView moneyView;
    /**
     * Stays -1 unless arguments are given; -1 matches no branch in initData.
     */
    private int type = -1;
    PayPasswordListener listener;

    @Override
    public int getLayoutId() {
        return R.layout._dialog_input_pwd;
    }

    @Override
    public void initView() {
        passwordView = (GridPasswordView) rootView.findViewById(R.id.gpv_pswd);
        exitView = rootView.findViewById(R.id.iv_exit);
        forgetPwdView = (TextView) rootView.findViewById(R.id.tv_forget_pwd);
        moneyView = (TextView) rootView.findViewById(R.id.tv_money);
        titleView= (TextView) rootView.findViewById(R.id.tv_title);

        setCancelable(true);
        // The keyboard is opened for the password field as soon as the views are found.
        KeyboardUtil.showKeyboard(passwordView.getEditText());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Values are read only from the arguments, so without them the default layout stays
        // unchanged.
        if (bundle != null) {
            // This reads the int given under "fromKey"; if the key is missing, getInt returns 0
            // and the recharge layout is used.
            type = bundle.getInt("fromKey");
            if(type==0){//此处类型为充值类型
                passwordView.setPasswordVisibility(true);
                forgetPwdView.setGravity(Gravity.CENTER);
                titleView.setText(getString(R.string.input_code));
                forgetPwdView.setText(getString(R.string.get_code));
                String money = StringUtil.formatMoney(bundle.getString("recharge"));
                moneyView.setText(String.format(getString(R.string.recharge_money), money));
                // Counts down for 60000 ms in 1000 ms ticks, giving 60 ticks on the get-code text
                // view.
                new CodeCountDownTimer(60000L, 1000L, forgetPwdView, 1).start();
            }else if(1==type){//此处类型为提现
                String money = StringUtil.formatMoney(bundle.getString("money"));
                moneyView.setText(String.format(getString(R.string.deposit_money), money));
            }else if(2==type){//此处类型为解绑
                // The format string takes the card description passed under "bankDes".
                String delcard_des=getString(R.string.del_card_des);
                //将银行卡尾数传入
                moneyView.setText(String.format(delcard_des,bundle.getString("bankDes")));
            }
        }
    }

    @Override
    public void initListener() {
        exitView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // setListener must be called before the password is complete, because listener is
                // used here without a null check.
                listener.onFinish(passwordView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Exit closes the dialog. The forget link goes to the listener, which also needs to be set
        // by then.
        if (i == R.id.iv_exit) {
            dismiss();
        } else if (i == R.id.tv_forget_pwd) {
            listener.forgetPwd();
        }
    }

    public void setListener(PayPasswordListener listener) {
        this.listener = listener;
    }

    public interface PayPasswordListener {
        void forgetPwd();

        void onFinish(GridPasswordView passwordView);
    }
}
