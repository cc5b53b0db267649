/*
 * Handles the reply to the submit request built in DepositFragment.reqDeposit. Both callbacks
 * close the loading dialog first and then act only while the fragment is attached. On success it
 * refreshes an open MyWalletActivity, dismisses the password dialog and finishes the activity. On
 * a server error it shows the server message and clears the entered password so the user can type
 * it again.
 */
package com.velnetor.rylib.wallet.fragment;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;
import com.velnetor.rylib.wallet.manager.ActivityStack;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

class DepositCallBack extends ModelHttpCallBack<BaseModel> {
    final DepositFragment fragment;
    final GridPasswordView pswView ;
    DepositCallBack(DepositFragment fragment,GridPasswordView pswView){
        this.fragment = fragment;
        this.pswView = pswView;
    }
    @Override
    public void onSuccess(BaseModel result) {
        DialogManager.getInstance().dialogCloseLoading(fragment.activity);
        // getString and the toasts below need the fragment attached, so a reply that arrives after
        // the fragment is gone only closes the loader.
        if (!fragment.isAdded()){
            return;
        }

        if (result == null) {
            ToastUtil.showToast(fragment.activity, fragment.getString(R.string.net_error_l));
        } else {
            if (result.isSuccess()) {
                // The wallet screen is looked up on the activity stack and may not be open, hence
                // the null check.
                MyWalletActivity myWalletActivity = ActivityStack.getInstance().getActivity(MyWalletActivity
                        .class);
                if (myWalletActivity != null) {
                    myWalletActivity.refresh();
                }
                ToastUtil.showToast(fragment.activity,  fragment.getString(R.string.jrmf_deposit_success));
                fragment.passwordDialog.dismiss();
                fragment.activity.finish();
            } else {
                ToastUtil.showToast(fragment.activity, result.respmsg);
                pswView.clearPassword();
            }
        }
    }

    @Override
    public void onFail(String msg) {
        DialogManager.getInstance().dialogCloseLoading(fragment.activity);
        if (fragment.isAdded()) {
            ToastUtil.showToast(fragment.activity,  fragment.getString(R.string.net_error_l));
        }
    }
}
