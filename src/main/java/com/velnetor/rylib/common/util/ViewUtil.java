package com.velnetor.rylib.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Small view helpers.
 */
public class ViewUtil {
    /**
     * Shows the drawable right of the text, or removes it.
     */
    public static void setDrawable(Context context, TextView view, int drawableId, boolean show) {
        Drawable drawable = show ? context.getResources().getDrawable(drawableId) : null;
        // This sets all four slots, so any left, top or bottom drawable is cleared too.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
