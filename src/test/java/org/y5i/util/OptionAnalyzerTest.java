/*
 * Tests OptionAnalyzer with two boolean and two integer options whose handlers append "name=value"
 * to seen, so a test can assert the order of the calls. analyze returns, in order, the arguments
 * that are not options. JUnit makes a new instance for each test method, so each test starts with
 * a new analyzer and an empty list.
 */
package org.y5i.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OptionAnalyzerTest {

    private final List<String> seen = new ArrayList<String>();
    private final OptionAnalyzer analyzer = new OptionAnalyzer();

    public OptionAnalyzerTest() {
        analyzer.registerBooleanOption('a', flag("a"));
        analyzer.registerBooleanOption('b', flag("b"));
        analyzer.registerBooleanOption("bee", flag("bee"));
        // -n has no default and takes the rest of its argument or the next one.
        analyzer.registerIntegerOption('n', number("n"));
        // --num given without a value passes 5.
        analyzer.registerIntegerOption("num", 5, number("num"));
    }

    private BooleanOptionHandler flag(final String name) {
        return new BooleanOptionHandler() {
            public void process(boolean value) {
                seen.add(name + "=" + value);
            }
        };
    }

    private IntegerOptionHandler number(final String name) {
        return new IntegerOptionHandler() {
            public void process(int value) {
                seen.add(name + "=" + value);
            }
        };
    }

    @Test
    public void shortOptionsBundleAndTakeAttachedOrNextValues() throws IllegalOptionException {
        // -abn0 sets a and b and gives n the attached 0; -n takes 12 from the next argument; a
        // lone - stays as a plain argument.
        String[] rest = analyzer.analyze(new String[] { "x", "-abn0", "y", "-n", "12", "-" });
        assertArrayEquals(new String[] { "x", "y", "-" }, rest);
        assertEquals("[a=true, b=true, n=0, n=12]", seen.toString());
    }

    @Test
    public void longOptionsTakeEqualsValuesOrTheirDefault() throws IllegalOptionException {
        // =NO gives false, bare --bee gives true, and a negative value is accepted after =.
        analyzer.analyze(new String[] { "--bee=NO", "--bee", "--num=-3", "--num" });
        assertEquals("[bee=false, bee=true, num=-3, num=5]", seen.toString());
    }

    @Test
    public void doubleDashEndsTheOptions() throws IllegalOptionException {
        // Everything after -- is a plain argument, even text shaped like an option.
        String[] rest = analyzer.analyze(new String[] { "-a", "x", "--", "-b", "--num=1" });
        assertArrayEquals(new String[] { "x", "-b", "--num=1" }, rest);
        assertEquals("[a=true]", seen.toString());
    }
}
