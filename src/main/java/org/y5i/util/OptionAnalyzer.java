/*
 * Parses command-line options, calls the registered handler for each one, and returns the
 * arguments that are left. Short options (-x) and long options (--name) are kept in separate maps
 * and can be grouped or take values in different ways. analyze() walks the arguments left to right
 * and calls each handler as its option is met, so a later option overrides an earlier one that
 * shares a handler.
 */
package org.y5i.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionAnalyzer {
    /**
     * Long options are keyed by name without the dashes, short options by Character.
     */
    private Map lopts = new HashMap();
    private Map sopts = new HashMap();

    public void registerOption(char body,
                               boolean hasValue,
                               OptionHandler handler) {
        // '-' is refused because "--" ends option parsing in analyze().
        if (body == '-')
            throw new IllegalArgumentException("body");
        Character key = new Character(body);
        if (sopts.containsKey(key))
            throw new IllegalStateException(new StringBuffer("Already registered: ")
                                            .append(body).toString());
        // Short options never carry a default, so a short option that takes a value fails when
        // none is given.
        Option opt =
            new Option(new StringBuffer("-").append(body).toString(),
                       hasValue, null, handler);
        sopts.put(key, opt);
    }
    
    public void registerOption(String body,
                               boolean hasValue,
                               OptionHandler handler) {
        registerOption(body, hasValue, null, handler);
    }
    
    public void registerOption(String body,
                               boolean hasValue,
                               String defaultValue,
                               OptionHandler handler) {
        // Names are given without dashes; the "--" prefix is added only for error messages.
        if (body.startsWith("-"))
            throw new IllegalArgumentException("body");
        String key = body;
        if (lopts.containsKey(key))
            throw new IllegalStateException(new StringBuffer("Already registered: ")
                                            .append(body).toString());
        Option opt =
            new Option(new StringBuffer("--").append(body).toString(),
                       hasValue, defaultValue, handler);
        lopts.put(key, opt);
    }

    /**
     * Flags take no value: the handler gets null, which BooleanOptionHandler treats as true, and
     * the next argument is never consumed.
     */
    public void registerBooleanOption(char body, BooleanOptionHandler handler) {
        registerOption(body, false, handler);
    }

    /**
     * Accepts "=yes" or "=no"; with no "=", the default "yes" is used.
     */
    public void registerBooleanOption(String body, BooleanOptionHandler handler) {
        registerOption(body, true, "yes", handler);
    }

    public void registerIntegerOption(char body, IntegerOptionHandler handler) {
        // The value can be attached, as in -s3, or be the next argument, as in -s 3.
        registerOption(body, true, handler);
    }

    public void registerIntegerOption(String body, IntegerOptionHandler handler) {
        // Needs "=value", because a long option never takes its value from the next argument:
        // "--verify-style 3" fails with a missing-value error.
        registerOption(body, true, null, handler);
    }

    public void registerIntegerOption(String body, int defaultValue, IntegerOptionHandler handler) {
        registerOption(body, true, Integer.toString(defaultValue), handler);
    }

    public void unregisterOption(char body) {
        Character key = new Character(body);
        if (!sopts.containsKey(key))
            throw new IllegalStateException(new StringBuffer("Not registered: ")
                                            .append(body).toString());
        sopts.remove(key);
    }

    public void unregisterOption(String body) {
        if (!lopts.containsKey(body))
            throw new IllegalStateException(new StringBuffer("Not registered: ")
                                            .append(body).toString());
        lopts.remove(body);
    }

    public boolean isRegisteredOption(char body) {
        return sopts.containsKey(new Character(body));
    }

    public boolean isRegisteredOption(String body) {
        return lopts.containsKey(body);
    }

    private int processLopts(String[] args, int index)
        throws IllegalOptionException {
        // Splits at the first '=': "--a=b=c" gives key "a" and value "b=c". Without '=' the value
        // is null, and Option.process may replace it with the default.
        int p = args[index].indexOf('=');
        String key, val;
        if (p < 0) {
            key = args[index].substring(2);
            val = null;
        } else {
            key = args[index].substring(2, p);
            val = args[index].substring(p + 1);
        }

        Option opt = (Option)lopts.get(key);
        if (opt == null)
            throw new
                IllegalOptionException(new StringBuffer("Unknown option: --")
                                       .append(key).toString());
        opt.process(val);
        // A long option always consumes exactly one argument.
        ++index;

        return index;
    }

    /**
     * Handles grouped flags: "-cf" runs c and then f. An option that takes a value uses the rest
     * of the token, or the next argument when the token ends there, and it ends the group. So
     * "-cs5" sets c and then sets s to 5.
     */
    private int processSopts(String[] args, int index)
        throws IllegalOptionException {
        String s = args[index];
        int p = 1;
        while (p < s.length()) {
            char key = s.charAt(p++);
            Option opt = (Option)sopts.get(new Character(key));
            if (opt == null)
                throw new
                    IllegalOptionException(new StringBuffer("Unknown option: -")
                                           .append(key).toString());
            String val = null;
            if (opt.hasValue()) {
                if (p < s.length()) {
                    val = s.substring(p);
                    p = s.length();
                } else if (index + 1 < args.length) {
                    val = args[++index];
                }
            }
            opt.process(val);
        }
        // Moves past the option token; index has already passed any value argument taken above.
        ++index;

        return index;
    }

    /**
     * Returns the positional arguments found before "--", then every argument after "--"
     * unchanged, in order. Unknown options or bad values throw IllegalOptionException, and the
     * handlers already called keep their effects.
     */
    public String[] analyze(String[] args)
        throws IllegalOptionException {
        List tmpArgs = new ArrayList();
        int index = 0;
        while (index < args.length) {
            if (args[index].equals("--")) {
                ++index;
                break;
            }

            // A lone "-", or any token not starting with '-', is positional.
            if (args[index].length() < 2 || args[index].charAt(0) != '-') {
                tmpArgs.add(args[index++]);
                continue;
            }

            if (args[index].charAt(1) == '-') {
                index = processLopts(args, index);
            } else {
                index = processSopts(args, index);
            }
        }
        int n1 = tmpArgs.size();
        // n2 is zero unless the loop stopped at "--".
        int n2 = args.length - index;
        String[] newArgs = new String[n1 + n2];
        tmpArgs.toArray(newArgs);
        System.arraycopy(args, index, newArgs, n1, n2);

        return newArgs;
    }

    private static class Option {
        private String option;
        private boolean hasValue;
        private String defaultValue;
        private OptionHandler handler;

        public Option(String option,
                      boolean hasValue,
                      String defaultValue,
                      OptionHandler handler) {
            this.option = option;
            this.hasValue = hasValue;
            this.defaultValue = defaultValue;
            this.handler = handler;
        }

        public boolean hasValue() {
            return hasValue;
        }

        /**
         * The default applies only to options that take a value; flags pass null straight to the
         * handler.
         */
        public void process(String value)
            throws IllegalOptionException {
            if (hasValue && value == null) {
                if (defaultValue == null) {
                    throw new IllegalOptionException(new StringBuffer("Missing value for ")
                                                     .append(option).toString());
                } else {
                    value = defaultValue;
                }
            }
            handler.process(value);
        }
    }
}
