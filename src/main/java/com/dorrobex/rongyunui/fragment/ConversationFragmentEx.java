/*
 * Builds the chat screen's header on top of the RongCloud conversation fragment: title, back
 * arrow, optional subtitle bar, do-not-disturb icon and right-hand icons, styled from the shared
 * MyConfig, Config and TitleConfig values. Before onActivityCreated runs, the host must call
 * setConversationType and setTargetId, because every init step reads those two fields.
 * onActivityCreated then reads the "title" argument and runs the view, title, icon and
 * typing-listener setup in that order. Clicks on back or on a right icon report JSON events to the
 * module contexts held in MyConfig and Config. Typing-status changes arrive through a static
 * client listener and are posted to a Handler that rewrites the title.
 */
package com.dorrobex.rongyunui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.TitleConfig;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.utils.BasisImmerUtils;
import com.dorrobex.rongyunui.utils.Config;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云聊天界面
 */
public class ConversationFragmentEx extends ConversationFragment {
    /**
     * Comes from the "title" fragment argument; the literal string "null" makes a private chat
     * fall back to the cached user name.
     */
    private String title;
    private Drawable mBtnBackDrawable;
    private TextView mTitle;
    private Button mBtnLeft;
    /**
     * Created in initConversationListener on the thread running onActivityCreated; typing
     * callbacks post to it so title changes run on that thread.
     */
    private Handler mHandler;
    /**
     * Both this and mTargetId stay null unless the setters ran first; a null type makes
     * setActionBarTitle return without setting any title.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Only shown when the "dndIcon" option is on and the conversation is set to do-not-disturb.
     */
    private ImageView messageBlock;
    /** The fragment whose typing listener the client holds now. */
    private static ConversationFragmentEx typingFragment;

    /**
     * Message codes for mHandler: 0 restores the conversation's normal title, 1 and 2 show the
     * text or voice typing notice.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;

    /**
     * Title texts shown while the other side is typing text or recording voice.
     */
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout head = (RelativeLayout) getView().findViewById(UZResourcesIDFinder.getResIdID("layout_head"));
        RelativeLayout layout = (RelativeLayout) getView().findViewById(UZResourcesIDFinder.getResIdID("rl_sub"));
        Bundle bundle = getArguments();
        // The status-bar flag is also checked in initTitleView, which resizes the same head layout
        // to make room for the status bar.
        if (MyConfig.statusBarAppearance) {
            //设置沉浸式
            BasisImmerUtils.setImmerseLayout(getActivity(), head);
        }
        // Without arguments, title stays null and private or group chats fall back to the target
        // id.
        if (bundle != null){
            title = bundle.getString("title");
        }
        // Order matters: the views must be found before initTitle calls setTitle, and messageBlock
        // must be assigned before initMessageBlock's callback touches it.
        initTitleView();
        initTitle();
        initMessageBlock();//初始化会话免打扰图标
        initConversationListener();
    }

    /**
     * 初始化会话免打扰图标
     */
    private void initMessageBlock() {
        // The icon depends on both a module context and its "dndIcon" option defaulting to false;
        // otherwise the layout's own visibility is kept.
        if (MyConfig.moduleContext != null) {
            boolean isShowMessageBlockIcon = MyConfig.moduleContext.optBoolean("dndIcon", false);
            if (isShowMessageBlockIcon) {
                // The status is fetched asynchronously, so the icon may appear after the header is
                // already drawn.
                RongIM.getInstance().getConversationNotificationStatus(mConversationType, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            messageBlock.setVisibility(View.VISIBLE);
                        } else {
                            messageBlock.setVisibility(View.GONE);
                        }
                    }

                    // On failure the icon keeps whatever visibility the layout gave it.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    }

    private void initConversationListener() {
        // Every message returns true, so unknown codes are consumed and ignored rather than passed
        // on.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case SET_TARGET_ID_TITLE:
                        setActionBarTitle(mConversationType, mTargetId);
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        setTitle(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        setTitle(VoiceTypingTitle);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // This listener is set on the static RongIMClient, so each new fragment replaces the
        // listener of the previous one; onDestroy clears it.
        typingFragment = this;
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                // 当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (MyConfig.typingStatus) {
                    // Events for other conversations are dropped, since the listener is shared by
                    // the whole client.
                    if (type.equals(mConversationType) && targetId.equals(mTargetId)) {

                        // An empty set means nobody is typing any more, which restores the normal
                        // title through SET_TARGET_ID_TITLE.
                        int count = typingStatusSet.size();
                        // count表示当前会话中正在输入的用户数量
                        if (count > 0) {
                            Iterator<TypingStatus> iterator = typingStatusSet.iterator();
                            // Only the first typing status is examined, so with several typers the
                            // title follows whichever the iterator returns first.
                            TypingStatus status = iterator.next();
                            String objectName = status.getTypingContentType();

                            // The content type is compared with the object names declared in the
                            // MessageTag annotations of the text and voice message classes; any
                            // other type leaves the title unchanged.
                            MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                            MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                            // 匹配对方正在输入的是文本消息还是语音消息
                            if (objectName.equals(textTag.value())) {
                                //显示“对方正在输入”
                                mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                            } else if (objectName.equals(voiceTag.value())) {
                                //显示"对方正在讲话..."
                                mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                            }
                        } else {
                            mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                        }
                    }
                }
            }
        });
    }

    private void initTitleView() {
        mTitle = (TextView) getView().findViewById(UZResourcesIDFinder.getResIdID("tv_title"));
        mBtnLeft = (Button) getView().findViewById(UZResourcesIDFinder.getResIdID("btn_left"));
        mBtnBackDrawable = getResources().getDrawable(UZResourcesIDFinder.getResDrawableID("ac_back_icon"));
        // setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set
        // here before setTitle attaches it to mBtnLeft.
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
        messageBlock = (ImageView) getView().findViewById(UZResourcesIDFinder.getResIdID("iv_message_block"));
        ImageView iv_back = (ImageView) getView().findViewById(UZResourcesIDFinder.getResIdID("iv_back"));
        RelativeLayout head = (RelativeLayout) getView().findViewById(UZResourcesIDFinder.getResIdID("layout_head"));
        if (MyConfig.statusBarAppearance) {
            // With an immersive status bar, the head grows by the status bar height and takes that
            // height as top padding. For example, if dipToPix(48) gives 144 and the status bar is
            // 72 pixels, the head is 216 tall with 72 pixels of padding on top.
            int headHeight = UZUtility.dipToPix(48);
            int topPadding = BasisImmerUtils.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headHeight + topPadding);
            head.setPadding(0, topPadding, 0, 0);
            head.setLayoutParams(params);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The title and the DND icon are re-anchored with fixed top margins, and the icon is
            // placed right of the title by its view id, because the new LayoutParams replace the
            // layout's original rules.
            titleParams.topMargin = UZUtility.dipToPix(10);
            mTitle.setLayoutParams(titleParams);

            RelativeLayout.LayoutParams messageBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageBlockParams.topMargin = UZUtility.dipToPix(16);
            messageBlockParams.addRule(RelativeLayout.RIGHT_OF, mTitle.getId());
            messageBlockParams.rightMargin = UZUtility.dipToPix(5);
            messageBlock.setLayoutParams(messageBlockParams);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(UZUtility.dipToPix(48), RelativeLayout.LayoutParams.MATCH_PARENT);
            backParams.topMargin = UZUtility.dipToPix(0);
            iv_back.setLayoutParams(backParams);
        }
        // Tapping back first reports the "back" event, then closes the hosting activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback();
                getActivity().finish();
            }
        });
        // An empty object is substituted so the optString defaults apply: white title text and a
        // "#0099ff" header background.
        if (Config.conversationListNavigationBarJson == null) {
            Config.conversationListNavigationBarJson = new JSONObject();
        }
        String titleColor = Config.conversationListNavigationBarJson.optString("titleColor", "#fff");
        mTitle.setTextColor(UZUtility.parseCssColor(titleColor));

        head.setBackgroundColor(UZUtility.parseCssColor(Config.conversationListNavigationBarJson.optString("bgColor", "#0099ff")));

        String backImage = Config.conversationListNavigationBarJson.optString("backImage");
        // A custom back image replaces the arrow only when a non-empty path is given; the path is
        // used as given, without makeRealPath.
        if (!TextUtils.isEmpty(backImage)) {
            Bitmap bitmap = UZUtility.getLocalImage(backImage);
            iv_back.setImageBitmap(bitmap);
        }

        RelativeLayout rl_sub = (RelativeLayout) getView().findViewById(UZResourcesIDFinder.getResIdID("rl_sub"));
        TextView subTitle = (TextView) getView().findViewById(UZResourcesIDFinder.getResIdID("tv_sub_title"));
        Map<String, String> titlesMap = TitleConfig.getInstance().getTitlesMap();
        // The subtitle bar appears only when TitleConfig has an entry keyed by this conversation's
        // target id. Its height, colors and text size come from TitleConfig, and the bar is placed
        // below the head.
        if (titlesMap != null && titlesMap.containsKey(mTargetId)) {
            rl_sub.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(TitleConfig.getInstance().getBgHeight()));
            params.addRule(RelativeLayout.BELOW, head.getId());
            rl_sub.setLayoutParams(params);
            rl_sub.setBackgroundColor(UZUtility.parseCssColor(TitleConfig.getInstance().getBgColor()));

            subTitle.setText(titlesMap.get(mTargetId));
            subTitle.setTextColor(UZUtility.parseCssColor(TitleConfig.getInstance().getSubTitleColor()));
            subTitle.setTextSize(TitleConfig.getInstance().getSubTitleSize());
        }
    }

    /**
     * Sends {"eventType":"back","targetId":...} only when a back context exists and
     * Config.isOpenConversation is true. Both the back icon and the system back key call this, so
     * each route reports once.
     */
    private void callback() {
        try {
            if (Config.backUZModuleContext != null && Config.isOpenConversation) {
                JSONObject ret = new JSONObject();
                ret.put("eventType", "back");
                ret.put("targetId", mTargetId);
                Config.backUZModuleContext.success(ret, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        callback();
        // The event is sent before the superclass decides whether to consume the key.
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The typing listener is static: the fragment that set it last lets it go when it closes,
        // so the client holds no closed fragment and a newer one keeps its listener.
        if (typingFragment == this) {
            typingFragment = null;
            RongIMClient.setTypingStatusListener(null);
        }
    }

    @Override
    public void onReadReceiptStateClick(io.rong.imlib.model.Message message) {
    }

    private void initTitle() {
        setActionBarTitle(mConversationType, mTargetId);
        setRightButton();
    }

    /**
     * A single "rightIcon" wins over the "rightIcons" array, and with neither option the right
     * side stays empty. "isClose" makes any right-icon tap also finish the activity after the
     * event is reported.
     */
    private void setRightButton() {
        UZModuleContext moduleContext = MyConfig.moduleContext;
        try {
            if (moduleContext != null) {

                String rightPathButton = MyConfig.moduleContext.optString("rightIcon");
                JSONArray rightIcons = MyConfig.moduleContext.optJSONArray("rightIcons");
                final boolean isClose = MyConfig.moduleContext.optBoolean("isClose", false);
                if (!TextUtils.isEmpty(rightPathButton)) {
                    Button rightButton = (Button) getView().findViewById(UZResourcesIDFinder.getResIdID("btn_right"));
                    rightButton.setVisibility(View.VISIBLE);
                    if (MyConfig.statusBarAppearance) {
                        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(UZUtility.dipToPix(24), UZUtility.dipToPix(24));
                        rightParams.topMargin = UZUtility.dipToPix(12);
                        rightParams.rightMargin = UZUtility.dipToPix(5);
                        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rightButton.setLayoutParams(rightParams);
                    }
                    // The icon path is resolved through makeRealPath before loading, unlike the
                    // back image path.
                    Bitmap bitmap = UZUtility.getLocalImage(MyConfig.moduleContext.makeRealPath(rightPathButton));
                    rightButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (MyConfig.moduleContext != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("eventType", "right");
                                    // The single right button always reports tag 0.
                                    result.put("tag", 0);
                                    MyConfig.moduleContext.success(result, false);
                                    if (isClose) {
                                        getActivity().finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (rightIcons != null && rightIcons.length() > 0) {
                    LinearLayout ll_btns = (LinearLayout) getView().findViewById(UZResourcesIDFinder.getResIdID("ll_btns"));
                    if (MyConfig.statusBarAppearance) {
                        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ll_btns.setLayoutParams(llParams);
                    }
                    // Icons are added from the last array entry to the first, and each view's id
                    // is its array index, which becomes the reported tag. With ["a","b","c"], the
                    // views are added c, b, a with ids 2, 1, 0, so tapping "a" reports tag 0.
                    for (int i = rightIcons.length() - 1; i >= 0; i--) {
                        String path = rightIcons.getString(i);
                        Bitmap bitmap = UZUtility.getLocalImage(MyConfig.moduleContext.makeRealPath(path));
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setId(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UZUtility.dipToPix(24), LinearLayout.LayoutParams.MATCH_PARENT);
                        params.rightMargin = UZUtility.dipToPix(2);
                        imageView.setImageBitmap(bitmap);
                        ll_btns.addView(imageView, params);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (MyConfig.moduleContext != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("eventType", "right");
                                        result.put("tag", v.getId());
                                        MyConfig.moduleContext.success(result, false);
                                        if (isClose) {
                                            getActivity().finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Picks the title source by conversation type. Private and group chats use the stored title or
     * the target id, a chatroom uses the argument title, and discussion and public-service chats
     * load their names asynchronously. System, customer-service and other chats get fixed labels.
     */
    private void setActionBarTitle(Conversation.ConversationType conversationType, String mTargetId) {
        if (conversationType == null) {
            return;
        }
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setPrivateActionBar(mTargetId);
        } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            setGroupActionBar(mTargetId);
        } else if (conversationType.equals(Conversation.ConversationType.DISCUSSION)) {
            setDiscussionActionBar(mTargetId);
        } else if (conversationType.equals(Conversation.ConversationType.CHATROOM)) {
            setTitle(title);
        } else if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            setTitle("系统消息");
        } else if (conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
            setAppPublicServiceActionBar(mTargetId);
        } else if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            setPublicServiceActionBar(mTargetId);
        } else if (conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            setTitle("意见反馈");
        } else {
            setTitle("聊天");
        }
    }

    /**
     * An empty title shows the target id. The string "null" looks up the cached user name and
     * leaves the title untouched if the id is empty or no user is cached. Any other value is shown
     * as is.
     */
    private void setPrivateActionBar(String mTargetId) {
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("null")) {
                if (!TextUtils.isEmpty(mTargetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
                    if (userInfo != null) {
                        setTitle(userInfo.getName());
                    }
                }
            } else {
                setTitle(title);
            }
        } else {
            setTitle(mTargetId);
        }
    }

    private void setGroupActionBar(String mTargetId) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(mTargetId);
        }
    }

    private void setDiscussionActionBar(String mTargetId) {
        if (mTargetId != null) {
            // The discussion name arrives asynchronously; errors other than NOT_IN_DISCUSSION
            // leave the title unchanged.
            RongIM.getInstance().getDiscussion(mTargetId, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    setTitle(discussion.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (e.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION)) {
                        setTitle("不在讨论组中");
                        // After the title is replaced with the not-in-discussion notice, the
                        // activity's options menu is rebuilt.
                        getActivity().supportInvalidateOptionsMenu();
                    }
                }
            });
        } else {
            setTitle("讨论组");
        }
    }

    private void setAppPublicServiceActionBar(String mTargetId) {
        // With a null target id no request is made and the title stays as the layout set it;
        // request errors are likewise ignored.
        if (mTargetId != null)
            RongIM.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.APP_PUBLIC_SERVICE, mTargetId, new RongIMClient.ResultCallback<PublicServiceProfile>() {
                @Override
                public void onSuccess(PublicServiceProfile publicServiceProfile) {
                    setTitle(publicServiceProfile.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
    }

    private void setPublicServiceActionBar(String mTargetId) {
        if (mTargetId != null)
            RongIM.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.PUBLIC_SERVICE, mTargetId, new RongIMClient.ResultCallback<PublicServiceProfile>() {
                @Override
                public void onSuccess(PublicServiceProfile publicServiceProfile) {
                    setTitle(publicServiceProfile.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
    }

    /**
     * Used by every title path, including the typing notices. It also reattaches the bounded back
     * drawable to mBtnLeft on each call.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mBtnLeft.setCompoundDrawables(mBtnBackDrawable, null, null, null);
    }

    @Override
    public void onWarningDialog(String mark) {
        // Chat rooms, identified by a last URI path segment of "chatroom", never show the warning
        // dialog; other conversations get the superclass behaviour.
        if (getUri().getLastPathSegment().equals("chatroom")) {
            return;
        } else {
            super.onWarningDialog(mark);
        }
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        super.onSendToggleClick(v, text);
    }

    /**
     * Must be called before the fragment's view is created, since the subtitle lookup, title, DND
     * status and typing filter all read this id.
     */
    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.mConversationType = conversationType;
    }
}
