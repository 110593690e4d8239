/*
 * Format error verdict with the outcome "No - Output Format Error".
 */
package org.y5i.acmicpc.validator;

public class OutputFormatError extends FormatError {

	public OutputFormatError() {
		super();
	}

	public OutputFormatError(String s) {
		super(s);
	}

	public String getOutcome() {
		return "No - Output Format Error";
	}

}
