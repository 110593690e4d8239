/*
 * Checked exception for unknown options and unusable option values.
 */
package org.y5i.util;

public class IllegalOptionException extends Exception {
    public IllegalOptionException() {
    }

    public IllegalOptionException(String s) {
        super(s);
    }
}
