/*
 * Tests the validator's command-line handling with ExpectValidator, a problem that reads one
 * integer and requires it to equal a value set by its own -e or --expect option. run builds a new
 * validator for each call, so option values never carry over, and it returns the printed text. The
 * tests show that a problem's options mix with the built-in ones, that a bad command line prints
 * its reason and then the usage line, and that an unreadable file becomes an ERROR verdict.
 */
package org.y5i.acmicpc.validator;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.y5i.util.IllegalOptionException;
import org.y5i.util.IntegerOptionHandler;

public class CommandLineTest {

	private static final String USAGE = "Usage: java -jar JARFILE [OPTIONS] INFILE OUTFILE ANSFILE [RESFILE]\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A problem whose own option, -e, gives the number the output must hold. */
	private static class ExpectValidator extends Validator {
		/**
		 * Used when no -e or --expect is given.
		 */
		private int expected = 1;

		ExpectValidator() {
			IntegerOptionHandler handler = new IntegerOptionHandler() {
				public void process(int value) throws IllegalOptionException {
					expected = value;
				}
			};
			getOptionAnalyzer().registerIntegerOption('e', handler);
			// Both spellings share one handler; the long form given without a value passes 7.
			getOptionAnalyzer().registerIntegerOption("expect", 7, handler);
		}

		protected void validate() throws JudgesResponse {
			OutputScanner os = openOutputScanner();
			// A failed demand becomes Wrong Answer with "not N" as the reason shown under -c.
			demand(os.nextInt() == expected, "not " + expected);
			os.processEol();
		}
	}

	private String run(String... args) {
		return Judging.run(new ExpectValidator()::start, args);
	}

	@Test
	public void aProblemsOwnOptionReachesItsHandler() throws IOException {
		String out = Judging.write(tmp.getRoot(), "out.txt", "7\n");
		// One file containing 7 serves as input, output and answer.
		assertEquals("Judge's response: No - Wrong Answer (not 1)\n", run("-c", out, out, out));
		// -ce3 bundles -c with -e and its attached value 3.
		assertEquals("Judge's response: No - Wrong Answer (not 3)\n", run("-ce3", out, out, out));
		// An option may stand between the file paths; bare --expect gives 7, matching the file.
		assertEquals("Judge's response: Yes\n", run(out, "--expect", out, out));
	}

	@Test
	public void aBadCommandLinePrintsItsProblemAndTheUsage() {
		// Each row holds the expected reason, then the arguments; the last two rows give too few
		// or too many files, so only the usage line is printed.
		String[][] cases = {
			{ "Unknown option: -x\n", "-x", "a", "b", "c" },
			{ "Unknown option: --window\n", "--window", "a", "b", "c" },
			{ "Missing value for -s\n", "a", "b", "c", "-s" },
			{ "Missing value for --verify-style\n", "--verify-style", "a", "b", "c" },
			{ "Illegal number: x\n", "-sx", "a", "b", "c" },
			{ "Verify-style must be between 0 and 10.\n", "--verify-style=11", "a", "b", "c" },
			{ "Unknown value: maybe\n", "--comment=maybe", "a", "b", "c" },
			{ "", "a", "b" },
			{ "", "a", "b", "c", "d", "e" },
		};
		for (String[] c : cases) {
			String[] args = new String[c.length - 1];
			// The first element, the expected text, is dropped to leave the arguments.
			System.arraycopy(c, 1, args, 0, args.length);
			assertEquals(c[0] + USAGE, run(args));
		}
	}

	@Test
	public void aMissingFileIsAnError() {
		String missing = tmp.getRoot().getPath() + "/none.txt";
		// The reported reason includes the missing file's path and the system's message for it.
		assertEquals("Judge's response: (ERROR) (I/O Error -- " + missing + " (No such file or directory))\n",
			run(missing, missing, missing));
	}
}
