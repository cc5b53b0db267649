package com.dorrobex.rongyunui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.RongYunUI;
import com.dorrobex.rongyunui.fragment.ConversationFragmentEx;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.utils.AndroidBug5497Workaround;
import com.dorrobex.rongyunui.utils.Config;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationTestActivity extends FragmentActivity {
    private ConversationFragmentEx fragment;
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private RelativeLayout head;
    private Bundle mBundle;
    private String title;
    private Button mBtnLeft;
    private Drawable mBtnBackDrawable;
    private TextView mTitle;
    private Handler mHandler;
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UZResourcesIDFinder.getResLayoutID("conversation_test"));
        Intent intent = getIntent();
        // Without a data URI, the activity stays open with an empty layout and no fragment, and
        // mConverActivity is never set.
        if (intent == null || intent.getData() == null) {
            return;
        }
        RongYunUI.mConverActivity = this;

        mBundle = intent.getExtras();
        if (mBundle != null){
            // This flag is only logged; onBackPressed checks Config.isOpenConversation instead.
            boolean isOpenConversation = mBundle.getBoolean("isOpenConversation",false);
            Log.e("Tim",""+isOpenConversation);
        }


        if (MyConfig.statusBarAppearance){
            AndroidBug5497Workaround.assistActivity(this);
        }
        mTargetId = intent.getData().getQueryParameter("targetId");
        // The last path segment is upper-cased to match the enum constant, so a URI ending in
        // /conversation/group gives GROUP. An unknown segment makes valueOf throw
        // IllegalArgumentException, and onCreate fails.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");
        enterFragment(mConversationType, mTargetId);
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragmentEx();
        fragment.setTargetId(mTargetId);
        fragment.setConversationType(mConversationType);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(UZResourcesIDFinder.getResIdID("rong_content"), fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 修改Title内容
     * The title and left button are the conversation fragment's views, looked up once it shows.
     * @param title
     */
    public void setTitle(String title) {
        // Call this only after the fragment's layout with tv_title and btn_left is attached,
        // because the lookups are used without null checks.
        mTitle = (TextView) findViewById(UZResourcesIDFinder.getResIdID("tv_title"));
        mBtnLeft = (Button) findViewById(UZResourcesIDFinder.getResIdID("btn_left"));
        mBtnBackDrawable = getResources().getDrawable(UZResourcesIDFinder.getResDrawableID("ac_back_icon"));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
        mTitle.setText(title);
        mBtnLeft.setCompoundDrawables(mBtnBackDrawable, null, null, null);

    }

    public void onHeadLeftButtonClick(View v) {
        // Finishes directly, so unlike onBackPressed it sends no back event.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongYunUI.mConverActivity = null;
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first. The event is sent afterwards, and only when
        // backUZModuleContext is set and Config.isOpenConversation is true.
        super.onBackPressed();
        try{
            if (Config.backUZModuleContext != null && Config.isOpenConversation){
                JSONObject info = new JSONObject();
                info.put("eventType","back");
                info.put("targetId",mTargetId);
                Config.backUZModuleContext.success(info,false);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
