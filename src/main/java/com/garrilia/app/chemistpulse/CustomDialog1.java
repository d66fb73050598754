/*
 * Activity holding three ProgressDialogs, each shown with its own layout (customdialog1,
 * customdialog2, customdialog3) by a matching Show method and hidden by a matching cancel method.
 * The dialogs are built in onCreate, so the Show methods need it to have run first. onDestroy
 * dismisses any still showing so none outlives the activity's window.
 */
package com.garrilia.app.chemistpulse;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CustomDialog1 extends AppCompatActivity {
	ProgressDialog dialog ;
	ProgressDialog dialog1;
	ProgressDialog dialog2;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    
		   dialog = new ProgressDialog(this);
		   dialog1 = new ProgressDialog(this);
		   dialog2 = new ProgressDialog(this);
	   }
	public void ShowcustomDialog()
	{
		// show comes before setContentView so the custom layout replaces the dialog's own content;
		// Back can cancel it, an outside touch cannot.
		dialog.show();
		dialog.setContentView(R.layout.customdialog1);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	public void cancelDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	public void ShowcustomDialog1()
	{
		dialog1.show();
		dialog1.setContentView(R.layout.customdialog2);
		dialog1.setIndeterminate(true);
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
	}
	public void cancelDialog1(){
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
	}
	public void ShowcustomDialog2()
	{
		dialog2.show();
		dialog2.setContentView(R.layout.customdialog3);
		dialog2.setIndeterminate(true);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
	}
	public void cancelDialog2(){
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		cancelDialog();
		cancelDialog1();
		cancelDialog2();
		super.onDestroy();
	}
}
