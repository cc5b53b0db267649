/*
 * Shows two deposit pages in a swipeable ViewPager, with two tab labels and a sliding indicator
 * line beneath them. Both pages are DepositFragment instances, created with type 0 and type 1 and
 * held in mFragmentList in that order. Tab clicks and swipes both go through the pager, whose
 * listener callbacks move the indicator and recolour the labels. Other screens can reload both
 * pages through refresh, or reach the type-1 page's provinces, bank number and branch through the
 * three delegating methods. initListener uses the views found in initView, so initView must run
 * first.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.adapter.TradeDetailAdapter;
import com.velnetor.rylib.common.util.DisplayUtil;
import com.velnetor.rylib.wallet.fragment.DepositFragment;
import com.velnetor.rylib.wallet.bean.BranchInfo;
import com.velnetor.rylib.wallet.http.model.Province;
import com.velnetor.rylib.wallet.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GetDepositActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView tv_deposit;
    private TextView tv_deposit_fee;
    /**
     * Indicator under the tab labels; initTabLineWidth sets its width and onPageScrolled slides it
     * by changing its left margin.
     */
    private ImageView mTabLineIv;
    private ViewPager viewPager;
    private LinearLayout ll_deposit;
    private LinearLayout ll_deposit_fee;

    /**
     * Page order matters to the whole screen: index 0 is the type-0 fragment and index 1 the
     * type-1 fragment, which the tab clicks and onPageSelected colours depend on.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private DepositFragment depositFragment;
    private DepositFragment depositFreeFragment;
    private TradeDetailAdapter tradeDetailAdapter;
    /**
     * Width of one tab slot in pixels. It is set once in initTabLineWidth and used as the step
     * between indicator positions.
     */
    private int lineWidth;

    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, GetDepositActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_getdeposit;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        ll_deposit_fee = (LinearLayout) findViewById(R.id.ll_deposit_fee);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_deposit_fee = (TextView) findViewById(R.id.tv_deposit_fee);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        ll_deposit.setOnClickListener(this);
        ll_deposit_fee.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_get_deposit));
        // Both pages use the same fragment class and differ only in the first argument, 0 or 1.
        // Both receive the base activity's userId and thirdToken.
        depositFragment = DepositFragment.newInstance(0, userId, thirdToken);
        depositFreeFragment = DepositFragment.newInstance(1, userId, thirdToken);
        mFragmentList.add(depositFragment);
        mFragmentList.add(depositFreeFragment);

        tradeDetailAdapter = new TradeDetailAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(tradeDetailAdapter);
        // Must come after both fragments are in mFragmentList, because the width is divided by the
        // list size. On an empty list this would divide by zero.
        initTabLineWidth();
        // Colours the tab labels directly, so the first tab is highlighted from the start without
        // waiting for a page change event.
        onPageSelected(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Reloads both pages. It works only after initData has created the fragments; before that both
     * fields are null.
     */
    public void refresh() {
        depositFragment.loadInfo();
        depositFreeFragment.loadInfo();
    }

    /**
     * getProvinces, getBankNo and setBranchInfo all forward to the type-1 page only, so callers
     * reach that fragment's state through this activity.
     */
    public List<Province> getProvinces() {
        return depositFreeFragment.getProvinces();
    }

    public String getBankNo() {
        return depositFreeFragment.getBankNo();
    }

    public void setBranchInfo(BranchInfo branchInfo) {
        depositFreeFragment.setBranchInfo(branchInfo);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tab clicks only move the pager. The label colours change afterwards through
        // onPageSelected.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_deposit) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.ll_deposit_fee) {
            viewPager.setCurrentItem(1);
        }
    }



    /**
     * 初始化下滑线的宽度
     */
    private void initTabLineWidth() {
        int screenW = DisplayUtil.getScreenWidth(context);
        // This cast requires the indicator's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Example: a 1080 px screen with two pages gives a 540 px indicator, half the screen
        // width.
        lineWidth = screenW / mFragmentList.size();
        lp.width = lineWidth;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @param position             ViewPager左边View的位置
     * @param positionOffset       左边View页面滑动的百分比
     * @param positionOffsetPixels 左边View页面滑动的像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The first term places the line under the tab at position, and the second adds the swipe
        // distance divided by the page count. If the pager spans a 1080 px screen, half a swipe
        // from page 0 gives 540 px of offset and a margin of 0 + 540 / 2 = 270, which puts the
        // line midway between the tabs.
        lp.leftMargin = lineWidth * position + (positionOffsetPixels / mFragmentList.size());
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // There are only two pages, so any position other than 0 highlights the second label.
        if (position == 0) {
            tv_deposit.setTextColor(getResources().getColor(R.color.title_bar_color));
            tv_deposit_fee.setTextColor(getResources().getColor(R.color.color_959595));
        } else {
            tv_deposit.setTextColor(getResources().getColor(R.color.color_959595));
            tv_deposit_fee.setTextColor(getResources().getColor(R.color.title_bar_color));
        }
    }
}
