/*
 * Stand-in for the RongCloud IM SDK's ConversationFragment (the SDK is not served): shows the app's
 * "conversation_fragment" layout for the conversation its URI names.
 */
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(UZResourcesIDFinder.getResLayoutID("conversation_fragment"), container, false);
    }

    /** rong://<package>/conversation/<type>?targetId=<id> */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** True when the fragment handled back itself; it never does. */
    public boolean onBackPressed() {
        return false;
    }

    public void onWarningDialog(String mark) {
        new AlertDialog.Builder(getActivity()).setMessage(mark).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Sends text to everyone in the conversation. */
    public void onSendToggleClick(View v, String text) {
        Conversation.ConversationType type =
                Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        RongIM.getInstance().sendDirectionalMessage(type, uri.getQueryParameter("targetId"),
                TextMessage.obtain(text), null, null, null, null);
    }

    /** Read receipts are not shown here. */
    public void onReadReceiptStateClick(Message message) {
    }
}
