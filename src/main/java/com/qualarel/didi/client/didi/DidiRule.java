/*
 * Translates a numeric service id, carried as a decimal string, into display text from the
 * application's string resources: a time label, a short name, a service name and a combined name.
 * getSid and getServiceNameFromClassName derive the id or name from whether a URL or class name
 * contains the simple name of DidiBuyCar or DidiSellCar. Every lookup compares the sid against the
 * int constants rendered with + "", so callers must pass plain decimal text such as "24"; "024" or
 * " 24" match nothing. Each method fetches the application's resources on every call and keeps no
 * state.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

/**
 * 滴滴规则类
 */
public class DidiRule {

	/**
	 * The ids are not contiguous (no 2, 3, 5 to 19 or 36), so they cannot serve as array indexes;
	 * the methods below map each one to a resource index explicitly.
	 */
	public static final int KUAI_DI = 1;
	public static final int ZU_CHE = 4;
	public static final int HUO_YUN = 20;
	public static final int BAN_JIA = 21;
	public static final int LUN_TAI = 22;
	public static final int CAR_BUY = 23;
	public static final int CAR_SELL = 24;
	public static final int CHE_XIAN = 25;
	public static final int NIAN_SHEN = 26;
	public static final int DA_DIAN = 27;
	public static final int MEN_PIAO = 28;
	public static final int TICKET_MOVIE = 29;
	public static final int YANCHANG_HUI = 30;
	public static final int TICKET_PLANE = 31;
	public static final int HOTEL = 32;
	public static final int MEI_RONG = 33;
	public static final int UPKEEP = 34;
	public static final int MAINTAIN = 35;
	public static final int ZHUAN_CHE = 37;
	public static final int CHE_DAI = 38;
	public static final int GUO_HU = 39;
	public static final int WEI_ZHANG = 40;

	/**
	 * Returns "" when neither class name appears, and throws NullPointerException for a null URL.
	 */
	public static String getSid(String requestUrl) {

		String sid = "";
		// The buy check runs first, so a URL containing both simple names yields "23".
		if (requestUrl.contains(DidiBuyCar.class.getSimpleName())) {
			sid = CAR_BUY + "";
		} else if (requestUrl.contains(DidiSellCar.class.getSimpleName())) {
			sid = CAR_SELL + "";
		}
		return sid;
	}

	/**
	 * Integer division truncates: 720 gives 12 and 90 gives 1.
	 */
	public static int getHour(int min) {
		return min == 0 ? 0 : min / 60;
	}

	/**
	 * Builds the label as a number followed by the localized hour or minute unit string.
	 */
	public static String getSaveTime(String sid) {
		String hour = ClientApplication.getApplication().getString(
				R.string.didirule_hour);
		String minute = ClientApplication.getApplication().getString(
				R.string.didirule_minute);
		// Default for sids with no branch below, such as UPKEEP, MAINTAIN, ZHUAN_CHE, CHE_DAI,
		// GUO_HU, WEI_ZHANG or an unknown value: "0" plus the hour unit.
		String time = "0" + hour;
		if (sid.equals(KUAI_DI + "")) {
			time = 30 + minute;
		} else if (sid.equals(ZU_CHE + "")) {
			time = 30 + minute;
		} else if (sid.equals(HUO_YUN + "")) {
			// getHour(720) yields 12, so these ids get "12" plus the hour unit.
			time = getHour(720) + hour;
		} else if (sid.equals(BAN_JIA + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(CAR_BUY + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(CAR_SELL + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(LUN_TAI + "")) {
			time = 30 + minute;
		} else if (sid.equals(DA_DIAN + "")) {
			time = 30 + minute;
		} else if (sid.equals(CHE_XIAN + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(NIAN_SHEN + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(MEN_PIAO + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(TICKET_MOVIE + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(YANCHANG_HUI + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(TICKET_PLANE + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(HOTEL + "")) {
			time = getHour(720) + hour;
		} else if (sid.equals(MEI_RONG + "")) {
			time = getHour(720) + hour;
		}
		return time;
	}

	/**
	 * Several ids share an entry of didirule_psips; the indexes used run from 0 to 5, so the array
	 * needs at least six items or ArrayIndexOutOfBoundsException follows. An unmatched sid returns
	 * "".
	 */
	public static String getFirstNameFromSid(String sid) {
		String name = "";
		String[] resultArray = ClientApplication.getApplication()
				.getResources().getStringArray(R.array.didirule_psips);

		// Groups by index: 0 for KUAI_DI; 1 for HUO_YUN, BAN_JIA, ZU_CHE and ZHUAN_CHE; 2 for
		// LUN_TAI, DA_DIAN, MEI_RONG, UPKEEP and MAINTAIN; 3 for the car buy and sell ids; 4 for
		// CHE_XIAN, NIAN_SHEN, CHE_DAI, GUO_HU and WEI_ZHANG; 5 for the remaining ticket and hotel
		// ids.
		if (sid.equals(KUAI_DI + "")) {
			name = resultArray[0];
		} else if (sid.equals(HUO_YUN + "")) {
			name = resultArray[1];
		} else if (sid.equals(BAN_JIA + "")) {
			name = resultArray[1];
		} else if (sid.equals(LUN_TAI + "")) {
			name = resultArray[2];
		} else if (sid.equals(DA_DIAN + "")) {
			name = resultArray[2];
		} else if (sid.equals(ZU_CHE + "")) {
			name = resultArray[1];
		} else if (sid.equals(CAR_BUY + "")) {
			name = resultArray[3];
		} else if (sid.equals(CAR_SELL + "")) {
			name = resultArray[3];
		} else if (sid.equals(CHE_XIAN + "")) {
			name = resultArray[4];
		} else if (sid.equals(NIAN_SHEN + "")) {
			name = resultArray[4];
		} else if (sid.equals(MEN_PIAO + "")) {
			name = resultArray[5];
		} else if (sid.equals(TICKET_MOVIE + "")) {
			name = resultArray[5];
		} else if (sid.equals(YANCHANG_HUI + "")) {
			name = resultArray[5];
		} else if (sid.equals(TICKET_PLANE + "")) {
			name = resultArray[5];
		} else if (sid.equals(HOTEL + "")) {
			name = resultArray[5];
		} else if (sid.equals(MEI_RONG + "")) {
			name = resultArray[2];
		} else if (sid.equals(UPKEEP + "")) {
			name = resultArray[2];
		} else if (sid.equals(MAINTAIN + "")) {
			name = resultArray[2];
		} else if (sid.equals(ZHUAN_CHE + "")) {
			name = resultArray[1];
		} else if (sid.equals(CHE_DAI + "")) {
			name = resultArray[4];
		} else if (sid.equals(GUO_HU + "")) {
			name = resultArray[4];
		} else if (sid.equals(WEI_ZHANG + "")) {
			name = resultArray[4];
		}
		return name;
	}

	/**
	 * Gives each of the 22 ids its own entry in didirule_sips, indexes 0 to 21, so the array must
	 * hold at least 22 items.
	 */
	public static String getServiceNameFromSid(String sid) {
		String name = "";
		String[] sips = ClientApplication.getApplication().getResources()
				.getStringArray(R.array.didirule_sips);

		// The index follows the branch order, not the id value: ZU_CHE (4) reads index 5 and
		// CAR_BUY (23) reads index 6. Inserting or reordering entries in the resource shifts every
		// later mapping.
		if (sid.equals(KUAI_DI + "")) {
			name = sips[0];
		} else if (sid.equals(HUO_YUN + "")) {
			name = sips[1];
		} else if (sid.equals(BAN_JIA + "")) {
			name = sips[2];
		} else if (sid.equals(LUN_TAI + "")) {
			name = sips[3];
		} else if (sid.equals(DA_DIAN + "")) {
			name = sips[4];
		} else if (sid.equals(ZU_CHE + "")) {
			name = sips[5];
		} else if (sid.equals(CAR_BUY + "")) {
			name = sips[6];
		} else if (sid.equals(CAR_SELL + "")) {
			name = sips[7];
		} else if (sid.equals(CHE_XIAN + "")) {
			name = sips[8];
		} else if (sid.equals(NIAN_SHEN + "")) {
			name = sips[9];
		} else if (sid.equals(MEN_PIAO + "")) {
			name = sips[10];
		} else if (sid.equals(TICKET_MOVIE + "")) {
			name = sips[11];
		} else if (sid.equals(YANCHANG_HUI + "")) {
			name = sips[12];
		} else if (sid.equals(TICKET_PLANE + "")) {
			name = sips[13];
		} else if (sid.equals(HOTEL + "")) {
			name = sips[14];
		} else if (sid.equals(MEI_RONG + "")) {
			name = sips[15];
		} else if (sid.equals(UPKEEP + "")) {
			name = sips[16];
		} else if (sid.equals(MAINTAIN + "")) {
			name = sips[17];
		} else if (sid.equals(ZHUAN_CHE + "")) {
			name = sips[18];
		} else if (sid.equals(CHE_DAI + "")) {
			name = sips[19];
		} else if (sid.equals(GUO_HU + "")) {
			name = sips[20];
		} else if (sid.equals(WEI_ZHANG + "")) {
			name = sips[21];
		}
		return name;
	}

	/**
	 * Uses exactly the index order of getServiceNameFromSid, so didirule_tsips must stay aligned
	 * item for item with didirule_sips.
	 */
	public static String getFirstNameAndServiceNameFromSid(String sid) {
		String name = "";
		String[] tsips = ClientApplication.getApplication().getResources()
				.getStringArray(R.array.didirule_tsips);
		if (sid.equals(KUAI_DI + "")) {
			name = tsips[0];
		} else if (sid.equals(HUO_YUN + "")) {
			name = tsips[1];
		} else if (sid.equals(BAN_JIA + "")) {
			name = tsips[2];
		} else if (sid.equals(LUN_TAI + "")) {
			name = tsips[3];
		} else if (sid.equals(DA_DIAN + "")) {
			name = tsips[4];
		} else if (sid.equals(ZU_CHE + "")) {
			name = tsips[5];
		} else if (sid.equals(CAR_BUY + "")) {
			name = tsips[6];
		} else if (sid.equals(CAR_SELL + "")) {
			name = tsips[7];
		} else if (sid.equals(CHE_XIAN + "")) {
			name = tsips[8];
		} else if (sid.equals(NIAN_SHEN + "")) {
			name = tsips[9];
		} else if (sid.equals(MEN_PIAO + "")) {
			name = tsips[10];
		} else if (sid.equals(TICKET_MOVIE + "")) {
			name = tsips[11];
		} else if (sid.equals(YANCHANG_HUI + "")) {
			name = tsips[12];
		} else if (sid.equals(TICKET_PLANE + "")) {
			name = tsips[13];
		} else if (sid.equals(HOTEL + "")) {
			name = tsips[14];
		} else if (sid.equals(MEI_RONG + "")) {
			name = tsips[15];
		} else if (sid.equals(UPKEEP + "")) {
			name = tsips[16];
		} else if (sid.equals(MAINTAIN + "")) {
			name = tsips[17];
		} else if (sid.equals(ZHUAN_CHE + "")) {
			name = tsips[18];
		} else if (sid.equals(CHE_DAI + "")) {
			name = tsips[19];
		} else if (sid.equals(GUO_HU + "")) {
			name = tsips[20];
		} else if (sid.equals(WEI_ZHANG + "")) {
			name = tsips[21];
		}
		return name;
	}

	/**
	 * Returns "" when neither class name matches; a null className throws NullPointerException.
	 */
	public static String getServiceNameFromClassName(String className) {
		String serviceName = "";
		String[] sips = ClientApplication.getApplication().getResources()
				.getStringArray(R.array.didirule_sips);
		// Indexes 6 and 7 are the ones getServiceNameFromSid uses for CAR_BUY and CAR_SELL, so
		// both paths return the same text for a buy or sell page.
		if (className.contains(DidiBuyCar.class.getSimpleName())) {
			serviceName = sips[6];
		} else if (className.contains(DidiSellCar.class.getSimpleName())) {
			serviceName = sips[7];
		}

		return serviceName;
	}
}
