/*
 * Lets the user pick a province, then a city, then a branch of the bank named by
 * GetDepositActivity, and hands the choice back to that activity as a BranchInfo. Provinces and
 * the bank number come from GetDepositActivity. Cities and branches are fetched through
 * WalletHttpManager when their row is tapped, and each successful fetch opens the same bottom
 * dialog holding one WheelView. SELECT_TYPE records which level the dialog shows (0 province, 1
 * city, 2 branch). onSelected uses it to store the centered index and clear the levels below. When
 * a branch query yields no entries, the ViewAnimator switches to a text field so the branch name
 * can be typed instead.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.DisplayUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.bean.BranchInfo;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BankBranch;
import com.velnetor.rylib.wallet.http.model.City;
import com.velnetor.rylib.wallet.http.model.CityList;
import com.velnetor.rylib.wallet.http.model.Province;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.widget.TitleBar;
import com.velnetor.rylib.wallet.widget.WheelView;

import java.util.List;

public class SelectSubBankActivity extends BaseActivity {

    private LinearLayout ll_province;
    private LinearLayout ll_city;
    private LinearLayout ll_sub_bank;
    private LinearLayout ll_input_sub_bank;
    /**
     * -1 means no province or city chosen yet; onClick refuses to open the city list while
     * selProvince is negative and the branch list while selCity is negative.
     */
    private int selProvince = -1;
    private int selCity = -1;
    /**
     * Starts at 0, unlike the two above, and drops to -1 when the province or city changes; in
     * both cases the branch wheel opens on its first entry until a branch is confirmed.
     */
    private int selBranch;
    private Button btn_confirm;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_sub_bank;
    private EditText et_input_sub_bank;
    private WheelView wheelView;
    private Dialog dialog;
    private ViewAnimator viewAnim;
    /**
     * Selects the list addDataToWheelView fills and the field onSelected updates, so it must be
     * set before showBottomPop or a load call runs.
     */
    private int SELECT_TYPE = 0;
    /**
     * selProvince, selCity and selBranch index into these lists; cities and branches are replaced
     * by each successful query.
     */
    private List<Province> provinces;
    List<City> cities;
    List<BankBranch.Branch> branches;
    private String bankNo;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, SelectSubBankActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_select_sub_bank;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ll_province = (LinearLayout) findViewById(R.id.ll_province);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_sub_bank = (LinearLayout) findViewById(R.id.ll_sub_bank);
        ll_input_sub_bank = (LinearLayout) findViewById(R.id.ll_input_sub_bank);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_sub_bank = (TextView) findViewById(R.id.tv_sub_bank);
        et_input_sub_bank = (EditText) findViewById(R.id.et_input_sub_bank);
        viewAnim = (ViewAnimator) findViewById(R.id.viewAnim);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_province.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_sub_bank.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.jrmf_select_sub_branch));
        // Reads data from GetDepositActivity only if it is on the ActivityStack; otherwise
        // provinces and bankNo stay null.
        GetDepositActivity activity = ActivityStack.getInstance().getActivity(GetDepositActivity.class);
        if (activity != null) {
            provinces = activity.getProvinces();
            bankNo = activity.getBankNo();
            // The first province is preselected so the city row works at once; a non-null list
            // must hold at least one province here.
            if (provinces != null) {
                tv_province.setText(provinces.get(0).areaname);
                selProvince = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tv_quit and tv_confirm live in the bottom dialog's layout and are wired to this same
        // handler in showBottomPop.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_confirm) {
            if (!ClickUtil.isFastClick()) {
                confirm();
            }
        } else if (i == R.id.ll_province) {
            SELECT_TYPE = 0;
            showBottomPop();
        } else if (i == R.id.ll_city) {
            if (selProvince < 0) {
                ToastUtil.showToast(context, getString(R.string.jrmf_please_select_province));
            } else {
                SELECT_TYPE = 1;
                // The city wheel is not opened here; loadCities opens it from its success callback
                // once the list arrives.
                loadCities();
            }
        } else if (i == R.id.ll_sub_bank) {
            if (selCity < 0) {
                ToastUtil.showToast(context, getString(R.string.jrmf_please_select_city));
            } else {
                SELECT_TYPE = 2;
                loadBranch();
            }
        } else if (i == R.id.tv_quit) {
            dialog.dismiss();
        } else if (i == R.id.tv_confirm) {
            onSelected();
        }
    }

    /**
     * 确认
     */
    private void confirm() {

        // Validation reads the displayed texts, not the stored indices; tv_city gets text only
        // through onSelected, which also sets selCity.
        if (StringUtil.isEmpty(tv_province.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.no_sel_province));
            return;
        }

        if (StringUtil.isEmpty(tv_city.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.no_sel_city));
            return;
        }

        String input = "";
        // A non-empty branch list means the name comes from the wheel label; otherwise it comes
        // from the typed field. With an empty field, isLoadBranches picks the message: true means
        // a query ran and found nothing, false means no branch query since the last city
        // confirmation.
        if (branches != null && branches.size() > 0) {
            input = tv_sub_bank.getText().toString().trim();
            if (StringUtil.isEmpty(input)) {
                ToastUtil.showToast(context, getString(R.string.no_sel_branch));
                return;
            }
        } else {
            input = et_input_sub_bank.getText().toString().trim();
            if (StringUtil.isEmpty(input)) {
                if (isLoadBranches) {
                    ToastUtil.showToast(context, getString(R.string.no_input_branch));
                } else {
                    ToastUtil.showToast(context, getString(R.string.no_sel_branch));
                }
                return;
            }
        }
        GetDepositActivity activity = ActivityStack.getInstance().getActivity(GetDepositActivity.class);
        if (activity != null) {
            // The indices stored by initData and onSelected pick the province and city records
            // whose codes go into BranchInfo.
            Province province = provinces.get(selProvince);
            City city = cities.get(selCity);

            BranchInfo branchInfo = new BranchInfo();
            branchInfo.provinceCode = province.areacode;
            branchInfo.provinceName = province.areaname;
            branchInfo.cityCode = city.areacode;
            branchInfo.cityName = city.areaname;
            // subBankName is either the wheel text or the typed text, depending on whether branches
            // were returned.
            branchInfo.subBankName = input;
            activity.setBranchInfo(branchInfo);
        }
        // Finishes even when GetDepositActivity is no longer on the stack, in which case the
        // choice is not passed anywhere.
        this.finish();
    }

    /**
     * Shows a loading dialog, queries the cities of the selected province, and on a successful
     * response stores them and opens the wheel. A null model or a failure flag only shows a toast.
     */
    private void loadCities() {
        String provinceCode = provinces.get(selProvince).areacode;
        DialogManager.getInstance().dialogLoading(this, getString(R.string.loading));
        WalletHttpManager.queryCities(userId, thirdToken, provinceCode, new ModelHttpCallBack<CityList>() {
            @Override
            public void onSuccess(CityList cityList) {
                // Skips UI work when the screen is already finishing, since the response can
                // arrive after the user left.
                if (!context.isFinishing()) {
                    DialogManager.getInstance().dialogCloseLoading(context);
                    if (null == cityList) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else if (cityList.isSuccess()) {
                        cities = cityList.cityList;
                        showBottomPop();
                    } else {
                        ToastUtil.showToast(context, cityList.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * Queries branches for the selected province and city plus bankNo. On success it sets
     * isLoadBranches, so confirm can tell an empty result from no query at all.
     */
    private void loadBranch() {
        String provinceCode = provinces.get(selProvince).areacode;
        String cityCode = cities.get(selCity).areacode;
        WalletHttpManager.queryBankBranches(userId, thirdToken, provinceCode, cityCode, bankNo, new ModelHttpCallBack<BankBranch>() {
            @Override
            public void onSuccess(BankBranch branch) {
                if (!context.isFinishing()) {
                    DialogManager.getInstance().dialogCloseLoading(context);
                    if (null == branch) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else if (branch.isSuccess()) {
                        // branchList may be empty; addDataToWheelView then switches to the text
                        // field instead of showing the wheel.
                        branches = branch.branchList;
                        isLoadBranches = true;
                        showBottomPop();
                    } else {
                        ToastUtil.showToast(context, branch.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * Applies the wheel's centered entry to the level named by SELECT_TYPE; a null centered item
     * leaves the dialog open and changes nothing.
     */
    private void onSelected() {
        String value = (String) wheelView.getCenterItem();
        if (value != null) {
            if (SELECT_TYPE == 0) {
                tv_province.setText(value);
                // Only a different province clears city and branch state and brings back the
                // branch label (child 0); confirming the same province keeps them.
                if (selProvince != wheelView.getCenterIndex()) {
                    tv_city.setText("");
                    selCity = -1;
                    tv_sub_bank.setText("");
                    selBranch = -1;
                    viewAnim.setDisplayedChild(0);
                }
                selProvince = wheelView.getCenterIndex();
            } else if (SELECT_TYPE == 1) {
                tv_city.setText(value);
                // Any city confirmation clears the branch text and isLoadBranches, even when the
                // same city is chosen again. That forces a new branch query. Another city also
                // drops the old city's branch list and typed branch name.
                tv_sub_bank.setText("");
                isLoadBranches = false;
                if (selCity != wheelView.getCenterIndex()) {
                    selBranch = -1;
                    branches = null;
                    et_input_sub_bank.setText("");
                    viewAnim.setDisplayedChild(0);
                }
                selCity = wheelView.getCenterIndex();
            } else if (SELECT_TYPE == 2) {
                tv_sub_bank.setText(value);
                // selBranch only decides where the branch wheel opens next time; confirm reads the
                // label text.
                selBranch = wheelView.getCenterIndex();
            }
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds the dialog on each call, dismissing any earlier one, and fills a fresh WheelView
     * for the current SELECT_TYPE.
     */
    public void showBottomPop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(this, R.style.Jrmf_ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout._dialog_select_sub_bank, null);
        wheelView = (WheelView) inflate.findViewById(R.id.wheelView);
        wheelView.setLineColor(getResources().getColor(R.color.title_bar_color));
        View tvQuit = inflate.findViewById(R.id.tv_quit);
        View tvConfirm = inflate.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        addDataToWheelView();
        // lp is taken before the content is set and changed afterwards, giving a bottom sheet 300
        // dp tall and as wide as the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.height = DisplayUtil.dp2px(this, 300);
        lp.width = DisplayUtil.getScreenWidth(this);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        // An empty city or branch list leaves the dialog unshown; addDataToWheelView has already
        // shown a toast or the input field.
        if (wheelView.getDataSize() > 0) {
            dialog.show();
        }
    }

    /**
     * The province wheel always loops, while city and branch wheels loop by size. Each wheel
     * centers on the last confirmed index, or on 0 when none.
     */
    private void addDataToWheelView() {
        if (SELECT_TYPE == 0) {
            for (int i = 0; i < provinces.size(); i++) {
                wheelView.addData(provinces.get(i).areaname);
            }
            wheelView.setCircle(true);
            wheelView.setCenterItem(selProvince >= 0 ? selProvince : 0);
        } else if (SELECT_TYPE == 1) {
            if (cities != null && cities.size() > 0) {
                setWheelViewCircle(cities);
                for (int i = 0; i < cities.size(); i++) {
                    wheelView.addData(cities.get(i).areaname);
                }
                wheelView.setCenterItem(selCity >= 0 ? selCity : 0);
            } else {
                ToastUtil.showToast(context, getString(R.string.no_city));
            }
        } else {
            if (branches != null && branches.size() > 0) {
                viewAnim.setDisplayedChild(0);
                setWheelViewCircle(branches);
                for (int i = 0; i < branches.size(); i++) {
                    wheelView.addData(branches.get(i).bankname);
                }
                wheelView.setCenterItem(selBranch >= 0 ? selBranch : 0);
            } else {
                ToastUtil.showToast(context, getString(R.string.no_branch));
                // Child 1 holds the typed-branch field; the keyboard is raised so the name can be
                // entered at once.
                viewAnim.setDisplayedChild(1);
                KeyboardUtil.showKeyboard(et_input_sub_bank);
            }
        }
    }

    /**
     * 设置数据循环
     */
    private void setWheelViewCircle(List<?> list) {
        // Looping is turned on only above five entries, so six branches loop and five do not. A
        // null or empty list leaves the wheel's setting unchanged.
        if (list != null && list.size() > 0) {
            if (list.size() > 5) {
                wheelView.setCircle(true);
            } else {
                wheelView.setCircle(false);
            }
        }
    }

    /**
     * True after a successful branch query and reset by every city confirmation; only confirm
     * reads it, to choose its error message.
     */
    boolean isLoadBranches = false;
}
