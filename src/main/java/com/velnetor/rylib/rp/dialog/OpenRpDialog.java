/*
 * Shows a dialog for opening a red packet, built from its arguments bundle: initData reads the
 * ids, a key and an RpInfoModel, fills in the sender's avatar and name, and picks a view state
 * from envelopeStatus. Tapping the open button runs requestOpen, which sets the opening flag,
 * spins the button and hands itself to OpenRpCallback. That callback reads and writes this
 * dialog's package-visible fields and calls showNoRp or sendOpenedMessage. sendOpenedMessage posts
 * a directional RongIM message to the sender and dismisses the dialog.
 */
package com.velnetor.rylib.rp.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.base.BaseDialog;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.ImageLoader;
import com.velnetor.rylib.common.util.LoadingAnimation;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ViewUtil;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.rp.extend.SendUser;
import com.velnetor.rylib.rp.http.RedPacketHttp;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.rp.ui.RpDetailActivity;

import io.rong.imkit.RongIM;

public class OpenRpDialog extends BaseDialog {
    /**
     * These are the bundle keys read by initData, so whatever builds the arguments must use the
     * same strings.
     */
    private static final String J_USER_ID = "userId";
    private static final String J_THIRD_TOKEN = "thirdToken";
    private static final String J_ENVELOP_ID = "envelopeId";
    private static final String J_KEY = "key";
    private static final String J_RPINFO_MODEL = "rpInfoModel";

    /**
     * Read from the bundle and passed unchanged to RedPacketHttp.openRp.
     */
    private int key;
    String userId;
    String thirdToken;
    String envelopeId;
    /**
     * Starts as the model from the bundle and is replaced by OpenRpCallback with the reply from a
     * successful open.
     */
    RpInfoModel rpInfo;

    private ImageView closeView;
    private ImageView headerView;
    private TextView nameView;
    ImageView openView;
    TextView sendView;
    TextView tipView;
    private TextView noRpView;
    private TextView lookOthersView;
    /**
     * Set by requestOpen and cleared by OpenRpCallback on each reply or failure, so onClick
     * ignores open taps while a request is pending.
     */
    boolean opening = false;

    @Override
    public int getLayoutId() {
        return R.layout._dialog_open_rp;
    }

    @Override
    public void initView() {
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        headerView = (ImageView) rootView.findViewById(R.id.iv_header);
        openView = (ImageView) rootView.findViewById(R.id.iv_open_rp);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        sendView = (TextView) rootView.findViewById(R.id.tv_send_rp);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        noRpView = (TextView) rootView.findViewById(R.id.tv_no_rp);
        lookOthersView = (TextView) rootView.findViewById(R.id.tv_look_others);
    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(this);
        openView.setOnClickListener(this);
        lookOthersView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {

        // With no arguments bundle nothing is read or filled, and every view keeps its layout
        // state.
        if (bundle != null) {
            userId = bundle.getString(J_USER_ID);
            thirdToken = bundle.getString(J_THIRD_TOKEN);
            envelopeId = bundle.getString(J_ENVELOP_ID);
            key = bundle.getInt(J_KEY);
            rpInfo = (RpInfoModel) bundle.getSerializable(J_RPINFO_MODEL);

            // The avatar prefers the icon CurrentUser holds for the sender id and falls back to
            // rpInfo.avatar; with neither, the header image is left unchanged.
            if (StringUtil.isNotEmpty(CurrentUser.getUserIconById(SendUser
                    .sendUserId))) {
                ImageLoader.getInstance().display(headerView, CurrentUser.getUserIconById(SendUser
                        .sendUserId));
            } else if (StringUtil.isNotEmpty(rpInfo.avatar)) {
                ImageLoader.getInstance().display(headerView, rpInfo.avatar);
            }

            // The name likewise prefers CurrentUser's stored name for the sender and falls back to
            // rpInfo.username.
            String name = CurrentUser.getNameById(SendUser
                    .sendUserId);
            if (StringUtil.isEmpty(name)) {
                nameView.setText(rpInfo.username);
            } else {
                nameView.setText(name);
            }

            // Type 1 passes true to show the pin drawable beside the name, and any other type
            // passes false.
            if (rpInfo.type == 1) {
                ViewUtil.setDrawable(activity, nameView, R.drawable._ic_pin, true);
            } else {
                ViewUtil.setDrawable(activity, nameView, R.drawable._ic_pin, false);
            }

            int envelopeStatus = rpInfo.envelopeStatus;
            // Status 1, or any value outside 0 to 3, changes no views here.
            switch (envelopeStatus) {
                case 0:
                    showContent();
                    break;
                case 1:
                    break;
                case 2:
                    showExpired();
                    break;
                case 3:
                    showNoRp();
                    break;
            }
        }
    }

    /**
     * Package-visible so OpenRpCallback can call it after a reply, and the getActivity check skips
     * it once the dialog has been detached. For type 1 the look-others link keeps its current
     * visibility, while other types hide it.
     */
    final void showNoRp() {
        if (getActivity() != null) {
            noRpView.setVisibility(View.VISIBLE);
            if (rpInfo.type == 1) {// 拼手气
                noRpView.setText(getString(R.string.no_rp));
            } else {// 普通
                noRpView.setVisibility(View.VISIBLE);
                noRpView.setText(getString(R.string.no_rp_normal));
                lookOthersView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showExpired() {
        // GONE removes the link from the layout entirely, and the expiry text reuses the view that
        // shows the empty message.
        lookOthersView.setVisibility(View.GONE);
        noRpView.setVisibility(View.VISIBLE);
        noRpView.setText(getActivity().getString(R.string.rp_expire));
    }

    private void showContent() {
        // Look-others shows only when isSelf is 1 and type is 1. INVISIBLE otherwise still keeps
        // its space in the layout.
        if (rpInfo.isSelf == 1 && rpInfo.type == 1) {
            lookOthersView.setVisibility(View.VISIBLE);
        } else {
            lookOthersView.setVisibility(View.INVISIBLE);
        }
        openView.setVisibility(View.VISIBLE);
        sendView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(rpInfo.content);
    }

    @Override
    public void onClick(int i) {
        if (i == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (i == R.id.iv_open_rp) {
            // A tap while a request is pending, or one that ClickUtil judges too fast, is dropped.
            if (opening || ClickUtil.isFastClick()) return;
            requestOpen();
        } else if (i == R.id.tv_look_others) {
            // Mode 1 opens the detail screen with the ids and the sender's name and avatar, while
            // the callback uses mode 0 and passes the full model.
            RpDetailActivity.intent(activity, 1, userId, thirdToken, envelopeId, rpInfo.username,
                    rpInfo.avatar);
            dismissAllowingStateLoss();
        }
    }

    private void requestOpen() {
        // 请求结束前不再重复发起
        opening = true;
        // The animation is passed to the callback so it can cancel it when the reply comes, and
        // the INFINITE repeat keeps it spinning until then.
        LoadingAnimation loadingAnimation = new LoadingAnimation();
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        openView.startAnimation(loadingAnimation);

        RedPacketHttp.openRp(userId, thirdToken, key, envelopeId, rpInfo.username, rpInfo.avatar,
                new OpenRpCallback(this, loadingAnimation));
    }

    final void sendOpenedMessage(RpInfoModel rpInfo) {
        JrmfRedPacketOpenedMessage rpOpenedMessage;
        // When the current user is the sender, the message's first id is the current user's own
        // id; otherwise it is the sender id. Both branches send only to the sender, in SendUser's
        // conversation.
        if (StringUtil.isNotEmpty(CurrentUser.getUserId()) &&
                CurrentUser.getUserId().equals(SendUser.sendUserId)) {
            // The flag is "1" only when hasLeft is 0 and total is over 1. For example, hasLeft 0
            // with total 5 gives "1", while hasLeft 0 with total 1 gives "0".
            if (rpInfo.hasLeft == 0 && rpInfo.total > 1) {
                rpOpenedMessage = JrmfRedPacketOpenedMessage.obtain(CurrentUser.getUserId(), rpInfo.username, CurrentUser.getUserId
                        (), envelopeId, "1", CurrentUser.getName());
            } else {
                rpOpenedMessage = JrmfRedPacketOpenedMessage.obtain(CurrentUser.getUserId(), rpInfo.username, CurrentUser.getUserId
                        (), envelopeId, "0", CurrentUser.getName());
            }
            String[] toUserIds = {SendUser.sendUserId};
            // If RongIM.getInstance returns null no message is sent, but the dialog is still
            // dismissed below.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(SendUser.conversationType,
                        SendUser.targetId, rpOpenedMessage, toUserIds, null, null, null);
            }
        } else {
            if (rpInfo.hasLeft == 0 && rpInfo.total > 1) {
                rpOpenedMessage = JrmfRedPacketOpenedMessage.obtain(SendUser.sendUserId, rpInfo.username, CurrentUser.getUserId(),
                        envelopeId, "1", CurrentUser.getName());
            } else {
                rpOpenedMessage = JrmfRedPacketOpenedMessage.obtain(SendUser.sendUserId, rpInfo.username, CurrentUser.getUserId(),
                        envelopeId, "0", CurrentUser.getName());
            }


            String[] toUserIds = {SendUser.sendUserId};
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(SendUser.conversationType,
                        SendUser.targetId, rpOpenedMessage, toUserIds, null, null, null);
            }
        }

        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once the host has
        // saved its state, which can happen when this runs from a network reply.
        dismissAllowingStateLoss();
    }
}
