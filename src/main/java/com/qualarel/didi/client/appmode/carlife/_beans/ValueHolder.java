/*
 * Holds eight independent string slots, value1 through value8, each null until set. The fields are
 * public, so each setter does the same as assigning its field directly.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

public class ValueHolder {

	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String value5;
	public String value6;
	public String value7;
	public String value8;

	
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
	public void setValue5(String value5) {
		this.value5 = value5;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}

	
	
}
