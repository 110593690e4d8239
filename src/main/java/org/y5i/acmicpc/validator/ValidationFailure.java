/*
 * A judge response whose outcome text is always "(ERROR)", whatever the message.
 */
package org.y5i.acmicpc.validator;

public class ValidationFailure extends JudgesResponse {
    public ValidationFailure() {
		super();
    }

    public ValidationFailure(String message) {
		super(message);
    }

    public String getOutcome() {
		return "(ERROR)";
    }
}
