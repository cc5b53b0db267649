/*
 * Runnable that shows the shared loading dialog with a LoadingListener, or reuses the one already
 * present. It makes the dialog cancelable and sets the message.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.FragmentManager;

import com.velnetor.rylib.common.dialog.LoadingDialog;

class ShowLoadingWithListenerTask implements Runnable{
   final DialogManager manager;
   final Activity activity;
   final LoadingDialog.LoadingListener listener;
   final String message;
   ShowLoadingWithListenerTask(DialogManager manager,
                               Activity activity,LoadingDialog.LoadingListener listener,String message){
     this.manager = manager;
     this.activity = activity;
     this.listener = listener;
     this.message = message;
   }
   @Override
   public void run() {
     if(activity != null ){
       FragmentManager fm = activity.getFragmentManager();
          if(fm != null){
            LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(LoadingDialog.class.getName());
            if (loading == null) {
              // The listener is used only when a new dialog is created. If a tagged dialog already
              // exists, it keeps whatever listener it was built with.
              loading = LoadingDialog.getInstance(listener);
              loading.showAllowingStateLoss(fm);
            }
            loading.setCancelable(true);
            loading.setMessage(message);
          }
     }
   }
}
