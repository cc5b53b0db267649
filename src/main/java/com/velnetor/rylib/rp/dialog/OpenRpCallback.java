/*
 * Handles the server reply to an open request started by OpenRpDialog. It stops the spinning
 * open-button animation and clears the dialog's opening flag so the button can be tapped again. It
 * then shows the empty state, opens the detail screen, or shows an error toast. It writes straight
 * into the dialog's package-visible fields and views, so the dialog must have run initView before
 * a reply arrives.
 */
package com.velnetor.rylib.rp.dialog;

import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.LoadingAnimation;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.rp.ui.RpDetailActivity;

class OpenRpCallback extends ModelHttpCallBack<RpInfoModel> {
    final OpenRpDialog dialog;
    final LoadingAnimation animation;

    OpenRpCallback(OpenRpDialog dialog, LoadingAnimation animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    @Override
    public void onSuccess(RpInfoModel rpInfoModel) {
        handleRpInfo(rpInfoModel);
    }

    public void handleRpInfo(RpInfoModel rpInfoModel) {
        // Returns before touching any view when the host activity is closing, and in that case the
        // opening flag is left set.
        if (dialog.activity.isFinishing()) return;

        animation.cancel();
        dialog.opening=false;

        if (rpInfoModel == null) {
            // The isAdded check guards getString, which needs the fragment attached to its host.
            if (dialog.isAdded()) {
                ToastUtil.showToast(dialog.activity, dialog.getString(R.string.net_weekly));
            }
            return;
        }

        if (rpInfoModel.isSuccess()) {
            dialog.rpInfo = rpInfoModel;
            // Status 3 hides the open, send and tip views and switches the dialog to the empty
            // message instead of leaving it.
            if (rpInfoModel.envelopeStatus == 3) {
                dialog.openView.setAnimation(null);
                dialog.openView.setVisibility(View.INVISIBLE);
                dialog.sendView.setVisibility(View.INVISIBLE);
                dialog.tipView.setVisibility(View.INVISIBLE);
                dialog.showNoRp();
            } else {
                // Any other status opens the detail screen first, and only status 0 also sends the
                // opened message, which then dismisses the dialog.
                RpDetailActivity.intent(dialog.activity, 0, rpInfoModel, dialog.userId, dialog
                        .thirdToken, dialog.envelopeId);
                if (rpInfoModel.envelopeStatus == 0) {// 领取成功
                    dialog.sendOpenedMessage(rpInfoModel);
                } else if (dialog.isAdded()) {// 已领取
                    ToastUtil.showToast(dialog.activity, dialog.getString(R.string.has_grab_rp));
                    dialog.dismissAllowingStateLoss();
                }
            }
        } else {
            if (dialog.isAdded()) {
                ToastUtil.showToast(dialog.activity, rpInfoModel.respmsg);
            }
        }
    }

    @Override
    public void onFail(String errMsg) {
        if (dialog.activity.isFinishing()) return;

        animation.cancel();
        dialog.opening=false;
        if (dialog.isAdded()) {
            ToastUtil.showToast(dialog.activity, dialog.getString(R.string.net_weekly));
        }
    }
}
