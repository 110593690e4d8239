/*
 * Format error verdict that reports the outcome "No - Incorrect Output".
 */
package org.y5i.acmicpc.validator;

public class SeriousFormatError extends FormatError {

	public SeriousFormatError() {
		super();
	}

	public SeriousFormatError(String s) {
		super(s);
	}

	public String getOutcome() {
		return "No - Incorrect Output";
	}

}
