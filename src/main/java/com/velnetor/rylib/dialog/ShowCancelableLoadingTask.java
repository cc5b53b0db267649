/*
 * Runnable that shows the shared loading dialog, or reuses it, with a caller-chosen cancelable
 * flag and a message. The dialog is found by its class-name tag, so an already-visible dialog is
 * updated instead of being shown twice.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.FragmentManager;

import com.velnetor.rylib.common.dialog.LoadingDialog;

class ShowCancelableLoadingTask implements Runnable{
   final DialogManager manager;
   final Activity activity;
   final boolean canCancel;
   final String message;
   ShowCancelableLoadingTask(DialogManager manager,
                             Activity activity,boolean canCancel,String message){
      this.manager = manager;
      this.activity = activity;
      this.canCancel = canCancel;
      this.message = message;
   }
   @Override
   public void run() {
     if(activity != null){
        FragmentManager fm = activity.getFragmentManager();
       if(fm != null ){
           // A null result means no loading dialog is attached, so a new one is shown under the
           // tag.
           LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(LoadingDialog.class.getName());
           if (loading == null) {
             loading = LoadingDialog.getInstance();
             loading.showAllowingStateLoss(fm);
           }
           // The flag and message are applied to the existing dialog as well as to a new one. This
           // lets a later call change what is displayed.
           loading.setCancelable(canCancel);
           loading.setMessage(message);
       }
     }
   }
}
