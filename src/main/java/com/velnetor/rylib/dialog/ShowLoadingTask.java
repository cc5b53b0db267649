/*
 * Runnable that shows the shared loading dialog, or reuses the one already tagged in the fragment
 * manager. It always makes the dialog cancelable and sets the message.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.FragmentManager;

import com.velnetor.rylib.common.dialog.LoadingDialog;

class ShowLoadingTask implements Runnable{
   final DialogManager manager;
   final Activity activity;
   final String message;
   ShowLoadingTask(DialogManager manager,Activity activity,String message){
     this.manager = manager;
     this.activity = activity;
     this.message = message;
   }

   @Override
   public void run() {
      if(activity != null ){
        FragmentManager fm = activity.getFragmentManager();
          if(fm != null){
            LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(LoadingDialog.class.getName());
            if (loading == null) {
              loading = LoadingDialog.getInstance();
              loading.showAllowingStateLoss(fm);
            }
            // This overrides any cancelable flag set earlier by ShowCancelableLoadingTask on the
            // same dialog.
            loading.setCancelable(true);
            loading.setMessage(message);
          }
      }
   }
}
