/*
 * Parses a demand IQ from an XML pull stream into a DemandIQ by walking events until the demand
 * element closes. The demand element's attributes fill the IQ, and a verify action returns at once
 * with the element's text. Inside business, each info element becomes a merchant bean. It is filed
 * into the online or offline list according to which wrapper element is open at that moment. The
 * business block is attached to the IQ when its end tag is reached.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.StringUtils2;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DemandIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DemandIQ demand = new DemandIQ();
		DemandIQ.DemandBusiness business = new DemandIQ.DemandBusiness();
		// Starts from the parser's current event instead of advancing first, so the tag the parser
		// already sits on is handled in the first pass.
		int eventType = parser.getEventType();
		// These flags record whether parsing is inside an online or an offline element. They
		// decide which list an info entry joins.
		boolean online = false;
		boolean offline = false;
		while (true) {
			String tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				Logger.logDebug("xml", "start parse xml tag:" + tag);
				if (tag.equals("demand")) {
					demand.setDemandId(parser.getAttributeValue("", "id"));
					demand.setAction(DemandIQ.DemandAction.fromValue(parser
							.getAttributeValue("", "action")));
					demand.setCount(parser.getAttributeValue("", "count"));
					demand.setServerTime(parser.getAttributeValue("",
							"servertime"));
					demand.setSid(parser.getAttributeValue("", "sid"));

					if (demand.getAction() == DemandIQ.DemandAction.ACTION_VERIFY) {
						// nextText consumes the text and the demand end tag, so this return
						// happens before the END_TAG branch could see demand close.
						demand.setVerifyText(parser.nextText());

						return demand;
					} else {
						Logger.logDebug("xml", "get parse demand action:"
								+ demand.getAction() + " id:"
								+ demand.getDemandId());

					}
				}

				if (tag.equals("business")) {
					business.allCount = Integer.valueOf(parser
							.getAttributeValue("", "all"));
					business.offlineCount = Integer.valueOf(parser
							.getAttributeValue("", "offline"));
				}

				if (tag.equals("online")) {
					online = true;
				}
				if (tag.equals("offline")) {
					offline = true;
				}

				if (tag.equals("info")) {
					MerchantDetailBean merchant = new MerchantDetailBean();
					// Each merchant carries the demand id taken earlier from the enclosing demand
					// element.
					merchant.setDid(demand.getDemandId());
					merchant.setMid(parser.getAttributeValue("", "id"));

					Logger.logInfo("wu",
							"mid=" + parser.getAttributeValue("", "id"));

					merchant.setAddress(parser.getAttributeValue("", "address"));
					merchant.setPhone(parser.getAttributeValue("", "phone"));
					merchant.setRating(parser.getAttributeValue("", "stars"));
					merchant.setMerchantLogo(parser.getAttributeValue("", "logo"));
					merchant.setLatitude2(StringUtils2
							.defaultZeroAmount(parser.getAttributeValue("",
									"lat")));
					merchant.setLongitude2(StringUtils2
							.defaultZeroAmount(parser.getAttributeValue("",
									"lon")));
					merchant.setCompany(parser.getAttributeValue("", "company"));
					// nextText moves the parser to the info end tag, and attributes can only be
					// read at a start tag. So every attribute must be read before this call.
					merchant.setIntro(parser.nextText());
					// online is checked first. An info element outside both wrappers is built but
					// added to neither list.
					if (online) {
						business.onlineMerchants.add(merchant);
					} else if (offline) {
						business.offlineMerchants.add(merchant);
					}

				}

				break;
			case XmlPullParser.END_TAG:

				Logger.logDebug("xml", "end parse xml tag:" + tag);
				// Closing demand ends parsing. The business block is present only if its end tag
				// came before this point.
				if ("demand".equals(tag)) {
					return demand;
				}

				if (tag.equals("business")) {
					demand.setBusiness(business);
				}

				if (tag.equals("online")) {
					online = false;
				}
				if (tag.equals("offline")) {
					Logger.logDebug("xml", "offline size:"
							+ business.offlineMerchants.size());
					offline = false;
				}

				break;
			default:
				break;
			}

			// Advance one event. The loop ends only through one of the returns or an exception
			// from the parser.
			eventType = parser.next();

		}
	}

}
