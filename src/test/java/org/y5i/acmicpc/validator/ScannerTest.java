/*
 * Unit-tests the two scanners. SimpleScanner reads tokens, numbers in a radix, and lines, and can
 * peek at a token. OutputScanner reads a contestant's output and records format problems under a
 * verify-style level. check drives OutputScanner through one fixed layout and returns OK or the
 * message raised at processEof, so the problems found along the way come out there as one
 * comma-joined list. The tests separate ImproperInputException for a token of the wrong kind,
 * NoSuchElementException at the end, and SeriousFormatError for output that cannot be read.
 */
package org.y5i.acmicpc.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ScannerTest {

	@Test
	public void simpleScannerReadsTokensLinesAndNumbers() throws Throwable {
		SimpleScanner s = new SimpleScanner("  abc 12\r\nff -7 1.5e3 .5 TRUE false\r\nline two \rlast");
		assertEquals("abc", s.next());
		assertEquals(12, s.nextInt());
		// "ff" is an int in radix 16 but not in the default radix 10; nextInt(16) reads it as 255.
		assertTrue(s.hasNextInt(16));
		assertFalse(s.hasNextInt());
		assertEquals(255, s.nextInt(16));
		assertEquals(-7L, s.nextLong());
		assertEquals(1500.0, s.nextDouble(), 0.0);
		// A decimal with no digit before the point is accepted; the exponent form above is as
		// well.
		assertEquals(new BigDecimal("0.5"), s.nextBigDecimal());
		// TRUE is read ignoring case.
		assertTrue(s.nextBoolean());
		assertFalse(s.nextBoolean());
		// After the last token only the line end remains, so nextLine returns "" and consumes the
		// "\r\n".
		assertEquals("", s.nextLine());
		// A trailing space is kept, and a lone "\r" ends the line.
		assertEquals("line two ", s.nextLine());
		assertEquals("last", s.nextLine());
		assertFalse(s.hasNextLine());
		// In radix 36, z is the last digit, 35.
		assertEquals(35, new SimpleScanner("z").useRadix(36).nextInt());
	}

	@Test
	public void simpleScannerLinesKeepWhatWasOnlyPeekedAt() throws Throwable {
		SimpleScanner s = new SimpleScanner("7 rest\n  x y\n");
		// hasNextInt only peeks, so the next line still begins with 7.
		assertTrue(s.hasNextInt());
		assertEquals("7 rest", s.nextLine());
		assertTrue(s.hasNext());
		// Leading spaces belong to the line, even after hasNext skipped past them.
		assertEquals("  x y", s.nextLine());
	}

	@Test
	public void simpleScannerTellsMissingFromImproperInput() throws Throwable {
		SimpleScanner s = new SimpleScanner("x 99999999999 1.2.3 yes");
		// A failed read leaves the token in place, so next returns it.
		assertThrows(ImproperInputException.class, s::nextInt);
		assertEquals("x", s.next());
		// 99999999999 is beyond int range but fits a long.
		assertThrows(ImproperInputException.class, s::nextInt);
		assertEquals(99999999999L, s.nextLong());
		assertThrows(ImproperInputException.class, s::nextDouble);
		assertEquals("1.2.3", s.next());
		assertThrows(ImproperInputException.class, s::nextBoolean);
		assertEquals("yes", s.next());
		// assertThrows also accepts subclasses, so getClass pins the exact type at the end of
		// input.
		assertEquals(NoSuchElementException.class, assertThrows(NoSuchElementException.class, s::next).getClass());
		assertEquals(NoSuchElementException.class, assertThrows(NoSuchElementException.class, s::nextInt).getClass());
	}

	/** Reads "int space int eol fixed-point(2) eol" and reports the format problems. */
	private static String check(String text, int style) throws Throwable {
		OutputScanner o = new OutputScanner(text, style);
		o.nextInt();
		o.processSpace(1);
		o.nextInt();
		o.processEol();
		o.nextBigDecimalFixedPoint(2);
		o.processEol();
		try {
			// processEof raises the problems found so far, if any.
			o.processEof();
			return "OK";
		} catch (OutputFormatError e) {
			return e.getMessage();
		}
	}

	@Test
	public void outputScannerNamesEachFormatProblem() throws Throwable {
		assertEquals("OK", check("1 2\n3.00\n", 1));
		assertEquals("Extra space", check("1  2\n3.00\n", 1));
		assertEquals("Extra space", check("1 2\n3.00 \n", 1));
		// A line break where one space belongs counts as two problems.
		assertEquals("Lack of space, Extra line", check("1\n2\n3.00\n", 1));
		assertEquals("Extra line", check("1 2\n3.00\n\n", 1));
		assertEquals("Lack of line", check("1 2 3.00\n", 1));
		assertEquals("Lack of line", check("1 2\n3.00", 1));
		// A tab between tokens is its own problem, not Extra space.
		assertEquals("Improper use of whitespace", check("1\t2\n3.00\n", 1));
		assertEquals("Integral number(s) output with leading zero(s)", check("01 2\n3.00\n", 1));
		assertEquals("Real number(s) formatted incorrectly", check("1 2\n3.0\n", 1));
		// A "\r\n" and a lone "\r" both count as line ends.
		assertEquals("OK", check("1 2\r\n3.00\r", 1));
		assertEquals("OK", check("1 2\r3.00\r\n", 1));
	}

	@Test
	public void outputScannerStylesTolerateBlankLinesAndSpaces() throws Throwable {
		String text = "1 2\n\n 3.00\n";
		// One text, four styles: 3 still flags the blank line, 5 still flags the leading space,
		// and 9 accepts both.
		assertEquals("Extra space, Extra line", check(text, 1));
		assertEquals("Extra line", check(text, 3));
		assertEquals("Extra space", check(text, 5));
		assertEquals("OK", check(text, 9));
		assertEquals("OK", check("\n1  2\n3.00\n", 7));
		// Style 4 flags a leading blank line that style 7 accepts.
		assertEquals("Extra line", check("\n1 2\n3.00\n", 4));
		assertEquals("OK", check("1\n\n2   3.00", 0));
		// Style 0 accepts any layout but still flags leading zeros.
		assertEquals("Integral number(s) output with leading zero(s)", check("01\n2 3.00", 0));
	}

	@Test
	public void outputScannerRefusesWhatCannotBeRead() throws Throwable {
		OutputScanner o = new OutputScanner("x 1\n");
		// A non-integer makes nextInt raise SeriousFormatError and leaves the token to be read by
		// next.
		assertFalse(o.hasNextInt());
		assertEquals("Integer expected", assertThrows(SeriousFormatError.class, o::nextInt).getMessage());
		assertEquals("x", o.next());
		assertEquals(1, o.nextInt());
		o.processEol();
		// Reading past the end raises SeriousFormatError rather than NoSuchElementException.
		assertEquals("More output expected", assertThrows(SeriousFormatError.class, o::next).getMessage());
	}
}
