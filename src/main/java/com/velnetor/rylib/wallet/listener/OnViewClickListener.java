package com.velnetor.rylib.wallet.listener;

import android.view.View;

/**
 * A screen that handles its views' clicks and names its layout.
 */
public interface OnViewClickListener extends View.OnClickListener {
    int getLayoutId();
}
