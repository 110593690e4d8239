/*
 * A NoSuchElementException subtype, so handlers for NoSuchElementException also catch it.
 */
package org.y5i.acmicpc.validator;

import java.util.NoSuchElementException;

public class ImproperInputException 
		extends NoSuchElementException {
		
	public ImproperInputException() {
		super();
	}

	public ImproperInputException(String s) {
		super(s);
	}

}
