/*
 * Wraps an IOException as a ValidationFailure: the message prefixes the wrapped exception's
 * message, and the cause is fixed to that exception so initCause always throws.
 */
package org.y5i.acmicpc.validator;

import java.io.IOException;

public class IOFailure extends ValidationFailure {

	private IOException e;

	public IOFailure(IOException e) {
		this.e = e;
	}

	public String getMessage() {
		return new StringBuffer("I/O Error -- ")
			.append(e.getMessage()).toString();
	}

	public IOException getIOException() {
		return e;
	}

	public Throwable getCause() {
		return e;
	}

	public Throwable initCause(Throwable cause) {
		throw new IllegalStateException(
			"Can't overwrite cause");
	}

}
