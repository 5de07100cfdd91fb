/*
 * Starts one upload request per image path. Each file is read into bytes and handed to its own
 * PersonalRequest together with a NoteUploadCallback, and the listener's onStart is called before
 * the first request. The counters live in static fields shared by every call.
 */
package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.common.cache.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadHelper {
	static int totalCount = 0;
	static int failCount = 0;
	static int successCount = 0;
	private static PersonalRequest uploader;
	
	public static void uploadImages(final List imagePaths,
									final UploadListener listener,
									String type)
	{
		// Each batch starts the shared static counters from zero.
		totalCount = 0;
		failCount = 0;
		successCount = 0;
		final ArrayList myImagePaths = new ArrayList<String>();
		myImagePaths.addAll(imagePaths);
		
		if(listener != null)
			listener.onStart();
		// totalCount ends equal to the list size; uploader holds only the request created last.
		for(int i=0; i<imagePaths.size(); i++){
			final String imagePath = (String)imagePaths.get(i);
			totalCount++;
			uploader =new PersonalRequest(new NoteUploadCallback(myImagePaths, imagePath, listener, imagePaths));
			byte[] images = BitmapUtils.fileToBytes((String) imagePaths.get(i));
			uploader.uploadImage(type,images);
		}
	}
	/**
	 * Removes every double quote, backslash and square bracket; for example ["a\/b"] becomes a/b.
	 */
	public static String stripQuotesAndBrackets(String input)
	{
		String result = input.replace("\"", "");
		result = result.replace("\\", "");
		result = result.replace("[", "");
		result = result.replace("]", "");
		return result;
	}
	
	public interface UploadListener{
		public void onStart();
		public void onUploaded(String originPath, String small, String middle, String big,String original);
		public void onAllUploaded(List attachments);
	}

}
