/*
 * Parses a coupon IQ child element into a CouponIQ; CouponManager registers this provider. It
 * scans pull-parser events from the current one until it meets the "coupon" start tag, copies that
 * tag's id, type and servertime attributes, and returns at once.
 */
package com.qualarel.didi.client.xmpp;

import com.qualarel.didi.client.debug.Debug;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class CouponProvider implements IQProvider {
	private static final String tag = "CouponProvider";

	public CouponProvider() {
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		CouponIQ couponIQ = new CouponIQ();
		boolean done = false;
		int eventType = parser.getEventType();
		Debug.d(tag, "start parse xml");
		// Only start and end tags are examined, and every other event is skipped by parser.next. A
		// "coupon" end tag returns the object unfilled, and a missing attribute leaves its field
		// null, since getAttributeValue returns null in that case.
		while (!done) {
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				Debug.d(tag, "start parse xml");
				if (elementName.equals("coupon")) {
					couponIQ.setId(parser.getAttributeValue("", "id"));
					couponIQ.setTypeName(parser.getAttributeValue("", "type"));
					couponIQ.setServerTime(parser.getAttributeValue("", "servertime"));
					return couponIQ;
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("coupon".equals(elementName)) {
					return couponIQ;
				}
			}
			eventType = parser.next();
		}
		return couponIQ;
	}
}
