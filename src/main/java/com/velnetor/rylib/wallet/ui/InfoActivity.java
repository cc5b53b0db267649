package com.velnetor.rylib.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Base of the plain wallet screens that show one text loaded from the wallet server, and load it
 * again in refresh().
 */
abstract class InfoActivity extends BaseActivity {
    private TextView tv_info;

    /**
     * String resource id of the title, set in initData just before the first refresh().
     */
    abstract int getTitleId();

    /**
     * Loads what the screen shows, again whenever the wallet changed.
     */
    public abstract void refresh();

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(getTitleId()));
        // Only the title is set before loading; the text view keeps its layout text until the
        // answer arrives.
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Shows text(answer) once the server answered; a refusal or a failure only toasts.
     */
    abstract class InfoCallBack<T extends BaseModel> extends ModelHttpCallBack<T> {
        /**
         * Called only when the answer is non-null and isSuccess(), so it may read the result's
         * fields directly.
         */
        abstract String text(T result);

        @Override
        public void onSuccess(T result) {
            // A null answer is shown like a network failure.
            if (result == null) {
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            } else if (result.isSuccess()) {
                tv_info.setText(text(result));
            } else {
                // A refusal shows the server's message; the text loaded before stays on screen.
                ToastUtil.showToast(context, result.respmsg);
            }
        }

        @Override
        public void onFail(String msg) {
            ToastUtil.showToast(context, getString(R.string.net_error_l));
        }
    }
}
