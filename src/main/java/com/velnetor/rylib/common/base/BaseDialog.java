package com.velnetor.rylib.common.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velnetor.rylib.common.dialog.BaseDialogFragment;

/**
 * A BaseDialogFragment that keeps its activity and hands clicks on by view id.
 */
public abstract class BaseDialog extends BaseDialogFragment {
    public FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A support fragment's activity is a FragmentActivity.
        this.activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        // Subclasses handle clicks by view id alone.
        onClick(v.getId());
    }

    public abstract void onClick(int id);
}
