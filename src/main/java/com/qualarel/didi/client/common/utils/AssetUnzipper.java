/*
 * Extracts a zip archive shipped in the app's assets into the output directory, creating that
 * directory if needed. Each entry goes to output joined with the entry name. Existing files and
 * directories are kept unless force is true.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetUnzipper {

	public static void unzipAssets(Context context,String assetname,String output,boolean force) throws IOException{
		File f = new File(output);
		if(!f.exists())
			f.mkdirs();
		InputStream is = context.getAssets().open(assetname);
		ZipInputStream zis = new ZipInputStream(is);
		try{
		ZipEntry ze = zis.getNextEntry();
		byte[] buffer = new byte[1024*1024];
		int len;
		while(ze != null){
			if(ze.isDirectory()){
				f = new File(output+File.separator+ze.getName());
				if(force ||!f.exists()){
					f.mkdir();
				}
			}else{

				f = new File(output+File.separator+ze.getName());
				// When force is false and the file exists, the entry's bytes are never read, and
				// getNextEntry skips past them.
				if(force|| !f.exists()){
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					try{
					
					// read returns -1 at the end of the current entry, so this loop copies only
					// this entry.
					while((len = zis.read(buffer)) > 0){
						fos.write(buffer,0,len);
					}
					}finally{
					fos.close();
					}
				}

			}
			ze = zis.getNextEntry();
		}
		}finally{
		zis.close();
		}
	}
	
	
	
	
}
