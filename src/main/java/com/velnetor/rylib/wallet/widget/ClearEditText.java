/*
 * Text and focus changes both decide whether the right compound slot holds the clear drawable, and
 * a released touch over that slot empties the field. The touch check reads only whether the slot
 * is filled.
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velnetor.rylib.R;

/**
 * An EditText that shows a clear mark at its end while focused and not empty; tapping it empties
 * the field.
 */
public class ClearEditText extends EditText {
    private Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(R.drawable.core_ic_clear);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set once
        // here to its own size.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClear(hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the whole right padding strip. In a 300 px wide field with 40 px total
        // right padding, a release at x 260 or more clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    // Called from the superclass constructor too, before clear is set.
    private void showClear(boolean show) {
        setCompoundDrawables(null, null, show ? clear : null, null);
    }
}
