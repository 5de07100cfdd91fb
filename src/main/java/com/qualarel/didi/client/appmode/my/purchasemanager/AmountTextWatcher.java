/*
 * Cleans up the amount typed into the activity's creditMadeEdit and then refreshes the total. It
 * strips leading zeros, cuts the text to two decimal places and adds a 0 before a leading dot. It
 * also puts the cursor back where the user expects it. All of this runs only while
 * activity.creditEnabled is true.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher{

    final PayOrderActivity activity;
    /**
     * The trimmed text from just before the edit, used after the edit to tell whether a dot has
     * just been typed.
     */
    String previousText;

    AmountTextWatcher(PayOrderActivity activity) {
        this.activity = activity;
        this.previousText = "";
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if(activity.creditEnabled){
            previousText = activity.creditMadeEdit.getText().toString().trim();
        }
	}

    public void afterTextChanged(Editable s) {
        if(activity.creditEnabled){
            // The flag is cleared while this watcher rewrites the field and set again at the end,
            // so its own setText calls skip the cleanup.
            activity.creditEnabled = false;
            String etxt = activity.creditMadeEdit.getText().toString().trim();
            int len = etxt.length();
            int selectedPosition = activity.creditMadeEdit.getSelectionStart();

            // strip leading zeros and keep at most two decimal places
            for(int i=0;i<len;i++){
                if((!etxt.startsWith("0.")) && etxt.startsWith("0")){
                    if(etxt.length()>=2){
                        etxt = etxt.substring(1,etxt.length());
                    }

                }

                if(etxt.contains(".")){
                    int sp = etxt.lastIndexOf(".");
                    if(etxt.length()>=(sp+3)){
                        etxt = etxt.substring(0,sp + 3);
                    }
                }
            }

            if(etxt.startsWith(".")){
                etxt = "0" + etxt;
                activity.creditMadeEdit.setText(etxt);
            }else{
                // Only writes back when the cleanup changed the text, so an edit that needs no
                // change leaves the field untouched.
                if(!etxt.equals(activity.creditMadeEdit.getText().toString().trim())){
                    activity.creditMadeEdit.setText(etxt);
                }
            }

            // Moves the cursor left by the number of characters removed, never below 0. For
            // example, a cursor at 7 in 007.456 lands at 7-(7-4)=3 in 7.45.
            int selectAdv = Math.max(0, selectedPosition - (len-etxt.length()));
            // When the edit adds the first dot, the cursor goes just after it so the decimals can
            // be typed next.
            if(!previousText.contains(".") && etxt.contains(".")){
                int ci = etxt.indexOf(".") + 1;
                activity.creditMadeEdit.setSelection(ci);
            }else{
                activity.creditMadeEdit.setSelection(selectAdv);
            }

            activity.refreshTotal();
            activity.creditEnabled = true;
        }
    }
}
