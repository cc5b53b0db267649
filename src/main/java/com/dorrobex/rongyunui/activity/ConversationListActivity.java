package com.dorrobex.rongyunui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.R;
import com.dorrobex.rongyunui.TitleConfig;
import com.dorrobex.rongyunui.adapter.ConversationListAdapterEx;
import com.dorrobex.rongyunui.utils.Config;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class ConversationListActivity extends FragmentActivity {
    /**
     * Set once by initConversationList; when non-null, the URI has already been built and is not
     * rebuilt.
     */
    private ConversationListFragment mConversationListFragment = null;
    private boolean isDebug = true;
    private String mTitle;
    private ArrayList<String> mConversationTypes;
    private ArrayList<String> mCollectionTypes;
    private Conversation.ConversationType[] mConversationsTypes = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UZResourcesIDFinder.getResLayoutID("conversationlist"));
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            // The result is discarded; an intent without a data URI skips it.
            if (intent.getData() != null) {
                intent.getData().getQueryParameter("title");
            }
            // Either list is null when its extra is absent; initConversationList checks for both
            // null and empty before use.
            mConversationTypes = intent.getStringArrayListExtra("conversationTypes");
            mCollectionTypes = intent.getStringArrayListExtra("collectionTypes");
        }
        // Both steps also run for a null intent; the lists then stay null and the default URI is
        // built.
        initView();
        enterFragment();
    }
    private void initView(){
        // The header text comes from the static TitleConfig.TITLE, not the title extra. An empty
        // TITLE keeps the layout's own text and skips the title color.
        TextView tvTitle = (TextView) findViewById(UZResourcesIDFinder.getResIdID("tv_title"));
        RelativeLayout ll_layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        final ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationListActivity.this.finish();
            }
        });
        if (!TextUtils.isEmpty(TitleConfig.TITLE)){
            tvTitle.setText(TitleConfig.TITLE);
            // titleColor falls back to #fff when the JSON lacks it, and it is applied only
            // together with a non-empty TITLE.
            if (Config.conversationListNavigationBarJson != null){
                String titleColor = Config.conversationListNavigationBarJson.optString("titleColor","#fff");
                tvTitle.setTextColor(UZUtility.parseCssColor(titleColor));
            }

        }
        // With no navigation-bar JSON, the header keeps its layout background and back icon;
        // otherwise bgColor falls back to #d1d1d1.
        if (Config.conversationListNavigationBarJson != null){
            String bgColor = Config.conversationListNavigationBarJson.optString("bgColor","#d1d1d1");
            ll_layout_head.setBackgroundColor(UZUtility.parseCssColor(bgColor));
            // optString without a default gives an empty string for a missing key, so the layout's
            // back icon is kept.
            String backImage = Config.conversationListNavigationBarJson.optString("backImage");
            if (!TextUtils.isEmpty(backImage)){
                Bitmap bitmap = UZUtility.getLocalImage(backImage);
                iv_back.setImageBitmap(bitmap);
            }
        }

    }
    private void enterFragment() {
        Fragment fragment = initConversationList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(UZResourcesIDFinder.getResIdID("rong_content"), fragment);
        // commitAllowingStateLoss lets the add proceed even after state has been saved, but the
        // add can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
    private Fragment initConversationList() {
        // Reusing the cached fragment keeps the first URI; later changes to the type lists are
        // ignored.
        if (mConversationListFragment != null) {
            return mConversationListFragment;
        }
        ConversationListFragment listFragment = new ConversationListFragment();
        listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));
        Uri uri;
        Uri.Builder uriBuilder = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon();
        uriBuilder.appendPath("conversationlist");
        // Four cases follow: both lists given, only conversationTypes, only collectionTypes, or
        // neither.
        if (mConversationTypes != null && mConversationTypes.size() > 0) {
            // Each listed type's parameter is true only if collectionTypes also names it. For
            // example, types [PRIVATE, GROUP] with collections [GROUP] add the PRIVATE name with
            // false and the GROUP name with true.
            if (mCollectionTypes != null && mCollectionTypes.size()>0){
                for (int i=0;i<mConversationTypes.size();i++){
                    String type = mConversationTypes.get(i);
                    // String matching is exact and case-sensitive, so "private" goes to the
                    // default branch.
                    switch (type){
                        case "PRIVATE":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                                    mCollectionTypes.contains("PRIVATE") ? "true" : "false");
                            break;
                        case "GROUP":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.GROUP.getName(),
                                    mCollectionTypes.contains("GROUP") ? "true" : "false");
                            break;
                        case "DISCUSSION":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                                     mCollectionTypes.contains("DISCUSSION") ? "true" : "false");
                            break;
                        case "CHATROOM":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(),
                                    mCollectionTypes.contains("CHATROOM") ? "true" : "false");
                            break;
                        case "APPSERVICE":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                                    mCollectionTypes.contains("APPSERVICE") ? "true" : "false");
                            break;
                        case "SYSTEM":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(),
                                    mCollectionTypes.contains("SYSTEM") ? "true" : "false");
                            break;
                        // An unrecognised type string adds a PRIVATE parameter. If PRIVATE is also
                        // listed, Uri.Builder appends that parameter twice.
                        default:
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                                    mCollectionTypes.contains("PRIVATE") ? "true" : "false");
                            break;
                    }
                }
                uri = uriBuilder.build();
            } else{
                // Without collection types, fixed flags apply: GROUP and DISCUSSION are true, and
                // every other listed type, including unrecognised ones mapped to PRIVATE, is
                // false.
                for (int j=0;j<mConversationTypes.size();j++){
                    String type = mConversationTypes.get(j);
                    switch (type){
                        case "PRIVATE":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                                    "false");
                            break;
                        case "GROUP":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.GROUP.getName(),
                                    "true");
                            break;
                        case "DISCUSSION":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                                    "true");
                            break;
                        case "CHATROOM":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(),
                                            "false");
                            break;
                        case "APPSERVICE":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                                    "false");
                            break;
                        case "SYSTEM":
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(),
                                    "false");
                            break;
                        default:
                            uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                                    "false");
                            break;
                    }
                }
                uri = uriBuilder.build();
            }

        } else{
            // With no type list, all six type parameters are added, each true only if
            // collectionTypes names it.
            if (mCollectionTypes != null && mCollectionTypes.size() >0) {
                uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                        mCollectionTypes.contains("PRIVATE") ? "true" : "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.GROUP.getName(),
                        mCollectionTypes.contains("GROUP") ? "true" : "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(),
                        mCollectionTypes.contains("CHATROOM") ? "true" : "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                        mCollectionTypes.contains("APPSERVICE") ? "true" : "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(),
                        mCollectionTypes.contains("SYSTEM") ? "true" : "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                        mCollectionTypes.contains("DISCUSSION") ? "true" : "false");
                uri = uriBuilder.build();
            }else{
                // With neither list, all six are added: PRIVATE, GROUP and DISCUSSION true,
                // CHATROOM, APPSERVICE and SYSTEM false.
                uriBuilder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                        "true");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.GROUP.getName(),
                        "true");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(),
                        "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                        "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(),
                        "false");
                uriBuilder.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                        "true");
                uri = uriBuilder.build();
            }

        }

        listFragment.setUri(uri);
        // Caching here is what makes the null check at the top return this same instance on later
        // calls.
        mConversationListFragment = listFragment;
        return listFragment;
    }

}
