/*
 * Stand-in for the RongCloud IM SDK's ConversationListAdapter (the SDK is not served): one row per
 * conversation that holds messages, by target id.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends ArrayAdapter<String> {

    public ConversationListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, targets());
    }

    private static List<String> targets() {
        List<String> targets = new ArrayList<String>();
        if (RongIM.getInstance() == null) {
            return targets;
        }
        for (Message message : RongIM.getInstance().getSentMessages()) {
            if (!targets.contains(message.getTargetId())) {
                targets.add(message.getTargetId());
            }
        }
        return targets;
    }
}
