/*
 * Shows or hides the soft keyboard for one EditText when run. The flag "1" forces the keyboard
 * open; any other flag hides it using the box's window token. PasswordInputDialog posts it with
 * postDelayed, so it runs on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

    final EditText edit;
    final String flag;

    ShowKeyboardTask(EditText edit,String flag) {
        super();
        this.edit = edit;
        this.flag = flag;
    }

    public void run() {
        InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(flag.equals("1")){
        	inputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);	
        }else{
        	inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        
    }
}
