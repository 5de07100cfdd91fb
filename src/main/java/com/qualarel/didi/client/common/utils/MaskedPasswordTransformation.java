/*
 * Shows every character of a password field as '●' while keeping the real length, so the view
 * draws one dot per typed character. subSequence wraps the matching slice of the real text, so
 * sub-ranges stay masked too.
 */
package com.qualarel.didi.client.common.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {
	public MaskedPasswordTransformation() {
	}

	public CharSequence getTransformation(CharSequence pwd, View view) {
 		return new MaskedCharSequence(pwd);    
	}
	
	private class MaskedCharSequence  implements CharSequence {
		private CharSequence text;
		public MaskedCharSequence(CharSequence pwd) {
			text = pwd;
		}
		
		public char charAt(int index) {
			return '●';
		}
		
		public int length() {
			return text.length();
		}
		
		public CharSequence subSequence(int start, int end) {
			return new MaskedCharSequence(text.subSequence(start, end)); 
		}
	}
	
}
