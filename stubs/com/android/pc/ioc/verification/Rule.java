// Stand-in for the validation rule of the vendored com.android.pc framework: a check on a view and
// the message shown when it fails.
package com.android.pc.ioc.verification;

public abstract class Rule<T> {

	private final String failureMessage;

	protected Rule(String failureMessage) {
		this.failureMessage = failureMessage;
	}

	public String getFailureMessage() {
		return failureMessage;
	}

	public abstract boolean isValid(T view);
}
