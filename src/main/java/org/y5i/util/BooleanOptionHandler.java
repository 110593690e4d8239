/*
 * Turns an option's string value into a boolean. Null, as given by a flag with no value, counts as
 * true, and "yes" or "no" are matched ignoring case. Any other text throws IllegalOptionException.
 */
package org.y5i.util;

public abstract class BooleanOptionHandler implements OptionHandler {
    public abstract void process(boolean value)
        throws IllegalOptionException;

    public void process(String value)
        throws IllegalOptionException {
        if (value != null) {
            boolean isY = value.equalsIgnoreCase("yes");
            boolean isN = value.equalsIgnoreCase("no");
            if (!isY && !isN)
                throw new IllegalOptionException(new StringBuffer("Unknown value: ")
                                                 .append(value).toString());
            process(isY);
        } else {
            process(true);
        }
    }
}
