package com.dorrobex.rongyunui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a translucent status bar the window no longer resizes for the soft keyboard; this keeps the
 * content's height at the visible part of the window.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private final ViewGroup.LayoutParams params;
    private int usableHeight;

    /**
     * Call this after setContentView, because it resizes the content frame's first child.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = content.getLayoutParams();
        // The listener is never removed, so it lasts as long as the view.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The content starts at the window top under the translucent bar, so bottom is its usable
        // height. With a 1920 px screen and an 800 px keyboard, that is 1120.
        int height = visible.bottom;
        // requestLayout causes another global layout; without this check each pass would start the
        // next.
        if (height != usableHeight) {
            params.height = height;
            content.requestLayout();
            usableHeight = height;
        }
    }
}
