/*
 * Tests the window that shows a judging result. main reads a file whose first line is the outcome
 * and whose remaining lines are remarks. The test finds the opened frame, reads its text field and
 * text area on the event thread, and disposes it. A second test checks that bad arguments print a
 * message instead of opening a window.
 */
package org.y5i.acmicpc.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void showsTheOutcomeAndTheRemarks() throws Exception {
		String path = Judging.write(tmp.getRoot(), "result.txt",
			"No - Wrong Answer\nposition 1 at Case #1\nsecond remark\n");
		ResultViewer.main(new String[] { path });
		ResultViewer viewer = null;
		// Frames already disposed still appear in getFrames, so isDisplayable picks the one just
		// opened.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ResultViewer && frame.isDisplayable())
				viewer = (ResultViewer) frame;
		assertNotNull(viewer);
		try {
			final ResultViewer shown = viewer;
			final String[] texts = new String[2];
			// Swing components are read on the event thread, and the array carries the texts out
			// of the lambda.
			SwingUtilities.invokeAndWait(() -> {
				texts[0] = find(shown, JTextField.class).getText();
				texts[1] = find(shown, JTextArea.class).getText();
			});
			assertTrue(shown.isVisible());
			assertEquals("No - Wrong Answer", texts[0]);
			// The area holds every line after the first, each followed by a newline.
			assertEquals("position 1 at Case #1\nsecond remark\n", texts[1]);
		} finally {
			viewer.dispose();
		}
	}

	@Test
	public void reportsABadCallWithoutAWindow() {
		assertEquals("Incorrect number of arguments.\n", Judging.run(ResultViewer::main));
		String missing = new File(tmp.getRoot(), "missing.txt").getPath();
		// For a missing file the printed message starts with the file's path.
		assertTrue(Judging.run(ResultViewer::main, missing).startsWith(missing));
	}

	/**
	 * A depth-first search that returns the first component of the type, or null if there is none.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
