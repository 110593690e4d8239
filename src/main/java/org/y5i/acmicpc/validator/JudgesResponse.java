/*
 * Throwable base for verdicts; concrete subclasses supply the outcome text.
 */
package org.y5i.acmicpc.validator;

public abstract class JudgesResponse extends Throwable {

	public JudgesResponse() {
		super();
	}

	public JudgesResponse(String s) {
		super(s);
	}

	public abstract String getOutcome();

}
