/*
 * Shows the supported banks from the w_support_banks string array as a plain list. Nothing is
 * loaded from the server, and the only click handled is the back control, which closes the screen.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Lists the banks whose cards can be bound.
 */
public class SupportBankCardActivity extends BaseActivity {
    private ListView lv_list;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, SupportBankCardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_list;
    }

    @Override
    public void initView() {
        // titleBar and lv_list are set only here, so initListener and initData work only after
        // this method has run.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.w_support_bank));
        // simple_list_item_1 is the platform's single-TextView row, so each array entry becomes
        // one row showing its text.
        lv_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.w_support_banks)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
