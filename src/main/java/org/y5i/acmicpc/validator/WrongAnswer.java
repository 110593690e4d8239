/*
 * Response that rejects the submission with the outcome "No - Wrong Answer".
 */
package org.y5i.acmicpc.validator;

public class WrongAnswer extends JudgesResponse {
    public WrongAnswer() {
    }

    public WrongAnswer(String message) {
        super(message);
    }

    public String getOutcome() {
        return "No - Wrong Answer";
    }
}
