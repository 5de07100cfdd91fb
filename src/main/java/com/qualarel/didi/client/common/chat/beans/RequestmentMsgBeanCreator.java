/*
 * Rebuilds RequestmentMsgBean demand messages from a Parcel: the common message header, the
 * service, vehicle and route fields, option strings, then a nested merchant list and two trailing
 * strings. createFromParcel and newArray forward to the typed readFromParcel and createArray.
 */
package com.qualarel.didi.client.common.chat.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class RequestmentMsgBeanCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {

		return readFromParcel(source);
	}

	public Object[] newArray(int size) {

		return createArray(size);
	}

	public RequestmentMsgBean readFromParcel(Parcel source) {
		RequestmentMsgBean test = new RequestmentMsgBean();
		// After type the next value is serviceName; no _id int is read here as the other message
		// creators do, so the write side must leave it out too.
		test.setMsgid(source.readString());
		test.setContent(source.readString());
		test.setMsgtime(source.readString());
		test.setMsgtype(source.readString());
		test.setReadstate(source.readInt());
		test.setType(source.readInt());

		test.setServiceName(source.readString());
		test.setIcon(source.readString());
		// status and sid are the only ints after the header; all later scalar fields are strings.
		test.setStatus(source.readInt());
		test.setSid(source.readInt());
		test.setUserid(source.readString());
		test.setBrandid(source.readString());
		test.setModelid(source.readString());
		test.setDetailid(source.readString());
		test.setMileage(source.readString());

		test.setCity(source.readString());
		test.setLocation(source.readString());
		test.setLongitude(source.readString());
		test.setLatitude(source.readString());
		test.setDemandtime(source.readString());

		test.setEndcity(source.readString());
		test.setEndlocation(source.readString());
		test.setEndlongitude(source.readString());
		test.setEndlatitude(source.readString());
		test.setEndtime(source.readString());

		test.setIshandling(source.readString());
		test.setIstodoor(source.readString());
		test.setIsdriver(source.readString());
		test.setCartype(source.readString());
		test.setBudget(source.readString());

		test.setImageArray(source.readString());
		test.setCategory(source.readString());
		test.setRemark(source.readString());
		test.setVoice(source.readString());
		test.setPayment(source.readString());

		test.setPass(source.readString());
		test.setTruck(source.readString());
		test.setInsure(source.readString());
		test.setBelong(source.readString());
		test.setTimes(source.readString());
		test.setLabel(source.readString());
		test.setIspush(source.readString());
		test.setBrandname(source.readString());
		test.setModelname(source.readString());
		test.setDetailname(source.readString());

		// readList appends into the list passed in and uses this creator's class loader to find
		// the Merchant creator. The list sits between detailname and midDing in the stream, so it
		// must be written at that same point.
		List<RequestmentMsgBean.Merchant> merchantsList=new ArrayList<RequestmentMsgBean.Merchant>();
		source.readList(merchantsList, getClass().getClassLoader());
		test.setMerchantsList(merchantsList);
		test.setMidDing(source.readString());
		test.setIsOneToOneDemand(source.readString());
		return test;
	}

	public RequestmentMsgBean[] createArray(int size) {

		return new RequestmentMsgBean[size];
	}
}
