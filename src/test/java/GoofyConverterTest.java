/*
 * Drives the Goofy converter's validator end to end. Each test writes the shared input, a
 * contestant output and an answer into a temporary folder, runs the main method with those paths
 * and its options, and compares what it printed with the expected judge's response. judge passes
 * through judgeAgainst to files, so every run uses INPUT, and ANSWER unless another answer is
 * given. judgeWithResultFile adds a result-file path after the three files. The result-file tests
 * read the XML written there, and the window test inspects child processes and the working folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.y5i.acmicpc.validator.Judging;

public class GoofyConverterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Case #1: windows of 2 holding 1, 1, 1 ones; Case #2 cannot be done
	private static final String INPUT = "3 2\n1 1 1\n2 2\n2 0\n0 0\n";
	private static final String ANSWER = "0101\nGoofy\n";

	private String[] files(String output, String answer, String... options) throws IOException {
		// The files have fixed names in the same temporary root, so each call overwrites the files
		// of the previous run within a test.
		return Judging.files(tmp.getRoot(), INPUT, output, answer, options);
	}

	private String judgeAgainst(String answer, String output, String... options) throws IOException {
		// The answer comes first here, but files takes the output first, so the two are swapped on
		// the way through.
		return Judging.run(OVForGoofyConverter::main, files(output, answer, options));
	}

	private String judge(String output, String... options) throws IOException {
		return judgeAgainst(ANSWER, output, options);
	}

	private String judgeWithResultFile(String res, String output, String... options) throws IOException {
		String[] args = files(output, ANSWER, options);
		// Growing the array by one puts the result path last, after the answer file's path.
		args = Arrays.copyOf(args, args.length + 1);
		args[args.length - 1] = res;
		return Judging.run(OVForGoofyConverter::main, args);
	}

	private static String response(String verdict) {
		return "Judge's response: " + verdict + "\n";
	}

	@Test
	public void acceptsAnyStringWithTheRightCounts() throws IOException {
		// 1010 differs from the answer in every position yet passes: every window of 2 still holds
		// one 1, so the output is checked against the input's counts, not for equality with the
		// answer.
		assertEquals(response("Yes"), judge("0101\nGoofy\n"));
		assertEquals(response("Yes"), judge("1010\nGoofy\n"));
	}

	@Test
	public void rejectsAWrongStringAtItsCase() throws IOException {
		// The same wrong output gets only a bare verdict without -c; with -c the reason and the
		// case number are appended in brackets.
		assertEquals(response("No - Wrong Answer"), judge("0111\nGoofy\n"));
		assertEquals(response("No - Wrong Answer (position 1 at Case #1)"), judge("0111\nGoofy\n", "-c"));
		assertEquals(response("No - Wrong Answer (incorrect length at Case #1)"), judge("010\nGoofy\n", "-c"));
		assertEquals(response("No - Wrong Answer (unexpected character: 2 at Case #1)"), judge("0121\nGoofy\n", "-c"));
		assertEquals(response("No - Wrong Answer (unexpected Goofy at Case #1)"), judge("Goofy\nGoofy\n", "-c"));
		assertEquals(response("No - Wrong Answer (position 1 at Case #2)"), judge("0101\n111\n", "-c"));
	}

	@Test
	public void aWrongJudgesAnswerIsAnError() throws IOException {
		// When the answer file itself breaks the rules, the verdict is ERROR and the reason names
		// the judge's solution, not the contestant.
		assertEquals(response("(ERROR) (unexpected Goofy in the judge's solution at Case #1)"),
			judgeAgainst("Goofy\nGoofy\n", "0101\nGoofy\n"));
		assertEquals(response("(ERROR) (incorrect length in the judge's solution at Case #1)"),
			judgeAgainst("01\nGoofy\n", "0101\nGoofy\n"));
	}

	@Test
	public void formatProblemsAreWrongAnswersUnlessEnabled() throws IOException {
		// A missing final newline is an Output Format Error only with -f; -f -c and the bundled
		// -fc act the same.
		assertEquals(response("No - Output Format Error (Lack of line)"), judge("0101\nGoofy", "-f", "-c"));
		assertEquals(response("No - Output Format Error (Extra space)"), judge("0101 \nGoofy\n", "-fc"));
		assertEquals(response("No - Wrong Answer"), judge("0101\nGoofy"));
		// Without -f the format problem still shows as a comment under -c, but the verdict stays
		// Wrong Answer.
		assertEquals(response("No - Wrong Answer (Extra space)"), judge("0101 \nGoofy\n", "-c"));
		// A missing case or text after the last case is Incorrect Output even when format errors
		// are enabled.
		assertEquals(response("No - Incorrect Output (More output expected at Case #2)"), judge("0101\n", "-fc"));
		assertEquals(response("No - Incorrect Output (Extra text at EOF)"), judge("0101\nGoofy\n1\n", "-fc"));
	}

	@Test
	public void verifyStyleChangesWhatIsTolerated() throws IOException {
		String blankLine = "0101\n\nGoofy\n";
		// Style 5 tolerates the blank line that the default flags, and --verify-style=5 and -s 5
		// are two spellings of the same setting.
		assertEquals(response("No - Output Format Error (Extra line)"), judge(blankLine, "-fc"));
		assertEquals(response("Yes"), judge(blankLine, "-f", "--verify-style=5"));
		assertEquals(response("No - Output Format Error (Extra space)"), judge(" 0101\nGoofy\n", "-fc", "-s", "5"));
		// Style 0 accepts extra spaces, a blank line and a missing final newline together.
		assertEquals(response("Yes"), judge("  0101  \n\n Goofy", "-f", "-s0"));
	}

	@Test
	public void theResultFileReportsFormatErrorsAsWrongAnswersUnlessEnabled() throws IOException {
		String res = new File(tmp.getRoot(), "res.xml").getPath();
		// The security attribute holds the result file's own path, so the template is built after
		// res is known.
		String xml = "<?xml version=\"1.0\"?>\n<result outcome=\"%s\" security=\"" + res + "\">%s</result>\n";

		// -q keeps the window closed; the console shows the format error, but the file records
		// Wrong Answer because -f is absent, while the reason text stays.
		String console = judgeWithResultFile(res, "0101\nGoofy", "-q");
		assertEquals(response("No - Output Format Error (Lack of line)"), console);
		assertEquals(String.format(xml, "No - Wrong Answer", "Lack of line"), read(res));

		judgeWithResultFile(res, "0101\nGoofy", "-qf");
		assertEquals(String.format(xml, "No - Output Format Error", "Lack of line"), read(res));

		// --comment=no leaves the element's text empty, and the console carries no bracketed
		// reason.
		console = judgeWithResultFile(res, "0111\nGoofy\n", "-q", "--comment=no");
		assertEquals(response("No - Wrong Answer"), console);
		assertEquals(String.format(xml, "No - Wrong Answer", ""), read(res));

		// An accepted run with no comment writes "No comment" as the text.
		judgeWithResultFile(res, "0101\nGoofy\n");
		assertEquals(String.format(xml, "Yes", "No comment"), read(res));
	}

	@Test
	public void aRejectionWithAResultFileOpensTheWindowUnlessDisabled() throws Exception {
		String res = new File(tmp.getRoot(), "res.xml").getPath();
		// Viewer files already in the working folder are recorded so that only files made by this
		// test are checked and removed.
		List<File> before = viewerFiles();
		try {
			judgeWithResultFile(res, "0111\nGoofy\n");
			ProcessHandle viewer = findViewer().orElseThrow(() -> new AssertionError("no ResultViewer started"));
			String[] command = viewer.info().arguments().orElseThrow();
			// The viewer's last two arguments are its class name and the file it shows; the
			// canonical path allows deletion whichever way the path was written.
			File shown = new File(command[command.length - 1]).getCanonicalFile();
			assertEquals("org.y5i.acmicpc.validator.ResultViewer", command[command.length - 2]);
			// The shown file holds the verdict line, then the reason on its own line.
			assertEquals("No - Wrong Answer\nposition 1 at Case #1\n", read(shown.getPath()));
			// The viewer is killed and waited for so that its file can be deleted and later
			// findViewer calls do not see it.
			viewer.destroyForcibly();
			viewer.onExit().get();
			assertTrue(shown.delete());

			// Neither a rejection with -q nor an accepted run may start a viewer or leave a new
			// file.
			judgeWithResultFile(res, "0111\nGoofy\n", "-q");
			judgeWithResultFile(res, "0101\nGoofy\n");
			assertEquals(Optional.empty(), findViewer());
			assertEquals(before, viewerFiles());
		} finally {
			// The cleanup runs even after a failed assertion, so no viewer process or new viewer
			// file outlives the test.
			findViewer().ifPresent(ProcessHandle::destroyForcibly);
			for (File file : viewerFiles())
				if (!before.contains(file))
					file.delete();
		}
	}

	/**
	 * Only direct children of the test process are searched; a child whose command line is not
	 * reported becomes "" and never matches.
	 */
	private static Optional<ProcessHandle> findViewer() {
		return ProcessHandle.current().children()
			.filter(p -> p.info().commandLine().orElse("").contains("ResultViewer"))
			.findFirst();
	}

	// The validator writes the window's file into the current folder.
	private static List<File> viewerFiles() {
		// The list is sorted because listFiles gives no order, and the before and after lists are
		// compared with equals.
		File[] files = new File(".").getAbsoluteFile().listFiles((dir, name) -> name.matches("tmp\\d+\\.txt"));
		return Arrays.stream(files).sorted().collect(Collectors.toList());
	}

	/**
	 * Platform line separators become "\n" so expected texts can be written with "\n" alone.
	 */
	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)
			.replace(System.lineSeparator(), "\n");
	}
}
