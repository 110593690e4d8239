package org.y5i.acmicpc.validator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Test helper: writes judging files and runs a validator's main
 * as a user would, returning what it printed.
 */
public final class Judging {

	private Judging() {
	}

	public static String write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/** Writes the three judging files and returns the options followed by their paths. */
	public static String[] files(File dir, String input, String output, String answer, String... options)
			throws IOException {
		// Options come first and the three paths last, as the usage demands. copyOf leaves the
		// three new slots to be filled.
		String[] args = Arrays.copyOf(options, options.length + 3);
		args[options.length] = write(dir, "in.txt", input);
		args[options.length + 1] = write(dir, "out.txt", output);
		args[options.length + 2] = write(dir, "ans.txt", answer);
		return args;
	}

	public static String run(Consumer<String[]> main, String... args) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output and standard error share one auto-flushing buffer, so their interleaving
		// is kept.
		PrintStream capture = new PrintStream(buf, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			main.accept(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// The buffer is decoded with the platform charset, and line separators are normalised to
		// "\n".
		return buf.toString().replace(System.lineSeparator(), "\n");
	}
}
