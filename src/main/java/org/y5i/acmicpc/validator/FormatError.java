/*
 * Abstract base for output format verdicts; subclasses supply getOutcome.
 */
package org.y5i.acmicpc.validator;

public abstract class FormatError extends JudgesResponse {

	public FormatError() {
		super();
	}

	public FormatError(String s) {
		super(s);
	}

}
