/*
 * Checks the real-number validator against the two-value answer 1.25 and -3, calling start
 * directly, with the error bound and an optional number of decimal places given to its
 * constructor.
 */
package org.y5i.acmicpc.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasicDecimalValidatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String judge(Validator validator, String output, String... options) throws IOException {
		return Judging.run(validator::start, Judging.files(tmp.getRoot(), "2\n", output, "1.25\n-3\n", options));
	}

	@Test
	public void acceptsValuesWithinTheError() throws IOException {
		// 1.2500009 is 9e-7 from 1.25, within 1e-6, but -3.0000011 is 1.1e-6 from -3, so Case #2
		// fails.
		assertEquals("Judge's response: Yes\n", judge(new BasicDecimalValidator(1e-6), "1.2500009\n-3.000001\n"));
		assertEquals("Judge's response: No - Wrong Answer (Case #2)\n",
			judge(new BasicDecimalValidator(1e-6), "1.25\n-3.0000011\n", "-c"));
	}

	@Test
	public void aPrecisionDemandsThatManyDigits() throws IOException {
		// A precision of 2 demands two decimal places, so -3.00 passes while -3 is a format error
		// under -f.
		assertEquals("Judge's response: Yes\n", judge(new BasicDecimalValidator(0.01, 2), "1.25\n-3.00\n", "-f"));
		assertEquals("Judge's response: No - Output Format Error (Real number(s) formatted incorrectly)\n",
			judge(new BasicDecimalValidator(0.01, 2), "1.25\n-3\n", "-fc"));
	}

	@Test
	public void refusesANonPositiveErrorOrPrecision() {
		// A zero or negative error, whether double or BigDecimal, and a precision of 0 are all
		// refused at construction.
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(0.0));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(-1e-6, 2));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(BigDecimal.ZERO));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(1e-6, 0));
	}
}
