/*
 * Downloads one image over HTTP GET, using a fresh client for each call, and decodes the response
 * body into a Bitmap. It returns null for a non-200 status, a missing entity, an undecodable body
 * or any exception.
 */
package com.qualarel.didi.client.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpBitmapFetcher {
	public static Bitmap fetch(String url) {
		Bitmap bitmap = null;
		
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// no bitmap for a non-OK status
			} else {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = null;
					try {
						is = entity.getContent();
						FilterInputStream fis = new SkippingInputStream(
								is);
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeStream(fis);
					} finally {
						if (is != null) {
							is.close();
						}
						entity.consumeContent();
					}
				}
			}
		} catch (java.io.IOException e) {
			// Any failure aborts the request, and the finally block below shuts down the client's
			// connection manager on every path.
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return bitmap;
	}

	static class SkippingInputStream extends FilterInputStream {

		public SkippingInputStream(InputStream in) {
			super(in);
		}

		/**
		 * Keeps skipping until the requested count is reached. When the wrapped stream skips
		 * nothing, it reads one byte to tell a stall from end of stream, and at the end it returns
		 * the count actually skipped. A request for 10 where the stream skips 4, then 0 (one byte
		 * read), then 5 returns 10.
		 */
		@Override
		public long skip(long total) throws IOException {
			long bytesRead = 0;
			while (bytesRead < total) {
				long result = in.skip(total - bytesRead);
				if (result == 0) {
					if (read() < 0) {
						break;
					}
					result = 1;
				}
				bytesRead += result;
			}
			return bytesRead;
		}
	}
}
