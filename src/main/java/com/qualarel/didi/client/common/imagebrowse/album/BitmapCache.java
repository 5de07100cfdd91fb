/*
 * Declares the ImageLoadListener interface that the adapters' callbacks implement, along with a
 * static weak-keyed map and a Handler.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.app.Activity;
import android.os.Handler;

import java.util.WeakHashMap;

public class BitmapCache extends Activity {
	
	public final String className = getClass().getSimpleName();
   
	public static WeakHashMap bitmapRefs = new WeakHashMap();
	
	public Handler handler = new Handler();
	
	public interface ImageLoadListener {
	}

}
