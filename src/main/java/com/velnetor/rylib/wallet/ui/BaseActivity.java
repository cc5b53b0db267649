/*
 * Common base for the wallet screens. A final onCreate fixes the window setup and registers the
 * Activity in ActivityStack. It copies userId and thirdToken from the intent extras into static
 * fields that every subclass shares, then calls initView, initListener and initData in that order.
 * Both values are saved with the instance state and restored from it, and a touch outside a
 * focused EditText hides the soft keyboard.
 */
package com.velnetor.rylib.wallet.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.wallet.listener.OnViewClickListener;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity implements OnViewClickListener {

    // 第三方App前面标示全局变量
    public static String thirdToken;
    // 用户id
    public static String userId;
    //上下文
    public FragmentActivity context;

    // 头布局
    protected TitleBar titleBar;

    /**
     * Final, so every subclass goes through the same setup and customises it only through
     * getLayoutId and the three init hooks.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Extras overwrite the shared values only when non-empty, so a screen opened without them,
        // as the subclasses' intent helpers do, keeps the values from an earlier screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (StringUtil.isNotEmpty(bundle.getString("thirdToken"))) {
                thirdToken = bundle.getString("thirdToken");
            }
            if (StringUtil.isNotEmpty(bundle.getString("userId"))) {
                userId = bundle.getString("userId");
            }
        }
        // context is assigned before the hooks run because subclasses use it in initData and in
        // click and network callbacks.
        context = this;
        initView();
        initListener();
        // initData receives the same extras bundle, which is null when the intent carried no
        // extras.
        initData(bundle);
    }

    //设置安全参数
    private void setBaseInfo(Bundle savedInstanceState) {
        if (StringUtil.isNotEmpty(savedInstanceState.getString("thirdToken"))) {
            thirdToken = savedInstanceState.getString("thirdToken");
        }
        if (StringUtil.isNotEmpty(savedInstanceState.getString("userId"))) {
            userId = savedInstanceState.getString("userId");
        }
    }

    /**
     * 初始化view,子类可选择实现
     */
    public void initView() {

    }

    /**
     * 初始化监听事件,子类可选择实现
     */
    public void initListener() {

    }

    /**
     * 初始化数据，子类可选择实现
     *
     * @param bundle the intent extras, or null
     */
    protected void initData(Bundle bundle) {

    }

    /**
     * 监听点击事件，子类可选择实现
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the shared values back after the Activity is recreated, again skipping empty values
        // through setBaseInfo.
        if (savedInstanceState != null) {
            //获取安全参数
            setBaseInfo(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存安全参数
        outState.putString("thirdToken", thirdToken);
        outState.putString("userId", userId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so moves and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtil.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focused view, or no focus, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Edges count as outside because the comparisons are strict; e.g. a field at window
            // position (100,200) sized 300x80 spans x 100–400 and y 200–280, so a touch at
            // (50,250) returns true and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the Activity from ActivityStack here balances the addActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }
}
