package com.velnetor.rylib.common.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the library's dialogs: inflates getLayoutId(), then calls initView, initListener and
 * initData with the arguments, in that order.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated against the container but not attached to it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views are found before listeners are set, and data come last, so initData can use both.
        // initData may receive null.
        initView();
        initListener();
        initData(getArguments());
        return rootView;
    }

    /**
     * Removes the dialog without throwing once the activity has saved its state; once removed,
     * nothing is left to do.
     */
    public void dismissAllowingStateLoss() {
        // Only an added dialog is removed, so a repeated call does nothing.
        // commitAllowingStateLoss loses the removal if state is restored.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
