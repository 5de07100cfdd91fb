/*
 * Pairs an int code with a text label; only the label has a getter.
 */
package com.qualarel.didi.client.appmode.carlife._beans;

public class CodeLabel {

	private int code;
	private String label;

	public CodeLabel(int code, String label) {
		super();
		this.code = code;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
