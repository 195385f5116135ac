/*
 * Checked exception declared by the IabHelper calls that PluginBilling makes; every caller catches
 * it and prints the stack trace.
 */
package com.jalnoza.pl_billing;

public class MyIllegalStateException extends Exception {
	private static final long serialVersionUID = 1L;

	public MyIllegalStateException() {
		super();
	}

	public MyIllegalStateException(String s) {
		super(s);
	}
}
