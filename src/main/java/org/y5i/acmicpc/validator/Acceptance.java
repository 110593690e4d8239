/*
 * A JudgesResponse that accepts the submission, reporting the outcome "Yes".
 */
package org.y5i.acmicpc.validator;

public class Acceptance extends JudgesResponse {

	public Acceptance() {
		super();
	}

	public Acceptance(String message) {
		super(message);
	}

	public String getOutcome() {
		return "Yes";
	}

}
