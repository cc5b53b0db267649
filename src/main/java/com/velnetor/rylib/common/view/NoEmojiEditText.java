/*
 * Adds one more input filter, after any filters the layout already set, that rejects a whole
 * insertion when any of its characters is a surrogate or of type OTHER_SYMBOL.
 */
package com.velnetor.rylib.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * An EditText that refuses input holding emoji (surrogate pairs and other symbols).
 */
public class NoEmojiEditText extends EditText {
    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked. For example, pasting two letters with one
                // emoji drops all three, because returning "" replaces the whole insertion while
                // null keeps it unchanged.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }
}
