/*
 * Screen for taking an amount out of the wallet balance to a bound bank card. initData reads mode,
 * userId and token from the arguments and calls loadInfo, whose LoadInfoCallBack fills bankCards,
 * provinces, balanceLimit, charge and the card views. The Next button runs getDeposit, which
 * checks the amount against those values and opens either a fee confirmation (mode 0) or the
 * pay-password dialog. reqDeposit then submits the selected card, the branch and the password from
 * a GridPasswordView. selectedIndex and branchInfo are shared between the card sheet built by
 * converseModel, the branch picker and the submit, so changing one affects the others.
 */
package com.velnetor.rylib.wallet.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.base.BaseFragment;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.util.DisplayUtil;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.ImageLoader;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.dialog.CustomDialog;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.dialog.PayPasswordDialog;
import com.velnetor.rylib.wallet.bean.BranchInfo;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.BankCard;
import com.velnetor.rylib.wallet.http.model.Province;
import com.velnetor.rylib.wallet.ui.AddCardFirstActivity;
import com.velnetor.rylib.wallet.ui.SelectSubBankActivity;
import com.velnetor.rylib.wallet.ui.SetPayPwdActivity;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

import java.util.List;

public class DepositFragment extends BaseFragment {
    private ClearEditText moneyEdit;
    private TextView allMoneyView;
    TextView tipView;
    LinearLayout addCardLayout;
    LinearLayout bankCardLayout;
    LinearLayout subBankLayout;
    private TextView subBankNameView;
    ClearEditText redeemDescView;
    ImageView bankIconView;
    TextView cardNameView;
    TextView cardTypeView;
    TextView limitView;
    private View nextButton;
    /**
     * Set by selectedCard from the tapped row; the value 4 marks the add-card row.
     */
    private int selectedType = -1; //选择的支付类型
    /**
     * Index into bankCards for the card shown and submitted; LoadInfoCallBack resets it to 0 when
     * cards load.
     */
    int selectedIndex = 0;
    private String thirdToken;
    private String userId;
    private Dialog bottomDialog;
    private View dialogView;
    private LinearLayout payTypeContainer;
    /**
     * Stays -1 until initData reads it. In mode 0 the fee is shown and the amount must reach
     * charge; in mode 1 a branch must be chosen before submitting.
     */
    int mode = -1;
    /**
     * Fee text from the server. It is formatted into the tips and the fee dialog, and compared
     * with the amount in mode 0.
     */
    String charge;

    public static DepositFragment newInstance(int mode, String userId, String token) {
        DepositFragment depositFragment = new DepositFragment();
        Bundle bundle = new Bundle();
        // Mode is stored under the key "index", and initData reads it back with the same key.
        bundle.putInt("index", mode);
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", token);
        depositFragment.setArguments(bundle);
        return depositFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout._fragment_getdeposit;
    }

    @Override
    public void initView() {
        redeemDescView = (ClearEditText) rootView.findViewById(R.id.cet_get_money_time);
        moneyEdit = (ClearEditText) rootView.findViewById(R.id.cet_get_money);
        addCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_bankCard);
        bankIconView = (ImageView) rootView.findViewById(R.id.iv_bankIcon);
        cardNameView = (TextView) rootView.findViewById(R.id.tv_cardName);
        cardTypeView = (TextView) rootView.findViewById(R.id.tv_cardType);
        limitView = (TextView) rootView.findViewById(R.id.tv_limit);
        subBankLayout = (LinearLayout) rootView.findViewById(R.id.ll_sub_bank);
        overTipView = (TextView) rootView.findViewById(R.id.tv_over_tip);
        allMoneyView = (TextView) rootView.findViewById(R.id.tv_all_money);

        tipView = (TextView) rootView.findViewById(R.id.tv_tip);

        subBankNameView = (TextView) rootView.findViewById(R.id.tv_subBankName);
        nextButton = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        subBankLayout.setOnClickListener(this);
        allMoneyView.setOnClickListener(this);
        // Every keystroke in the amount field goes through DepositWatcher to checkOverMoney.
        moneyEdit.addTextChangedListener(new DepositWatcher(this));

    }

    /**
     * Only warns and never blocks input. It does nothing before balanceLimit has loaded or when
     * the text does not parse. With balanceLimit "200", typing 2, 25 and then 250 shows the toast
     * only on the third keystroke.
     */
    protected void checkOverMoney(CharSequence text) {
        if (!StringUtil.isEmpty(balanceLimit)) {
            Double moneyL = StringUtil.toDouble(text.toString());
            if (moneyL != null) {
                Double balanceL = Double.valueOf(balanceLimit);
                if (moneyL > balanceL) {
                    ToastUtil.showNoWaitToast(activity,  getString(R.string.get_deposit_over));
                }
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Without arguments mode, userId and thirdToken keep their defaults and loadInfo is not
        // called.
        if (bundle != null) {
            mode = bundle.getInt("index");
            thirdToken = bundle.getString("thirdToken");
            userId = bundle.getString("userId");
            // Mode 0 hides the branch row and shows the fee line. Other modes keep the branch row,
            // which LoadInfoCallBack makes visible in mode 1 once cards exist.
            if (mode == 0) {
                subBankLayout.setVisibility(View.GONE);
                overTipView.setVisibility(View.VISIBLE);
            } else {
                overTipView.setVisibility(View.INVISIBLE);
                tipView.setText(getString(R.string.deposit_tip));
            }
            // The loader is opened only in mode 0, but LoadInfoCallBack closes it in any mode.
            if (mode == 0) {
                DialogManager.getInstance().dialogLoading(activity, getString(R.string.loading));
            }
            loadInfo();
        }

    }

    //获取提现信息
    public void loadInfo() {
        WalletHttpManager.queryWithdrawInfo(userId, thirdToken, new LoadInfoCallBack(this));
    }

    TextView overTipView;
    List<BankCard> bankCards;
    List<Province> provinces;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {// 下一步
            // isFastClick filters repeated taps so a double tap cannot start two submissions.
            if (!ClickUtil.isFastClick()) {
                getDeposit();
            }
        } else if (id == R.id.ll_add_card) {//添加银行卡
            AddCardFirstActivity.intent(activity);
        } else if (id == R.id.ll_bankCard) {//选择银行卡
            showBottomDialog();
        } else if (id == R.id.iv_quit) {
            // iv_quit exists only inside the card sheet, whose listener is set in
            // showBottomDialog, so bottomDialog has already been created when this runs.
            bottomDialog.dismiss();
        } else if (id == R.id.ll_sub_bank) {
            SelectSubBankActivity.intent(activity);
        } else if (id == R.id.tv_all_money) {
            if (StringUtil.isValidAmount(balanceLimit)) {
                // Fills in the whole allowed amount. The cursor position uses the length of the
                // raw balanceLimit string, not of the formatted text.
                moneyEdit.setText(StringUtil.formatAmount(balanceLimit));
                moneyEdit.setSelection(String.valueOf(balanceLimit).length());
            }
        }
    }

    /**
     * Checks run in a fixed order: cards exist, then a branch in mode 1, then the amount is not
     * empty, does not end in ".", is not above balanceLimit, is above 0, and in mode 0 is not
     * below charge. Example with mode 0, charge "2" and balanceLimit "200": "250" is over, "1.5"
     * is too low, and "50" passes.
     */
    private void getDeposit() {
        if (bankCards != null && bankCards.size() > 0) {
            if (mode == 1 && branchInfo == null) {
                ToastUtil.showToast(activity, getString(R.string.no_sel_branch));
            } else {
                String amount = moneyEdit.getText().toString().trim();
                if (StringUtil.isEmpty(amount)) {
                    ToastUtil.showToast(activity, getString(R.string.no_input_amount_toast));
                } else if (amount.endsWith(".")) {
                    ToastUtil.showToast(activity, getString(R.string.jrmf_deposit_amount_format_error));
                } else if (Double.valueOf(amount) > Double.valueOf(balanceLimit)) {
                    ToastUtil.showNoWaitToast(activity,  getString(R.string.get_deposit_over));
                } else if (Double.valueOf(amount) <= 0) {
                    ToastUtil.showToast(activity, getString(R.string.input_amount_error));
                } else if (mode == 0 && Double.valueOf(amount.trim()) < Double.valueOf(charge.trim())) {
                    ToastUtil.showToast(activity,  getString(R.string.get_deposit_low));
                } else {
                    // isHasPwd is saved by LoadInfoCallBack. Only 0 sends the user to set a
                    // password (request value 7); -1 (never loaded) and other values go on to the
                    // dialogs.
                    int isHasPwd = PreferenceUtil.getInstance().getInt(activity, "isHasPwd", -1);
                    if (isHasPwd == 0) {
                        SetPayPwdActivity.intent(activity, 7);
                    } else {
                        if (mode == 0) {
                            showFeeDialog();
                        } else {
                            showDialog();
                        }
                    }
                }
            }
        } else {
            ToastUtil.showToast(activity,  getString(R.string.no_card_bind));
        }
    }

    CustomDialog feeDialog;

    /**
     * The fee text is formatted only when the dialog is first built, so later calls reuse the
     * charge value from that first call.
     */
    private void showFeeDialog() {
        if (feeDialog == null) {
            String fee = String.format( getString(R.string.charge_tip_dialog), charge);
            feeDialog = DialogManager.getInstance().dialogLeftAndRight(activity, fee,
                    getString(R.string.jrmf_quit), getString(R.string.jrmf_confirm),
                    new FeeConfirmListener(this));
        }
        feeDialog.show(activity.getSupportFragmentManager(), "input_pwd_error");
    }

    PayPasswordDialog passwordDialog;
    String balanceLimit;

    /**
     * The arguments are replaced on every call so the dialog shows the current amount; the
     * listener is attached only when the dialog is first created.
     */
    final void showDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 1);
            bundle.putString("money", moneyEdit.getText().toString().trim());
            passwordDialog.setArguments(bundle);
            passwordDialog.setListener(new PayPasswordListener(this));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 1);
            bundle.putString("money", moneyEdit.getText().toString().trim());
            passwordDialog.setArguments(bundle);
        }
        passwordDialog.show(activity.getSupportFragmentManager(), "input_pwd");
    }

    /**
     * The card comes from selectedIndex and the amount is read again from the field at submit
     * time.
     */
    final void reqDeposit(final GridPasswordView pswView) {
        BankCard bankCard = bankCards.get(selectedIndex);
        // Without a chosen branch, as in mode 0, all branch fields go out as empty strings.
        String provinceCode = branchInfo == null ? "" : branchInfo.provinceCode;
        String provinceName = branchInfo == null ? "" : branchInfo.provinceName;
        String cityCode = branchInfo == null ? "" : branchInfo.cityCode;
        String cityName = branchInfo == null ? "" : branchInfo.cityName;
        String subBankName = branchInfo == null ? "" : branchInfo.subBankName;

        DialogManager.getInstance().dialogLoading(activity, getString(R.string.loading));

        // mode + 1 is sent, so mode 0 is sent as 1 and mode 1 as 2.
        WalletHttpManager.submitWithdraw(userId, thirdToken, bankCard.bankCardNo, moneyEdit.getText()
                        .toString().trim(), mode + 1, provinceCode, provinceName, cityCode, cityName,
                subBankName, pswView.getPassWord(),new DepositCallBack(this,pswView));
    }

    //选择银行卡弹框
    public void showBottomDialog() {
        // The sheet is built once; later calls only rebuild its rows through converseModel, so the
        // check mark follows the current selectedIndex.
        if (bottomDialog == null) {
            bottomDialog = new Dialog(activity, R.style.Jrmf_ActionSheetDialogStyle);
            dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_select_pay_type, null);
            payTypeContainer = (LinearLayout) dialogView.findViewById(R.id.ll_paytype_container);
            TextView titleView = (TextView) dialogView.findViewById(R.id.tv_title);
            titleView.setText( getString(R.string.select_bank_card));
            dialogView.findViewById(R.id.iv_quit).setOnClickListener(this);
            converseModel();
            // dl_params is the window's own attribute object, so the height and width set on it
            // take effect through the setAttributes call.
            final WindowManager.LayoutParams dl_params = bottomDialog.getWindow().getAttributes();
            bottomDialog.setContentView(dialogView);
            Window dialogWindow = bottomDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // The sheet is 300dp tall and as wide as the screen, anchored to the bottom.
            dl_params.height = DisplayUtil.dp2px(activity, 300);
            dl_params.width = DisplayUtil.getScreenWidth(activity);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        } else {
            converseModel();
        }
        bottomDialog.show();
    }

    final void selectedCard(int selectedIconId, int index) {
        // Choosing a different card clears branchInfo and the branch text, so a branch picked for
        // the old card is not submitted with the new one.
        if (selectedIndex == index) {//选中的是同一个
        } else {
            branchInfo = null;
            subBankNameView.setText("");
        }
        // A negative index keeps the previous selection.
        if (index >= 0) {
            selectedIndex = index;
        }
        this.bottomDialog.dismiss();
        this.selectedType = selectedIconId;
        // Type 4 opens the add-card screen instead of showing a card.
        if (selectedType == 4) {//添加银行卡
            AddCardFirstActivity.intent(activity);
        } else {
            // Reads bankCards at index, not at selectedIndex.
            BankCard bankCard = bankCards.get(index);
            cardNameView.setText(LanguageUtil.isEnglish()?bankCard.enName:bankCard.bankName);
            cardTypeView.setText(String.format( getString(R.string.card_des), bankCard.bankCardNoDesc));
            if (StringUtil.isNotEmpty(bankCard.logo_url)) {
                ImageLoader.getInstance().display(bankIconView, bankCard.logo_url);
            }
        }

    }

    public List<Province> getProvinces() {
        return provinces;
    }

    int isSetPwd = 1;//是否设置了支付密码

    /**
     * Returns "" when there are no cards and resets a negative selectedIndex to 0 before reading.
     */
    public String getBankNo() {
        String bankNo = "";
        if (bankCards != null && bankCards.size() > 0) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            bankNo = bankCards.get(selectedIndex).bankNo;
        }
        return bankNo;
    }

    BranchInfo branchInfo;

    /**
     * The stored branch satisfies the mode-1 check in getDeposit and supplies the branch fields to
     * reqDeposit.
     */
    public void setBranchInfo(BranchInfo branchInfo) {
        this.branchInfo = branchInfo;
        subBankNameView.setText(branchInfo.subBankName);
    }

    /**
     * Clears the container and adds one 48dp row per card, with the check mark only on
     * selectedIndex. Each row's listener carries its own index.
     */
    private void converseModel() {
        payTypeContainer.removeAllViews();
        if (bankCards != null && bankCards.size() > 0) {

            for (int i = 0; i < bankCards.size(); i++) {
                BankCard bankCard = bankCards.get(i);
                RelativeLayout itemView = (RelativeLayout) View.inflate(activity, R.layout._item_select_pay_type, null);
                RelativeLayout bankCardLayout  = (RelativeLayout) itemView.findViewById(R.id.rl_pay_type);
                ImageView selectView = (ImageView) itemView.findViewById(R.id.iv_selected);
                ImageView bankLogoView = (ImageView) itemView.findViewById(R.id.iv_bankCardLogo);
                TextView cardNameView = (TextView) itemView.findViewById(R.id.tv_cardName);
                cardNameView.setText(String.format( getString(R.string.cardname_card_des), LanguageUtil.isEnglish()?bankCard.enName:bankCard.bankName, bankCard.bankCardNoDesc));
                if (StringUtil.isNotEmpty(bankCard.logo_url)) {
                    ImageLoader.getInstance().display(bankLogoView, bankCard.logo_url);
                }
                if (selectedIndex == i) {
                    selectView.setVisibility(View.VISIBLE);
                }
                bankCardLayout.setOnClickListener(new BankCardItemListener(this,i));
                payTypeContainer.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(activity, 48));
            }

            //添加银行卡布局
            RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout._item_new_card, null);
            RelativeLayout addCardLayout = (RelativeLayout) view.findViewById(R.id.rl_new_card);
            addCardLayout.setOnClickListener(new AddCardListener(this));
            payTypeContainer.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(activity, 48));
        }
    }

}
