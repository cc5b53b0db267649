/*
 * Process-wide singleton that builds CustomDialog instances and schedules loading-dialog work. The
 * dialog builders only create and configure a dialog and leave showing it to the caller. The
 * loading methods wrap their arguments in Runnable tasks and post them to TaskExecutor. Those
 * tasks find the shared LoadingDialog by its class-name tag, so show and dismiss calls act on the
 * same dialog instance.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.content.Context;

import com.velnetor.rylib.common.dialog.LoadingDialog;
import com.velnetor.rylib.common.task.TaskExecutor;

/**
 * 功能描述: dialog处理类
 */

public class DialogManager {
    private DialogManager() {
    }
    private static DialogManager instance = null;
    /**
     * The class lock is taken on every call, not just the first, so concurrent first calls still
     * create only one instance.
     */
    public static DialogManager getInstance(){
        synchronized (DialogManager.class) {
            if (instance == null) {
                instance =  new DialogManager();
            }
        }
        return instance;
    }
    public CustomDialog dialogLeftAndRight(Context context,
                                         String content,
                                         String leftBtn,
                                         String rightBtn,
                                         CustomDialog.OnDialogClickListener listener){
        CustomDialog customDialog = CustomDialog.newInstance(content, leftBtn, rightBtn);
        customDialog.setListener(listener);
        return customDialog;
    }
    /**
     * Returns a CustomDialog built with its no-argument constructor, so no content or button text
     * is passed in.
     */
    public CustomDialog dialogLeftAndRight(Context context,CustomDialog.OnDialogClickListener listener){
        CustomDialog customDialog = new CustomDialog();
        customDialog.setListener(listener);
        return customDialog;
    }
    public void dialogLoading(Activity context,String msg){
        TaskExecutor.post(new ShowLoadingTask(this,context,msg));
    }

    public void dialogLoading(Activity context,String msg,boolean canCancel){
        TaskExecutor.post(new ShowCancelableLoadingTask(this,context,canCancel,msg));
    }

    /**
     * Unlike the other overloads, this one calls TaskExecutor.clearPending before posting its show
     * task.
     */
    public void dialogLoading(Activity context, String msg, LoadingDialog.LoadingListener listener){
        TaskExecutor.clearPending();
        TaskExecutor.post(new ShowLoadingWithListenerTask(this,context,listener,msg));
    }
    /**
     * Closing is also posted through TaskExecutor, so it runs in order after any show task posted
     * earlier.
     */
    public void dialogCloseLoading(final Activity context) {
        TaskExecutor.post(new DismissLoadingTask(this,context));
    }

}
