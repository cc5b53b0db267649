package com.velnetor.rylib.common.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * The shared loading dialog: a progress indicator and a message. It is attached under the tag
 * LoadingDialog.class.getName(), so callers find it again by that tag.
 */
public class LoadingDialog extends DialogFragment {
    private LoadingListener listener;
    private String message;
    private TextView messageView;

    /**
     * Without a listener, cancelling only closes the dialog.
     */
    public static LoadingDialog getInstance() {
        return new LoadingDialog();
    }

    public static LoadingDialog getInstance(LoadingListener listener) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Adds the dialog under its tag at once, so a following lookup by tag finds it.
     */
    public void showAllowingStateLoss(FragmentManager fm) {
        // This is a framework DialogFragment, so it takes the framework FragmentManager, not the
        // support one.
        fm.beginTransaction().add(this, LoadingDialog.class.getName()).commitAllowingStateLoss();
        // Runs the add now, so findFragmentByTag right after this call returns the dialog.
        fm.executePendingTransactions();
    }

    /**
     * Kept for the view when it does not exist yet.
     */
    public void setMessage(String message) {
        // A message set before the view exists is applied in onCreateView.
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_dialog_loading, container, false);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        // A null message shows empty text.
        messageView.setText(message);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a user cancel reaches the listener; dismissing in code does not.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface LoadingListener {
        /** The user cancelled the dialog. */
        void onCancel();
    }
}
