/*
 * Static shortcuts that resolve dimension, string, drawable and colour resource ids through the
 * application Context from ClientApplication.getApplication(). Callers therefore need no Context
 * of their own.
 */
package com.qualarel.didi.client.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qualarel.didi.client.ClientApplication;

/**
 * 读取xml文件中的数据
 */
public class XMLPropertyReader {

	/**
	 * 	获取dimen文件中某一条目
	 */
	public static int getDimenToPix(int id){
		Context context=ClientApplication.getApplication();
		// The dimension is converted to pixels for the current display density and rounded to a
		// whole number.
		int dpTopix = context.getResources().getDimensionPixelSize(id);
		return dpTopix;
	}
	
	/**
	 * 获取string文件中某一条目
	 */
	public static String getString(int id){
		Context context=ClientApplication.getApplication();
		return context.getResources().getString(id);
	}
	
	/*
	 * 获取Drawable文件中某一条目
	 */
	public static Drawable getDrawable(int RId){
		Context context=ClientApplication.getApplication();
		Drawable drawable=context.getResources().getDrawable(RId);
		return drawable;
	}
	
	/*
	 * 获取Color文件中某一条目
	 */
	public static int getColor(int RId){
		Context context=ClientApplication.getApplication();
		int color=context.getResources().getColor(RId);
		return color;
	}
	
}
