/*
 * Base activity that adds each instance to the application's activities list on creation. It also
 * creates a non-cancelable progress dialog, which getData shows. The back key is routed through
 * back(), which subclasses can override, and the Menu key is consumed. Subclasses supply onClick.
 */
package com.dranebex.hfbapp.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dranebex.hfbapp.application.HFBAppApplication;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public DefineProgressDialog dialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HFBAppApplication.instance must already be set when any activity is created, or this
		// line fails.
		HFBAppApplication.instance.activities.add(this);
		dialog = new DefineProgressDialog(this);
		// Because the dialog is non-cancelable, the back key cannot dismiss it; subclasses must
		// hide it themselves.
		dialog.setCancelable(false);
	}

    protected void onStart(){
    	super.onStart();
	}

	protected void onResume(){
    	super.onResume();
	}

    protected void getData(){
        // Both getData overloads only show the dialog; subclasses override them to load data and
        // are expected to dismiss the dialog when done.
        dialog.show();
    }

    protected void getData(int index,int num){
        dialog.show();
    }

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A back key event whose action is not ACTION_DOWN matches neither of the first two
		// branches, so it goes to super.onKeyDown.
		boolean handled = true;
		
		// 返回键交给back()处理，Menu键被屏蔽
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			back();
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			handled = true;
		}else { 
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	public void back() {
		finish();
	}

}
