/*
 * Turns a demand IQ element into a DemandIQ by walking pull-parser events until the closing demand
 * tag. The demand start tag supplies id, action, count and servertime; a verify action instead
 * takes the element's text as content and stops. Inside the element, business sets the counts, and
 * the online and offline flags decide which list each info merchant joins. The collected InStation
 * is attached when business closes.
 */
package com.qualarel.didi.client.xmpp;

import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.StringHelpUtil;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class DemandIQProvider implements IQProvider {

	public DemandIQProvider() {
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// instation is built throughout the walk but attached to demandiq only at the business end
		// tag; merchantDetailBean holds the info entry being read.
		DemandIQ demandiq = new DemandIQ();
		DemandIQ.InStation instation = new DemandIQ.InStation();
		MerchantDetailBean merchantDetailBean = null;

		// Set between the online start and end tags, and while set each info goes to onlines.
		// online takes priority if both flags are set, and an info outside both is read but
		// dropped.
		boolean isparseOnline = false;

		boolean isparseOffline = false;

		boolean done = false;
		int eventType = parser.getEventType();
		while (!done) {
			// elementName is read only inside the two tag branches, where start and end tags give
			// a non-null name.
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				Debug.d("xml", "start parse xml tag:" + elementName);
				if ((elementName.equals(DemandIQ.NODENAME))) {
					demandiq.setId(parser.getAttributeValue("", "id"));
					demandiq.setAction(DemandIQ.DemandAction.getAction(parser.getAttributeValue("", "action")));
					demandiq.setCount(parser.getAttributeValue("", "count"));
					demandiq.setServertime(parser.getAttributeValue("", "servertime"));
					if (demandiq.getAction() == DemandIQ.DemandAction.ACTION_VERIFY) {
						// nextText reads the text and leaves the parser on the closing demand tag,
						// so returning here ends at the element's end.
						demandiq.setContent(parser.nextText());
						return demandiq;
					} else {
						Debug.d("xml", "get parse demand action:" + demandiq.getAction() + " id:" + demandiq.getId());
					}
				}
				if ((elementName.equals("business"))) {
					// A missing or non-numeric "all" or "offline" attribute makes Integer.valueOf
					// throw, and the exception propagates out of parseIQ.
					instation.allCount = Integer.valueOf(parser.getAttributeValue("", "all")).intValue();
					instation.offlineCount = Integer.valueOf(parser.getAttributeValue("", "offline")).intValue();
				}
				if ((elementName.equals("online"))) {
					isparseOnline = true;
				}
				if ((elementName.equals("offline"))) {
					isparseOffline = true;
				}
				if ((elementName.equals("info"))) {
					merchantDetailBean = new MerchantDetailBean();
					// Each merchant takes the demand id as rId, so it relies on the demand tag
					// having been read before the business content.
					merchantDetailBean.setrId(demandiq.getId());
					merchantDetailBean.setMid(parser.getAttributeValue("", "id"));
					Debug.i("wu", "mid=" + parser.getAttributeValue("", "id"));
					merchantDetailBean.setAddress(parser.getAttributeValue("", "address"));
					merchantDetailBean.setMobile(parser.getAttributeValue("", "phone"));
					merchantDetailBean.setStars(parser.getAttributeValue("", "stars"));
					merchantDetailBean.setPhoto(parser.getAttributeValue("", "logo"));
					merchantDetailBean.setLatitude(StringHelpUtil.getDoubleString(parser.getAttributeValue("", "lat")));
					merchantDetailBean.setLongitude(StringHelpUtil.getDoubleString(parser.getAttributeValue("", "lon")));
					merchantDetailBean.setCompany(parser.getAttributeValue("", "company"));
					// nextText consumes the merchant name and stops on the info end tag, which
					// parser.next then moves past, so the end-tag branch never sees info. For
					// example, <online><info id="5">Shop</info></online> adds one merchant named
					// Shop with mid 5 to onlines.
					merchantDetailBean.setBusinessName(parser.nextText());
					if (isparseOnline) {
						instation.onlines.add(merchantDetailBean);
					} else if (isparseOffline) {
						instation.offlines.add(merchantDetailBean);
					}
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				Debug.d("xml", "end parse xml tag:" + elementName);
				// A demand element without a business child returns here with instation still
				// null.
				if ((DemandIQ.NODENAME.equals(elementName))) {
					return demandiq;
				}
				if ((elementName.equals("business"))) {
					demandiq.setInstation(instation);
				}
				if ((elementName.equals("online"))) {
					isparseOnline = false;
				}
				if ((elementName.equals("offline"))) {
					Debug.d("xml", "offline size:" + instation.offlines.size());
					isparseOffline = false;
				}
			}
			eventType = parser.next();
		}
		return demandiq;
	}

}
