/*
 * Inflates the title bar layout into itself and paints the title bar colour. It keeps the back
 * view and the title text, which screens reach through getIvBack() and setTitle().
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * The wallet screens' title bar: a back control (id iv_back) and a title.
 */
public class TitleBar extends RelativeLayout {
    private final View backView;
    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.core_title_bar, this);
        setBackgroundColor(getResources().getColor(R.color.title_bar_color));
        backView = findViewById(R.id.iv_back);
        // If the layout lacks tv_title, titleView is null and setTitle() fails.
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public View getIvBack() {
        return backView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
