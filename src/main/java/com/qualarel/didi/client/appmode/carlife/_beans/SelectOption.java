/*
 * Mutable option holding a label, a value and a selected flag, all public fields.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

public class SelectOption {

	public String label;
	public String value;
	public boolean selected;
}
