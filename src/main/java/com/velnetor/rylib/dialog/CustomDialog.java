/*
 * Builds a two-button message dialog. newInstance packs the three texts into the fragment's
 * arguments, and initView finds the views in rootView. initListener routes both buttons to
 * onClick, and initData writes the texts onto them. initListener and initData both use the views
 * found by initView, so they need it to run first.
 */
package com.velnetor.rylib.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.dialog.BaseDialogFragment;

/**
 * A message with a left and a right button; each button tells the listener, then closes the
 * dialog. Without arguments the layout's texts stay.
 */
public class CustomDialog extends BaseDialogFragment {
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;
    private OnDialogClickListener listener;

    /**
     * A null text still goes into the bundle, and initData then sets an empty label instead of
     * keeping the layout's text.
     */
    public static CustomDialog newInstance(String content, String left, String right) {
        CustomDialog dialog = new CustomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("left", left);
        bundle.putString("right", right);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_dialog_custom;
    }

    @Override
    public void initView() {
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        leftView = (TextView) rootView.findViewById(R.id.btn_left);
        rightView = (TextView) rootView.findViewById(R.id.btn_right);
    }

    @Override
    public void initListener() {
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            contentView.setText(bundle.getString("content"));
            leftView.setText(bundle.getString("left"));
            rightView.setText(bundle.getString("right"));
        }
    }

    /**
     * Any clicked view that is not the left button counts as the right one. The listener is called
     * without a null check, so setListener must come before the first click. The dialog closes
     * only after the listener returns.
     */
    @Override
    public void onClick(View v) {
        if (v == leftView) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
