/*
 * Activity owning one ProgressDialog with the customdialog layout. ShowcustomDialog needs onCreate
 * to have run first; the dialog ignores outside touches, and onDestroy dismisses it if it is still
 * showing.
 */
package com.garrilia.app.chemistpulse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

public class CustomDialog extends Activity {
	ProgressDialog dialog ;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    
		   dialog = new ProgressDialog(this);
	   }
	public void ShowcustomDialog()
	{
		
		// setContentView comes after show so the custom layout replaces the content the dialog
		// installs when first shown.
		dialog.show();
		dialog.setContentView(R.layout.customdialog);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	public void cancelDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	


	@Override
	protected void onDestroy() {
		cancelDialog();
		super.onDestroy();
	}
}
