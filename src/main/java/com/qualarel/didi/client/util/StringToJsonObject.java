package com.qualarel.didi.client.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream 转换为 byte数组 或 String 的工具类
 */
public class StringToJsonObject {
	
	//inputStream转换为byte数组
	public static byte[] getByte(InputStream is) throws IOException{
		// A null stream gives null; otherwise the stream is read to its end and then closed here.
		if(is != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = 0;
			int moveIndex = 0;
			// Bytes at or above 0x80 are dropped only at the start of the stream. For example, a
			// stream that begins with two such bytes and then '{' is written from index 2.
			while((len = is.read(buff)) != -1){
				//跳过缓冲区开头的负值字节
				for(int i = 0; i < len && baos.size() == 0; i++){
					if(buff[i] < 0){
						moveIndex++;
					}else{
						break;
					}
				}
				baos.write(buff, moveIndex, len - moveIndex);
				baos.flush();
				moveIndex = 0;
			}
			byte[] bs = baos.toByteArray();
			is.close();
			return bs;
		}else{
			return null;
		}
	}
	
	//inputstream转换为String
	public static String getString(InputStream is) throws IOException{
		if(is != null){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = 0;
		int moveIndex = 0;
		while((len = is.read(buff)) != -1){
			//跳过缓冲区开头的负值字节
			for(int i = 0; i < len && baos.size() == 0; i++){
				if(buff[i] < 0){
					moveIndex++;
				}else{
					break;
				}
			}
			baos.write(buff, moveIndex, len - moveIndex);
			baos.flush();
			moveIndex = 0;
		}
		baos.toByteArray();
		byte[] content = baos.toByteArray();
		// Decoded as UTF-8 and trimmed, so leading and trailing whitespace is lost. The same
		// skip at the stream's start as in getByte applies.
		String bs = new String(content,"utf-8").trim();
		is.close();
		return bs;
		}else{
			return null;
		}
	}
}
