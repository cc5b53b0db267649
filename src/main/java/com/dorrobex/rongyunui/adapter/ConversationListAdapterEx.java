/*
 * Converts the script's settings into the module's conversation list screen for the IM kit's
 * standard list adapter.
 */
package com.dorrobex.rongyunui.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The module's conversation list adapter.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {
    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
