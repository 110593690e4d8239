/*
 * Turns an option's string value into an int with Integer.parseInt before passing it on. A null
 * value throws IllegalOptionException. So does text that isn't an integer or doesn't fit in an
 * int.
 */
package org.y5i.util;

public abstract class IntegerOptionHandler implements OptionHandler {
    public abstract void process(int value)
        throws IllegalOptionException;

    public void process(String value)
        throws IllegalOptionException {
        if (value == null)
            throw new IllegalOptionException("Missing value");

        int nvalue;
        try {
            nvalue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new
                IllegalOptionException(new StringBuffer("Illegal number: ")
                                       .append(value).toString());
        }
        process(nvalue);
    }
}
