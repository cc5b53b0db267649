/*
 * Defines the lifecycle that the library's fragments build on. When the fragment is attached it
 * records its activity. When its view is created it inflates the layout into rootView and then
 * calls the three init hooks, so each hook sees the views created by the one before it.
 */
package com.velnetor.rylib.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the library's fragments: inflates getLayoutId(), then calls initView, initListener and
 * initData with the arguments, in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    public FragmentActivity activity;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle bundle);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Recorded at attach time so that the init hooks can already use activity.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // container only provides layout parameters.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        // getArguments() is null when no arguments were set, so initData must accept null.
        initData(getArguments());
        return rootView;
    }
}
