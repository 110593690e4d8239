/*
 * Checks a contestant's output against the input's counts, case by case, reading the input, output
 * and answer files in step until a case with n and m both zero. Each output line is either "Goofy"
 * or a string of 0s and 1s of length n+m-1 in which the window of m characters starting at
 * position i holds exactly ones[i] ones. A contestant's "Goofy" is accepted only if the answer is
 * also "Goofy".
 */
import org.y5i.acmicpc.validator.JudgesResponse;
import org.y5i.acmicpc.validator.OutputScanner;
import org.y5i.acmicpc.validator.SimpleScanner;
import org.y5i.acmicpc.validator.Validator;

public class OVForGoofyConverter extends Validator {

	@Override
	protected void validate() throws JudgesResponse {
		SimpleScanner is = openInputScanner();
		OutputScanner os = openOutputScanner();
		SimpleScanner js = openAnswerScanner();

		while (true) {
			incCaseNumber();

			int n = is.nextInt();
			int m = is.nextInt();

			// a pair of zeros ends the input
			if (n == 0 && m == 0)
				break;

			int[] ones = new int[n];
			for (int i = 0; i < n; i++)
				ones[i] = is.nextInt();

			String A = os.next();
			String B = js.next();
			os.processEol();

			if (A.equals("Goofy")) {
				demand(B.equals("Goofy"), "unexpected Goofy");
				continue;
			}

			demand(A.length() == n + m - 1, "incorrect length");
			for (int i = 0; i < A.length(); i++) {
				char c = A.charAt(i);
				demand(c == '0' || c == '1', "unexpected character: " + c);
			}

			// Example: n=2, m=3 gives length 4, so window 0 covers characters 0 to 2 and window 1
			// covers characters 1 to 3.
			for (int i = 0; i < n; i++) {
				int onesCount = 0;
				for (int j = 0; j < m; j++)
					onesCount += A.charAt(i + j) == '1' ? 1 : 0;
				demand(onesCount == ones[i], "position " + i);
			}

			// Reached only for a valid contestant string, so a judge's "Goofy" here means the
			// answer file disagrees with a solution that exists.
			ensure(!B.equals("Goofy"), "unexpected Goofy in the judge's solution");
			ensure(B.length() == n + m - 1, "incorrect length in the judge's solution");

		}
	}

	public static void main(String[] args) {
		new OVForGoofyConverter().start(args);
	}

}
