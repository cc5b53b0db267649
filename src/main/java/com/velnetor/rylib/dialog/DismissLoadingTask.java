/*
 * Runnable that finds the loading dialog by its class-name tag in the activity's fragment manager
 * and dismisses it. It does nothing when the activity, manager or dialog is missing.
 */
package com.velnetor.rylib.dialog;

import android.app.Activity;
import android.app.FragmentManager;

import com.velnetor.rylib.common.dialog.LoadingDialog;

class DismissLoadingTask implements Runnable{
    final DialogManager manager;
    final Activity activity;
    DismissLoadingTask(DialogManager manager,Activity activity){
     this.manager = manager;
     this.activity = activity;
  }   
  @Override
  public void run() {
    if(activity != null){
       FragmentManager fm = activity.getFragmentManager();
    if(fm != null) {
          LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(LoadingDialog.class.getName());
          if (loading != null) {
             // dismissAllowingStateLoss lets the dismissal go through even after the activity has
             // saved its state.
             loading.dismissAllowingStateLoss();
         }
         }
    }
  }
}
