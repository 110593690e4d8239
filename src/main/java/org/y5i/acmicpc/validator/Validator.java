/*
 * Base class for a problem-specific output checker that turns one submission into a verdict. A
 * subclass implements validate(), opens the input, output and answer scanners, and signals a
 * verdict by throwing a response or by reserving format errors. start() strips the options, reads
 * the file paths and calls judge(), which runs validate() with the run state reset. write() then
 * reports the response on the console, in an XML result file and optionally in a viewer window run
 * in a separate JVM. isValidating is set only while validate() runs, so the protected helpers work
 * only inside it.
 */
package org.y5i.acmicpc.validator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.y5i.util.BooleanOptionHandler;
import org.y5i.util.IllegalOptionException;
import org.y5i.util.IntegerOptionHandler;
import org.y5i.util.OptionAnalyzer;
import org.y5i.util.ProcessInvoker;

public abstract class Validator {
    /**
     * Every protected helper checks this flag, so calling one from a constructor or after judging
     * throws IllegalStateException.
     */
    private boolean isValidating = false;
    private File inputFile = null;
    private File outputFile = null;
    private File answerFile = null;
    private File resultFile = null;
    /**
     * Each scanner stays null until the subclass opens it, and judge() closes whichever are
     * non-null. They are never set back to null, so each one can be opened only once per instance.
     */
    private SimpleScanner inputScanner = null;
    private OutputScanner outputScanner = null;
    private SimpleScanner answerScanner = null;
    /**
     * Null means no format error has been reserved; judge() turns a non-null buffer into the final
     * response.
     */
    private StringBuffer formatError;
    /**
     * Set to 0 both before and after validate(). A response thrown during validate() keeps the
     * current value, which getComment appends as "Case #n".
     */
    private int caseNumber;
    /**
     * Three states: the default shows comments only when a result file is given, while the -c
     * option forces them on or off in both modes.
     */
    private int flagComment = FLAG_COMMENT_DEFAULT;
    /**
     * When false, format errors are written out as wrong answers.
     */
    private boolean showFormatError = false;
    private boolean showWindow = true;
    /**
     * Passed unchanged to OutputScanner; the -s option limits it to 0 through 10.
     */
    private int verifyStyle = 1;
    private OptionAnalyzer optionAnalyzer = new OptionAnalyzer();
    private static final int FLAG_COMMENT_FORCE_HIDE = 0;
    private static final int FLAG_COMMENT_DEFAULT = 1;
    private static final int FLAG_COMMENT_FORCE_SHOW = 2;
    private static final String ERROR_MESSAGES_DELIM = ", ";

    /**
     * The standard options are registered here, so a subclass constructor can add its own through
     * getOptionAnalyzer() before start() parses the arguments.
     */
    public Validator() {
        registerStandardOptions();
    }

    /**
     * Returning normally means acceptance, unless a format error was reserved or the end-of-output
     * check in judge() throws.
     */
    protected abstract void validate()
        throws JudgesResponse;

    private void ensureValidating() {
        if (!isValidating)
            throw new IllegalStateException("Not validating");
    }

    /**
     * An IOException while opening is wrapped in IOFailure. A second call throws
     * IllegalStateException, even outside validate(), because that check comes first.
     */
    protected SimpleScanner openInputScanner()
        throws IOFailure {
        if (inputScanner != null)
            throw new IllegalStateException("Already open");

        ensureValidating();
        try {
            return inputScanner = new SimpleScanner(inputFile);
        } catch (IOException e) {
            throw new IOFailure(e);
        }
    }

    /**
     * The verify style is fixed when the scanner is opened, and judge() later calls processEof
     * only when this scanner was opened.
     */
    protected OutputScanner openOutputScanner()
        throws IOFailure {
        if (outputScanner != null)
            throw new IllegalStateException("Already open");

        ensureValidating();
        try {
            return outputScanner =
                new OutputScanner(outputFile, verifyStyle);
        } catch (IOException e) {
            throw new IOFailure(e);
        }
    }

    protected SimpleScanner openAnswerScanner()
        throws IOFailure {
        if (answerScanner != null)
            throw new IllegalStateException("Already open");

        ensureValidating();
        try {
            return answerScanner = new SimpleScanner(answerFile);
        } catch (IOException e) {
            throw new IOFailure(e);
        }
    }

    /**
     * Pre-increments, so the first call in a run returns 1. Going past Integer.MAX_VALUE wraps to
     * a negative int, which is caught here as an ArithmeticException instead of becoming a bogus
     * case number.
     */
    protected int incCaseNumber() {
        ensureValidating();
        if (++caseNumber < 0)
            throw new ArithmeticException("Integer overflow");
        return caseNumber;
    }

    protected int getCaseNumber() {
        ensureValidating();
        return caseNumber;
    }

    /**
     * Never returns normally: inside validate() it throws WrongAnswer, and outside it the state
     * check throws IllegalStateException first.
     */
    protected void reject()
        throws WrongAnswer {
        ensureValidating();
        throw new WrongAnswer();
    }

    protected void reject(String message)
        throws WrongAnswer {
        ensureValidating();
        throw new WrongAnswer(message);
    }

    /**
     * Records a problem without stopping validation. Messages are joined with ", ", so "extra
     * space" and then "missing newline" give "extra space, missing newline". They take effect only
     * if validate() ends without throwing.
     */
    protected void reserveFormatError(String message) {
        ensureValidating();

        if (formatError != null)
            formatError.append(ERROR_MESSAGES_DELIM);
        else
            formatError = new StringBuffer();
        formatError.append(message);
    }

    /**
     * A failed condition is reported as a wrong answer. With ensure() a failure is reported as
     * ValidationFailure instead, and getComment shows that comment even when comments are hidden.
     */
    protected void demand(boolean cond)
        throws WrongAnswer {
        ensureValidating();
        if (!cond)
            throw new WrongAnswer();
    }

    protected void demand(boolean cond, String message)
        throws WrongAnswer {
        ensureValidating();
        if (!cond)
            throw new WrongAnswer(message);
    }

    protected void ensure(boolean cond) throws ValidationFailure {
        ensureValidating();
        if (!cond)
            throw new ValidationFailure();
    }

    protected void ensure(boolean cond, String message)
        throws ValidationFailure {
        ensureValidating();
        if (!cond)
            throw new ValidationFailure(message);
    }

    /**
     * Obtains the option analyzer for this instance.
     * It typically returns
     * an <code>OptionAnalyzer</code> object with
     * some ordinary options pre-registered.
     * A usual response will be to register
     * a handler for options that are specific to
     * your problem.
     *
     * @return an option analyzer for this instance.
     **/
    protected OptionAnalyzer getOptionAnalyzer() {
        return optionAnalyzer;
    }

    /**
     * Each handler is registered under a short and a long name. Long boolean options default to
     * "yes", so --comment alone equals -c, while --comment=no forces comments off.
     */
    private void registerStandardOptions() {
        BooleanOptionHandler hc = new BooleanOptionHandler() {
            public void process(boolean value)
                throws IllegalOptionException {
                if (value)
                    flagComment = FLAG_COMMENT_FORCE_SHOW;
                else
                    flagComment = FLAG_COMMENT_FORCE_HIDE;
            }
        };

        BooleanOptionHandler hf = new BooleanOptionHandler() {
            public void process(boolean value)
                throws IllegalOptionException {
                showFormatError = value;
            }
        };

        BooleanOptionHandler hq = new BooleanOptionHandler() {
            public void process(boolean value)
                throws IllegalOptionException {
                // The option means "disable", so its value is inverted.
                showWindow = !value;
            }
        };

        IntegerOptionHandler hs = new IntegerOptionHandler() {
            public void process(int value)
                throws IllegalOptionException {
                // Rejects, for example, -s 11 before it reaches OutputScanner; processArgs prints
                // the message.
                if (value < 0 || value > 10) {
                    String msg = "Verify-style must be between 0 and 10.";
                    throw new IllegalOptionException(msg);
                }
                verifyStyle = value;
            }
        };

        optionAnalyzer.registerBooleanOption('c', hc);
        optionAnalyzer.registerBooleanOption("comment", hc);
        optionAnalyzer.registerBooleanOption('f', hf);
        optionAnalyzer.registerBooleanOption("enable-format-error", hf);
        optionAnalyzer.registerBooleanOption('q', hq);
        optionAnalyzer.registerBooleanOption("disable-window", hq);
        optionAnalyzer.registerIntegerOption('s', hs);
        optionAnalyzer.registerIntegerOption("verify-style", hs);
    }

    /**
     * Strips the recognised options, then needs exactly three positional paths (input, output,
     * answer) and an optional result path. It returns false for any other count or for a bad
     * option, so that start() prints the usage.
     */
    private boolean processArgs(String[] args) {
        // Process options
        try {
            // args now holds only the positional arguments, in their original order.
            args = optionAnalyzer.analyze(args);
        } catch (IllegalOptionException e) {
            System.err.println(e.getMessage());
            return false;
        }

        // Process command-line arguments
        switch (args.length) {
        case 3:
            break;
        case 4:
            resultFile = new File(args[3]);
            break;
        default:
            return false;
        }
        inputFile = new File(args[0]);
        outputFile = new File(args[1]);
        answerFile = new File(args[2]);

        return true;
    }

    private JudgesResponse judge()
        throws IOException {
        try {
            // formatError and caseNumber are reset so that values from an earlier run can't reach
            // this verdict.
            formatError = null;
            caseNumber = 0;
            isValidating = true;
            validate();
            caseNumber = 0; // errors found after validation carry no case number

            // Runs after caseNumber is cleared, so a response thrown here carries no case number;
            // the catch below handles it like a response from validate().
            if (outputScanner != null)
                outputScanner.processEof();

            // A reserved format error counts only when nothing was thrown; any thrown response
            // takes priority.
            if (formatError != null)
                return new OutputFormatError(new String(formatError));
            else
                return new Acceptance();
        } catch (JudgesResponse response) {
            // Exceptions that are not responses, IOException among them, propagate to start().
            return response;
        } finally {
            // Runs for every outcome, thrown responses included, so the helpers stop working and
            // every opened scanner is closed.
            isValidating = false;
            if (inputScanner != null)
                inputScanner.close();
            if (outputScanner != null)
                outputScanner.close();
            if (answerScanner != null)
                answerScanner.close();
        }
    }

    private String getOutcome(JudgesResponse res) {
        return res.getOutcome();
    }

    /**
     * Example: with a result file and the default flag, a message "Too large" thrown at case 3
     * gives "Too large at Case #3". Without a result file the same response gives "" unless -c was
     * set.
     */
    private String getComment(JudgesResponse res) {
        boolean showComment = false;
        if (resultFile != null) {
            showComment = (flagComment != FLAG_COMMENT_FORCE_HIDE);
        } else {
            showComment = (flagComment == FLAG_COMMENT_FORCE_SHOW);
        }
        // ValidationFailure comments are shown whatever the comment setting.
        if (!showComment && !(res instanceof ValidationFailure))
            return "";

        String comment = res.getMessage();
        // A null message still yields text: "Case #3" when thrown during case 3, otherwise "No
        // comment".
        if (comment == null) {
            if (caseNumber > 0)
                comment = new StringBuffer("Case #").append(caseNumber).toString();
            else
                comment = "No comment";
        } else if (caseNumber > 0) {
            comment =
                new StringBuffer(comment)
                .append(" at Case #")
                .append(caseNumber).toString();
        }

        return comment;
    }

    /**
     * Prints, for example, "Judge's response: No - Wrong Answer (Case #2)", leaving out the
     * parenthesised part when the comment is empty.
     */
    private void writeResponseForConsole(JudgesResponse res)
        throws IOException {
        String outcome = getOutcome(res);
        String comment = getComment(res);

        System.out.print("Judge's response: ");
        System.out.print(outcome);
        if (comment.length() > 0) {
            System.out.print(new StringBuffer(" (")
                             .append(comment)
                             .append(")")
                             .toString());
        }
        System.out.println();
    }

    /**
     * Overwrites the result file with an XML declaration and one result element. The outcome and
     * the result file's own path go in as attributes and the comment as text. The stream is closed
     * even if writing throws.
     */
    private void writeResponseForPC2(JudgesResponse res)
        throws IOException {
        String outcome = getOutcome(res);
        String security = resultFile.getPath();
        String comment = getComment(res);
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(resultFile));
            ps.print("<?xml version=\"1.0\"?>");
            ps.println();
            ps.print(new StringBuffer("<result outcome=\"")
                         .append(outcome).append("\"")
                         .toString());
            ps.print(new StringBuffer(" security=\"")
                         .append(security).append("\">")
                         .toString());
            ps.print(comment);
            ps.print("</result>");
            ps.println();
        } finally {
            if (ps != null)
                ps.close();
        }
    }

    private void writeResponseForWindow(JudgesResponse res)
        throws IOException {
        String outcome = getOutcome(res);
        String comment = getComment(res);
        // The temp file goes in the working directory and holds two lines, outcome then comment;
        // ResultViewer receives its path as its only argument.
        File tempFile = File.createTempFile("tmp", ".txt", new File("."));
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(tempFile));
            ps.println(outcome);
            ps.println(comment);
        } finally {
            if (ps != null)
                ps.close();
        }
        String[] args = new String[5];
        args[0] = "java";
        args[1] = "-classpath";
        // Reuses this JVM's class path so the child JVM can load ResultViewer.
        args[2] = System.getProperty("java.class.path");
        args[3] = ResultViewer.class.getName();
        args[4] = tempFile.getPath();
        ProcessInvoker pi = ProcessInvoker.getProcessInvoker();
        pi.exec(args);
    }

    /**
     * Outputs representation of the response.
     **/
    private void write(JudgesResponse res)
        throws IOException {
        // The real response, for the console and the window.
        JudgesResponse resTrue = res;

        // The response for the result file; format errors are
        // reported as wrong answers unless enabled.
        JudgesResponse resFake = res;
        // The substitute keeps the message, so only the outcome text changes.
        if (!showFormatError && res instanceof FormatError)
            resFake = new WrongAnswer(res.getMessage());

        // With a result file, the console gets the real response and the file the substituted one.
        // Without a result file, only the console is written, using the substituted response.
        if (resultFile != null) {
            writeResponseForConsole(resTrue);
            writeResponseForPC2(resFake);

            // The window appears only with a result file, without -q, and for a response other
            // than Acceptance.
            if (showWindow && !(res instanceof Acceptance))
                writeResponseForWindow(resTrue);
        } else {
            writeResponseForConsole(resFake);
        }
    }

    /**
     * Validates a submission and outputs the result
     * of validation.
     *
     * <p>If resFile is not specified,
     * the outcome is output to the standard out.
     * It examines only i/o paths and exits.
     * It doesn't have any additional messages
     * nor any user interface elements.
     *
     * <p>If resFile is specified,
     * it is treated as PC2-compatible XML file.
     * In addition, unless disabled or the submission is accepted,
     * a window pops up to tell the outcome of validation.
     *
     * @param args i/o paths appended by resFile
     **/
    public final void start(String[] args) {
        try {
            if (!processArgs(args)) {
                System.err.println("Usage: java -jar JARFILE " + 
                                   "[OPTIONS] INFILE OUTFILE " + 
                                   "ANSFILE [RESFILE]");
                return;
            }
            // Any exception from judging or writing, such as an IOException or a scanner opened
            // twice, is printed to standard output instead of propagating, so start() returns
            // normally.
            write(judge());
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
