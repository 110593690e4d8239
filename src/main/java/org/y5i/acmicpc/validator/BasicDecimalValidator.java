package org.y5i.acmicpc.validator;

import java.math.BigDecimal;

/**
* Validates decimal numbers within the allowed error range.
*/
public class BasicDecimalValidator extends Validator {

	private BigDecimal maximumError;
	/**
	 * Zero means free-form parsing; the constructors that take a precision reject values below 1.
	 */
	private int precision = 0;

	/**
	* Creates a validator that
	* will allow output that differs by
	* no more than {@code maximumError} from the expected value.
	* No fixed point parsing is done.
	* @param maximumError the greatest allowed absolute error
	* @throws IllegalArgumentException if {@code maximumError} is non-positive
	*/
	public BasicDecimalValidator(double maximumError) {
		// Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than its exact
		// binary expansion.
		this(new BigDecimal(Double.toString(maximumError)));
	}

	/**
	* Creates a validator that
	* will allow output that differs by
	* no more than {@code maximumError} from the expected value.
	* Fixed-point parsing with {@code precision} digits is used.
	* @param maximumError the greatest allowed absolute error
	* @param precision the number of digits after the decimal point; must be at least 1
	* @throws IllegalArgumentException if {@code maximumError} is non-positive or if {@code precision} is lower than 1
	*/
	public BasicDecimalValidator(double maximumError, int precision) {
		this(new BigDecimal(Double.toString(maximumError)), precision);
	}

	/**
	* Creates a validator that
	* will allow output that differs by
	* no more than {@code maximumError} from the expected value.
	* No fixed point parsing is done.
	* @param maximumError the greatest allowed absolute error
	* @throws IllegalArgumentException if {@code maximumError} is non-positive
	*/
	public BasicDecimalValidator(BigDecimal maximumError) {
		if (maximumError.signum() <= 0)
			throw new IllegalArgumentException("maximumError");
		this.maximumError = maximumError;
	}

	/**
	* Creates a validator that
	* will allow output that differs by
	* no more than {@code maximumError} from the expected value.
	* Fixed-point parsing with {@code precision} digits is used.
	* @param maximumError the greatest allowed absolute error
	* @param precision the number of digits after the decimal point; must be at least 1
	* @throws IllegalArgumentException if {@code maximumError} is non-positive or if {@code precision} is lower than 1
	*/
	public BasicDecimalValidator(BigDecimal maximumError, int precision) {
		if (maximumError.signum() <= 0)
			throw new IllegalArgumentException("maximumError");
		if (precision < 1)
			throw new IllegalArgumentException("precision");
		this.maximumError = maximumError;
		this.precision = precision;
	}


	@Override
	protected void validate() throws JudgesResponse {
		OutputScanner output = openOutputScanner();
		SimpleScanner answer = openAnswerScanner();
		
		// The answer file sets the number of cases; output values beyond the last answer are not
		// read in this loop.
		while (answer.hasNext()) {
			incCaseNumber();
			BigDecimal answerValue = answer.nextBigDecimal();
			BigDecimal outputValue = null;
			// With a precision set, output is read as fixed point with that many digits after the
			// decimal point.
			if (precision > 0)
				outputValue = output.nextBigDecimalFixedPoint(precision);
			else
				outputValue = output.nextBigDecimal();
			output.processEol();
			BigDecimal error = answerValue.subtract(outputValue).abs();
			// The bound is inclusive: answer 1.5, output 1.49 and maximum error 0.01 pass.
			demand(error.compareTo(maximumError) <= 0);
		}
	}

}
