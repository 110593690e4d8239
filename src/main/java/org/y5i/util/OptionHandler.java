/*
 * Callback that receives an option's raw string value, which may be null.
 */
package org.y5i.util;

public interface OptionHandler {
    void process(String value)
        throws IllegalOptionException;
}
