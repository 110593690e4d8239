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
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = Judging.write(tmp.getRoot(), "in.txt", "2\n");
		args[options.length + 1] = Judging.write(tmp.getRoot(), "out.txt", output);
		args[options.length + 2] = Judging.write(tmp.getRoot(), "ans.txt", "1.25\n-3\n");
		return Judging.run(validator::start, args);
	}

	@Test
	public void acceptsValuesWithinTheError() throws IOException {
		assertEquals("Judge's response: Yes\n", judge(new BasicDecimalValidator(1e-6), "1.2500009\n-3.000001\n"));
		assertEquals("Judge's response: No - Wrong Answer (Case #2)\n",
			judge(new BasicDecimalValidator(1e-6), "1.25\n-3.0000011\n", "-c"));
	}

	@Test
	public void aPrecisionDemandsThatManyDigits() throws IOException {
		assertEquals("Judge's response: Yes\n", judge(new BasicDecimalValidator(0.01, 2), "1.25\n-3.00\n", "-f"));
		assertEquals("Judge's response: No - Output Format Error (Real number(s) formatted incorrectly)\n",
			judge(new BasicDecimalValidator(0.01, 2), "1.25\n-3\n", "-fc"));
	}

	@Test
	public void refusesANonPositiveErrorOrPrecision() {
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(0.0));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(-1e-6, 2));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(BigDecimal.ZERO));
		assertThrows(IllegalArgumentException.class, () -> new BasicDecimalValidator(1e-6, 0));
	}
}
