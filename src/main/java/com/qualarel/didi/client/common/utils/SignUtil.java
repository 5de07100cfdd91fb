/*
 * Builds a request signature from a parameter map. Each entry becomes "key=value", with a null
 * value turned into an empty string. The pairs are sorted in natural string order by the TreeSet
 * and each is followed by "&". A fixed token pair is appended at the end, and the result is hashed
 * with CryptoUtils.hash and upper-cased.
 */
package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.payment.pay.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

public class SignUtil {
	@SuppressWarnings("unchecked")
	public static Object getSign(Map params) {
		TreeSet treeSet = new TreeSet();
		if (params != null) {
			Set set = params.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				try {
					// An entry whose key or value is not a String throws ClassCastException here;
					// the error is printed and the entry is left out of the signature.
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					if (null == value) {
						value = "";
					}
					// Sorting is done on the whole "key=value" string; for example {b=1, a=2}
					// gives "a=2&b=1&".
					treeSet.add(key + "=" + value);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		StringBuffer sb = new StringBuffer();
		Iterator treeSetIterator = treeSet.iterator();
		while (treeSetIterator.hasNext()) {
			sb.append((String) treeSetIterator.next());
			sb.append("&");
		}
		// the signing token is kept out of the log
		Logger.debug("getSig", "---" + sb.toString());
		// Every pair already ends with "&", so the token pair completes the string; for a null or
		// empty map, only the token pair is hashed.
		sb.append("token=YOUR_SIGN_TOKEN");
		String sig = CryptoUtils.hash(sb.toString()).toUpperCase();
		Logger.debug("getSig", "---" + sig);
		return sig;
	}
}
