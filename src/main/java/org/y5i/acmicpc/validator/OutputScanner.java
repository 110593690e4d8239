package org.y5i.acmicpc.validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A simple text scanner with error detection
 */
public class OutputScanner
{
	/**
	 * The input source to scan
	 */
	private Reader src;
	/**
	 * The character buffer
	 */
	private char[] buf;
	/**
	 * <code>true</code> if the previous character read is '\r'
	 */
	private boolean isPrevCR = false;
	/**
	 * Total characters in {@link #buf} buf
	 */
	private int count = 0;
	/**
	 * Current position in buffer (index to the next available character)
	 */
	private int index = 0;

	/**
	 * Last confirmed position (terminating space)
	 */
	private int indexDone = 0;
	/**
	 * Position to the first character of current pending token
	 */
	private int indexMark = -1;
	/**
	 * Scanning position in buffer when the last token scanning finished
	 */
	private int indexSave = -1;

	/**
	 * State indicating how the scanner reacts to line breaks and spaces
	 */
	private int state = STATE_BOF;
	/**
	 * State of {@link #state state} recorded when scanning of final token finished
	 */
	private int stateDone = STATE_BOF;
	/**
	 * Similar to {@link #stateDone stateDone}, but valid when the token scanning
	 * finished successfully
	 */
	private int stateSave = BAD;

	/**
	 * Current format problems discovered
	 */
	private int error = ERROR_NONE;
	/**
	 * Format problems discovered when format checking finished last time
	 */
	private int errorDone = ERROR_NONE;
	/**
	 * {@link #error error} recorded at the first character of the
	 * current pending token
	 */
	private int errorMark = BAD;
	/**
	 * {@link #error error} recorded when format checking finished
	 * successfully
	 */
	private int errorSave = BAD;

	/**
	 * Stores the last value read
	 */
	private Object valueSave = null;
	/**
	 * Stores the last radix used to scan integer
	 */
	private int radixSave = 0;

	/**
	 * The style
	 */
	private int style;
	/**
	 * The radix (base) used when no explicit radix specified in integer scanning
	 */
	private int defaultRadix = 10;

	/**
	 * The text used for "FALSE" (boolean)
	 */
	private static final String TEXT_FOR_FALSE = "FALSE";
	/**
	 * The text used for "TRUE" (boolean)
	 */
	private static final String TEXT_FOR_TRUE = "TRUE";

	/**
	 * Style 1 never ignores spaces or line breaks, so every surplus separator is flagged.
	 */
	private static final int
	INITIAL_BUFFER_SIZE = 1024,
		DEFAULT_STYLE = 1;

	/* Index Status Codes */
	private static final int
		BAD = -1;

	/* State Codes (scan states) */
	private static final int
		STATE_BOF = 0,
		STATE_EOF = 1,
		STATE_BOL = 2,
		STATE_EOL = 3,
		STATE_BOT = 4,
		STATE_EOT = 5,
		STATE_BAD = BAD;

	/* Error (discrepancy) Flags */
	private static final int
		ERROR_NONE = 0,
		ERROR_BAD = BAD,
		ERROR_EXTRA_SPACE = 1,
		ERROR_LACK_OF_SPACE = 2,
		ERROR_EXTRA_LINE = 4,
		ERROR_LACK_OF_LINE = 8,
		ERROR_INVALID_WHITESPACE = 16,
		ERROR_LEADING_ZERO = 32,
		ERROR_DECIMAL_FORMAT = 64;
	/**
	 * ERROR_MESSAGES is ordered by flag bit: ERROR_EXTRA_SPACE (1) is entry 0 and
	 * ERROR_DECIMAL_FORMAT (64) is entry 6. A new flag needs its message at the matching index.
	 */
	private static final String ERROR_MESSAGES_DELIM = ", ";
	private static final String[] ERROR_MESSAGES =
	{
		"Extra space", "Lack of space",
		"Extra line", "Lack of line",
		"Improper use of whitespace",
		"Integral number(s) output with leading zero(s)",
		"Real number(s) formatted incorrectly"
	};

	public OutputScanner (Reader source)
	{
		this (source, DEFAULT_STYLE);
	}

	public OutputScanner (Reader source, int style)
	{
		if (source == null)
			throw new NullPointerException ("source");
		// Style selects one of the eleven rule sets in isEolIgnored and isSpaceIgnored. A value
		// outside 0 to 10 would reach their "Internal error" throws.
		if (style < 0 || style > 10)
			throw new IllegalArgumentException ("style");

		buf = new char [INITIAL_BUFFER_SIZE];
		src = source;
		this.style = style;
	}

	public OutputScanner (File source)
	throws FileNotFoundException
	{
		// The file is decoded with the platform default charset.
		this (new FileReader (source), DEFAULT_STYLE);
	}

	public OutputScanner (File source, int style)
	throws FileNotFoundException
	{
		this (new FileReader (source), style);
	}

	public OutputScanner (InputStream source)
	{
		// The stream is decoded with the platform default charset.
		this (new InputStreamReader (source), DEFAULT_STYLE);
	}

	public OutputScanner (InputStream source, int style)
	{
		this (new InputStreamReader (source), style);
	}

	public OutputScanner (String source)
	{
		this (new StringReader (source), DEFAULT_STYLE);
	}

	public OutputScanner (String source, int style)
	{
		this (new StringReader (source), style);
	}

	/**
	 * Ensures that the current scanner is open and not finished
	 *
	 * @throws IllegalStateException if the scanner is closed or terminated
	 */
	private void ensureOpen ()
	{
		if (src == null)
			throw new IllegalStateException ("Scanner closed");
		if (state == STATE_EOF)
			throw new IllegalStateException ("Scanner terminated");
	}

	/**
	 * Fills the underlying buffer with more characters from
	 * the input source, the characters before the last
	 * confirmed position will be discarded
	 */
	private void fill () throws IOFailure
	{
		// m is the number of characters kept from the last accepted position. They move to the
		// front, so every index shifts down by indexDone. When they already fill the buffer, it is
		// doubled: 1024 pending characters grow it to 2048, so a long token never loses its start.
		int m = count - indexDone;

		// Keep all characters since last done scanning when possible
		if (m < buf.length)
			System.arraycopy (buf, indexDone, buf, 0, m);
		else
		{
			char[] tmp = new char [buf.length * 2];
			System.arraycopy (buf, indexDone, tmp, 0, m);
			buf = tmp;
		}

		count -= indexDone;
		index -= indexDone;
		// Positions of a pending token and of a cached value must move with the buffer. BAD marks
		// them as unset and must stay BAD.
		if (indexMark != BAD)
			indexMark -= indexDone;
		if (indexSave != BAD)
			indexSave -= indexDone;
		indexDone = 0;

		for (;;)
		{
			// Read from input source
			int n = 0;
			try
			{
				// New characters are appended after the kept ones and normalized in place. count
				// starts at m and never passes i, so writes never overtake unread input.
				n = src.read (buf, m, buf.length - m);
			}
			catch (IOException e)
			{
				throw new IOFailure (e);
			}

			if (n <= 0)
				break; ///< EOF encountered
			for (int i = m; i < m + n; ++i)
			{
				if (buf [i] == '\r') ///< Replace any "\r" and "\r\n" with "\n"
				{
					buf [count++] = '\n';
					// isPrevCR survives across reads, so a "\r\n" split between two reads still
					// yields a single '\n'.
					isPrevCR = true;
				}
				else
				{
					if (!isPrevCR || buf [i] != '\n')
						buf [count++] = buf [i];
					isPrevCR = false;
				}
			}

			// A read can add nothing, for example when it returned only the '\n' of a split
			// "\r\n". Reading again keeps a non-empty read from being taken as end of input by
			// hasMoreChar.
			if (count > m)
				break;
		}
	}

	/**
	 * Checks if there is more character available at the current position
	 */
	private boolean hasMoreChar ()
	throws IOFailure
	{
		if (index < count)
			return true;
		else
		{
			fill ();
			if (index < count)
				return true;
		}
		return false;
	}

	/**
	 * Caches the current value returned while not checking
	 * for radix
	 */
	private void cache (Object value)
	{
		cache (value, 0);
	}

	/**
	 * Caches the current value returned
	 */
	private void cache (Object value, int radix)
	{
		if (value == null)
			throw new NullPointerException ("value");
		// The has-methods call this after scanning but before accept. The matching next-method can
		// then restore the position, state and error flags from just after the token instead of
		// scanning it again.
		valueSave = value;
		radixSave = radix;
		indexSave = index;
		stateSave = state;
		errorSave = error;
	}

	/**
	 * Checks if the cached value matches given parameters and
	 * restores info about the cached
	 */
	private boolean queryCache (Class clazz)
	{
		return queryCache (clazz, 0);
	}

	/**
	 * Checks if the cached value matches given parameters and
	 * restores info about the cached
	 */
	private boolean queryCache (Class clazz, int radix)
	{
		// The class must match exactly and the radix must be equal. A value cached by
		// hasNextInt(16) is not reused by nextInt(10), nor is a Double reused by nextFloat.
		// Non-integer values are cached with radix 0.
		if (valueSave != null &&
			valueSave.getClass ().equals (clazz) &&
			radixSave == radix)
		{
			index = indexSave;
			state = stateSave;
			error = errorSave;
			return true;
		}
		return false;
	}

	/**
	 * Confirms the current result of token scanning,
	 * preparing for subsequent tokens.
	 */
	private void accept ()
	{
		// Record the current scan result as done
		indexDone = index;
		stateDone = state;
		errorDone = error;
		indexMark = BAD;
		errorMark = BAD;

		// Clear the cache
		valueSave = null;
		radixSave = 0;
		indexSave = BAD;
		stateSave = STATE_BAD;
		errorSave = ERROR_BAD;
	}

	/**
	 * Reverts to the last token scanning result.
	 */
	private void revert ()
	{
		// Every prepare and process call starts from the last accepted point. This lets
		// has-methods be called repeatedly, and a failed scan leaves nothing behind except
		// indexMark.
		index = indexDone;
		state = stateDone;
		error = errorDone;
	}

	/**
	 * Checks if line breaks should be ignored in current state
	 */
	private boolean isEolIgnored ()
	{
		// Line breaks by style: 0 always ignores them, 1/3/4 never do, 2/6/7 only before the first
		// token, and 5/8/9/10 also at line start, which admits blank lines.
		switch (style)
		{
			case 0:
				return true;
			case 1:
			case 3:
			case 4:
				return false;
			case 2:
			case 6:
			case 7:
				if (state == STATE_BOF)
					return true;
				else
					return false;
			case 5:
			case 8:
			case 9:
			case 10:
				if (state == STATE_BOF)
					return true;
				if (state == STATE_BOL)
					return true;
				return false;
		}
		throw new IllegalStateException ("Internal error");
	}

	/**
	 * Checks if spaces should be ignored in current state
	 */
	private boolean isSpaceIgnored ()
	{
		// Spaces by style: 0 always ignores them, 1/5 never do, 2/8 only before the first token,
		// 3/6/9 also at line start, and 4/7/10 in every state but EOF.
		switch (style)
		{
			case 0:
				return true;
			case 1:
			case 5:
				return false;
			case 2:
			case 8:
				if (state == STATE_BOF)
					return true;
				return false;
			case 3:
			case 6:
			case 9:
				if (state == STATE_BOF)
					return true;
				if (state == STATE_BOL)
					return true;
				return false;
			case 4:
			case 7:
			case 10:
				if (state == STATE_BOF)
					return true;
				if (state == STATE_BOL)
					return true;
				if (state == STATE_EOL)
					return true;
				if (state == STATE_BOT)
					return true;
				if (state == STATE_EOT)
					return true;
				return false;
		}
		throw new IllegalStateException ("Internal error");
	}

	/**
	 * Check if given character is a whitespace
	 * character (space of line break)
	 */
	private boolean isWhitespace (char ch)
	{
		if (ch == ' ' || ch == '\t' || ch == '\n')
			return true;
		return false;
	}

	/**
	 * Checks if a white space or line break is encountered
	 * and updates internal state accordingly
	 */
	private boolean handleWhitespace (boolean force)
	{
		// Callers must make sure a character is available.
		if (index >= count)
			throw new IllegalStateException ("Internal error");

		// Non-forced calls stop at a line break or space that the style does not ignore. Forced
		// calls consume it but set the matching error flag.
		if (buf [index] == '\n')
		{
			// Check if line breaks can be ignored
			if (!isEolIgnored ())
				if (!force)
					return false;
				else
					error |= ERROR_EXTRA_LINE;

			// Update state
			if (state == STATE_EOL)
				state = STATE_BOL;
			// Any line break ends the current line. BOF stays BOF, so leading line breaks keep the
			// before-first-token rules.
			if (state == STATE_BOT)
				state = STATE_BOL;
			if (state == STATE_EOT)
				state = STATE_BOL;
			return true;
		}
		else if (isWhitespace (buf [index]))
		{
			// Check if spaces can be ignored
			if (!isSpaceIgnored ())
				if (!force)
					return false;
				else
				{
					// A tab is always flagged. The first space after a token (state EOT) is the
					// expected separator; any further space, or one at line start, is extra. For
					// example, "1  2" flags one extra space.
					if (buf [index] != ' ')
						error |= ERROR_INVALID_WHITESPACE;
					if (state != STATE_EOT)
						error |= ERROR_EXTRA_SPACE;
				}

			// Update state
			if (state == STATE_EOT)
				state = STATE_BOT;
			return true;
		}

		return false;
	}

	/**
	 * Scans for next token (or the first character of next token)
	 *
	 * @param  isLine   <code>true</code> when called to scan for next complete line.
	 * @throws IllegalStateException on an inconsistent internal state
	 */
	private void prepare (boolean isLine)
	throws IOFailure
	{
		ensureOpen ();
		revert ();

		// Partly-scanned token should be remembered
		if (!isLine && indexMark != BAD)
		{
			// A token start already found by an earlier call, such as hasNext or a failed typed
			// scan, is resumed directly with the error flags recorded then, instead of walking the
			// whitespace again.
			index = indexMark;
			state = STATE_BOT;
			error = errorMark;
			return;
		}

		// Spaces and line breaks must be handled before next char
		while (hasMoreChar () && handleWhitespace (!isLine))
			++index;

		// Token scans have consumed all whitespace by this point, flagging whatever the style
		// forbids. Line scans stop at the first whitespace that is not ignored, and that
		// whitespace then belongs to the line.
		if (hasMoreChar ())
		{
			// New token (or first char of new line) has been found
			if (!isLine)
			{
				// A non-whitespace character reached while still in EOT would directly follow the
				// last accepted token with no separator.
				if (state == STATE_EOT)
					throw new IllegalStateException ("Internal error");
				// If no character remains, indexMark stays BAD and token() returns null.
				indexMark = index;
				errorMark = error;
			}
			state = STATE_BOT;
		}
	}

	/**
	 * Finishes scanning the current token and returns
	 * all characters in it as a new string
	 */
	private String token ()
	{
		if (indexMark != BAD)
		{
			state = STATE_EOT;
			return new String (buf, indexMark, index - indexMark);
		}
		return null;
	}

	/**
	 * Scans for next token
	 */
	private String scan ()
	throws IOFailure
	{
		prepare (false);
		while (hasMoreChar () && !isWhitespace (buf [index]))
			++index;
		return token ();
	}

	/**
	 * Scans for next line
	 */
	private String scanLine ()
	throws IOFailure
	{
		prepare (true);
		// An unignored line break right here yields an empty string, not null; null means end of
		// input.
		if (!hasMoreChar ())
			return null;

		StringBuffer sb = new StringBuffer ();
		boolean space = false;

		while (hasMoreChar ())
		{
			char ch = buf [index];
			if (ch == '\n')
				break;
			++index;

			// State is BOT here, so only styles 0, 4, 7 and 10 drop spaces inside a line. Runs
			// collapse to one space, and trailing ones vanish because the space is written only
			// before a following character. The '\n' is left for the next call.
			if (isWhitespace (ch) && isSpaceIgnored ())
			{
				space = true;
				continue;
			}

			if (space)
				sb.append (' ');
			sb.append (ch);
			space = false;
		}

		state = STATE_EOL;
		return new String (sb);
	}

	/**
	 * Scans a new integer in the specified radix
	 */
	private String scanInteger (int radix)
	throws IOFailure
	{
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
			throw new IllegalArgumentException ("radix");
		prepare (false);

		// q is 0 before anything, 1 after '-', 2 for a lone leading zero, 3 for more digits after
		// a leading zero, and 4 when the first digit is non-zero. For example, "0" and "-0" end in
		// 2, "007" in 3 and "-12" in 4.
		int q = 0;
		while (hasMoreChar () && !isWhitespace (buf [index]))
		{
			char ch = buf [index];
			// Only one '-' is allowed, and only before any digit. '+' is never accepted.
			if (ch == '-')
			{
				if (q != 0)
					return null;
				q = 1;
			}
			else
			{
				// Letters map to 10..35. Any other character keeps n == radix and is rejected.
				int n = radix;
				if (ch >= '0' && ch <= '9')
					n = ch - '0';
				if (ch >= 'A' && ch <= 'Z')
					n = ch - 'A' + 10;
				if (ch >= 'a' && ch <= 'z')
					n = ch - 'a' + 10;
				if (n >= radix)
					return null;

				if (q == 2)
					q = 3;
				if (q <= 1)
					q = (n == 0) ? 2 : 4;
			}

			++index;
		}

		if (q >= 2)
		{
			if (q == 3)
				error |= ERROR_LEADING_ZERO;
			return token ();
		}
		// The token is left unfinished with indexMark still set, so a later scan resumes at the
		// same token start.
		return null;
	}

	/**
	 * Scans a new decimal number of following formats:
	 * <code>[+-]?\d*\.?\d*(E[+-]?\d+)?</code>
	 *
	 * @param precision   Number of digits after period. 0 for arbitrary precision.
	 */
	private String scanDecimal (int precision)
	throws IOFailure
	{
		if (precision < 0)
			throw new IllegalArgumentException ("precision");
		prepare (false);

		// p counts characters from the '.' onward, with the '.' itself making it 0, so it equals
		// the number of fractional digits (-1 with no dot). "3.14" gives 2 and "-.5" gives 1.
		// Exponent characters do not change p.
		int p = -1, q = 0;
		while (hasMoreChar () && !isWhitespace (buf [index]))
		{
			char ch = buf [index];
			switch (q)
			{
				case 0:
					if (ch == '+' || ch == '-') // sign
					{
						q = 1;
						break;
					}
				// A first character that is not a sign falls through to the digit and dot checks.
				case 1:
					if (ch >= '0' && ch <= '9') // first int digit
					{
						q = 2;
						break;
					}
					else if (ch == '.') // leading dot
					{
						q = 3;
						break;
					}
					return null;
				case 2:
					if (ch >= '0' && ch <= '9') // int digits
						break;
					if (ch == '.') // dot
					{
						q = 4;
						break;
					}
					if (ch == 'E' || ch == 'e') // exp
					{
						q = 5;
						break;
					}
					return null;
				case 3:
					if (ch >= '0' && ch <= '9') // decimal digits
					{
						q = 4;
						break;
					}
					return null;
				case 4:
					if (ch == 'E' || ch == 'e') // exp
					{
						q = 5;
						break;
					}
					if (ch >= '0' && ch <= '9') // decimal digits
						break;
					return null;
				case 5:
					if (ch == '+' || ch == '-') // exp sign
					{
						q = 6;
						break;
					}
				// An exponent character that is not a sign falls through to the exponent digit
				// check.
				case 6:
				case 7:
					if (ch >= '0' && ch <= '9') // exp digits
					{
						q = 7;
						break;
					}
					return null;
			}

			if (q == 3 || q == 4)
				++p;
			++index;
		}

		// Accepted endings are integer digits (2), after the dot (4, so "3." passes) and exponent
		// digits (7). A lone "." or sign, or a bare "1e", is rejected.
		if (q == 2 || q == 4 || q == 7)
		{
			// With a precision, the token must have exactly that many fractional digits and no
			// exponent. Precision 2 flags "3.1", "3.140" and "3.14e0", but still returns them.
			if (precision > 0 && (p != precision || q != 4))
				error |= ERROR_DECIMAL_FORMAT;
			return token ();
		}
		return null;
	}

	/**
	 * Scans for next token. Throws an exception if there is no more
	 *
	 * @throws SeriousFormatError
	 *         if no more token available
	 */
	private String read ()
	throws IOFailure, SeriousFormatError
	{
		String s = scan ();
		if (s == null)
			throw new SeriousFormatError ("More output expected");
		return s;
	}

	/**
	 * Scans for next line. Throws an exception if there is no more
	 *
	 * @throws SeriousFormatError If no more token available
	 */
	private String readLine ()
	throws IOFailure, SeriousFormatError
	{
		String s = scanLine ();
		if (s == null)
			throw new SeriousFormatError ("More output expected");
		return s;
	}

	/**
	 * Looking for next integer. Throws an exception if there
	 * is no more
	 *
	 * @throws SeriousFormatError
	 *         if no more token available
	 */
	private String readInteger (int radix)
	throws IOFailure, SeriousFormatError
	{
		String s = scanInteger (radix);
		if (s == null)
			throw new SeriousFormatError ("Integer expected");
		return s;
	}

	/**
	 * Looking for next decimal. Throws an exception if there
	 * is no more
	 *
	 * @param precision
	 *        The digits after period
	 * @throws SeriousFormatError
	 *         if no more token available
	 */
	private String readDecimal (int precision)
	throws IOFailure, SeriousFormatError
	{
		String s = scanDecimal (precision);
		if (s == null)
			throw new SeriousFormatError ("Decimal expected");
		return s;
	}

	/**
	 * Closes this scanner and releases any resources associated
	 */
	public void close ()
	throws IOException
	{
		try
		{
			if (src != null)
				src.close ();
		}
		finally
		{
			// These are cleared even if close throws, so ensureOpen rejects every later call.
			src = null;
			buf = null;
		}
	}

	/**
	 * Returns the radix (base) to use by default when scanning integers
	 */
	public int radix ()
	{
		return defaultRadix;
	}

	/**
	 * Specifies the default radix (base) to used when scanning integers
	 *
	 * @param  radix    The default radix to use for integer scanning
	 * @throws IllegalArgumentException
	 *         if the radix is out of range
	 */
	public OutputScanner useRadix (int radix)
	{
		// The accepted range is 2 to 36.
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
			throw new IllegalArgumentException ("radix");
		defaultRadix = radix;
		return this;
	}

	/**
	 * Checks if there is another token available
	 */
	public boolean hasNext ()
	throws IOFailure
	{
		// This leaves indexMark at the token start found, so the following scan resumes there.
		// Nothing is accepted.
		prepare (false);
		return hasMoreChar ();
	}

	/**
	 * Returns the next complete token as string
	 *
	 * @throws SeriousFormatError
	 *         if no more token available
	 */
	public String next ()
	throws IOFailure, SeriousFormatError
	{
		String s = read ();
		accept ();
		return s;
	}

	/**
	 * Checks if there is another line available
	 */
	public boolean hasNextLine ()
	throws IOFailure
	{
		prepare (true);
		return hasMoreChar ();
	}

	/**
	 * Returns next complete line as string
	 *
	 * @throws SeriousFormatError
	 *         if no more line available
	 */
	public String nextLine ()
	throws IOFailure, SeriousFormatError
	{
		String s = readLine ();
		accept ();
		return s;
	}

	/**
	 * Checks if the next token is a decimal
	 * ({@link java.math.BigDecimal BigDecimal})
	 */
	public boolean hasNextBigDecimal ()
	throws IOFailure
	{
		String s = scanDecimal (0);
		if (s != null)
			try
			{
				cache (new BigDecimal (s));
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next decimal number as {@link java.math.BigDecimal BigDecimal}
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimals
	 */
	public BigDecimal nextBigDecimal ()
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (BigDecimal.class))
		{
			BigDecimal value = (BigDecimal) valueSave;
			accept ();
			return value;
		}

		String s = readDecimal (0);
		try
		{
			BigDecimal value = new BigDecimal (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Looking for next decimal number with fixed precision,
	 * which is as required by the problem. As a result, the
	 * not enough precision error is reported (if any)
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimal
	 */
	public BigDecimal nextBigDecimalFixedPoint (int precision)
	throws IOFailure, SeriousFormatError
	{
		if (precision <= 0)
			throw new IllegalArgumentException ("precision");

		// Fixed-point reads never use the cache, because cached values were scanned without a
		// precision and would lose the precision flag.
		String s = readDecimal (precision);
		try
		{
			BigDecimal value = new BigDecimal (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.math.BigInteger BigInteger}
	 * in current default radix (base)
	 */
	public boolean hasNextBigInteger ()
	throws IOFailure
	{
		return hasNextBigInteger (defaultRadix);
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.math.BigInteger BigInteger}
	 * in the specified radix (base)
	 */
	public boolean hasNextBigInteger (int radix)
	throws IOFailure
	{
		String s = scanInteger (radix);
		if (s != null)
			try
			{
				cache (new BigInteger (s, radix), radix);
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next signed decimal as
	 * {@link java.math.BigInteger BigInteger}
	 * in current default radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public BigInteger nextBigInteger ()
	throws IOFailure, SeriousFormatError
	{
		return nextBigInteger (defaultRadix);
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.math.BigInteger BigInteger}
	 * in the specified radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public BigInteger nextBigInteger (int radix)
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (BigInteger.class, radix))
		{
			BigInteger value = (BigInteger) valueSave;
			accept ();
			return value;
		}

		String s = readInteger (radix);
		try
		{
			BigInteger value = new BigInteger (s, radix);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Boolean Boolean}
	 * ("TRUE"/"FALSE")
	 */
	public boolean hasNextBoolean ()
	throws IOFailure
	{
		String s = scan ();
		if (s != null)
		{
			// The comparison ignores case, so "true" and "True" are accepted too.
			boolean isF = TEXT_FOR_FALSE.equalsIgnoreCase (s);
			boolean isT = TEXT_FOR_TRUE.equalsIgnoreCase (s);
			if (isF || isT)
			{
				cache (new Boolean (isT));
				return true;
			}
		}
		return false;
	}

	/**
	 * Looking for next {@link java.lang.Boolean Boolean}
	 *
	 * @throws SeriousFormatError
	 */
	public boolean nextBoolean ()
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Boolean.class))
		{
			boolean value = ((Boolean) valueSave).booleanValue ();
			accept ();
			return value;
		}

		String s = read ();
		boolean isF = TEXT_FOR_FALSE.equalsIgnoreCase (s);
		boolean isT = TEXT_FOR_TRUE.equalsIgnoreCase (s);
		if (!isF && !isT)
			throw new SeriousFormatError ("Boolean expected");
		accept ();
		return isT;
	}

	/**
	 * Checks if the next token is a {@link java.lang.Byte Byte} in current default radix
	 */
	public boolean hasNextByte ()
	throws IOFailure
	{
		return hasNextByte (defaultRadix);
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.lang.Byte Byte}
	 * in the specified radix (base)
	 */
	public boolean hasNextByte (int radix)
	throws IOFailure
	{
		String s = scanInteger (radix);
		if (s != null)
			try
			{
				// A token that matches the pattern but does not fit, such as "200" in radix 10,
				// returns false and is not cached. nextByte then reports the parse message as a
				// SeriousFormatError.
				byte value = Byte.parseByte (s, radix);
				cache (new Byte (value), radix);
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Byte Byte}
	 * in current default radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public byte nextByte ()
	throws IOFailure, SeriousFormatError
	{
		return nextByte (defaultRadix);
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Byte Byte}
	 * in the specified radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public byte nextByte (int radix)
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Byte.class, radix))
		{
			byte value = ((Byte) valueSave).byteValue ();
			accept ();
			return value;
		}

		String s = readInteger (radix);
		try
		{
			byte value = Byte.parseByte (s, radix);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Double Double}
	 */
	public boolean hasNextDouble ()
	throws IOFailure
	{
		String s = scanDecimal (0);
		if (s != null)
			try
			{
				double value = Double.parseDouble (s);
				cache (new Double (value));
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next {@link java.lang.Double Double}
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimals
	 */
	public double nextDouble ()
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Double.class))
		{
			double value = ((Double) valueSave).doubleValue ();
			accept ();
			return value;
		}

		String s = readDecimal (0);
		try
		{
			double value = Double.parseDouble (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Looking for next {@link java.lang.Double Double}
	 * with fixed precision as required by the problem.
	 * As a result, the not enough precision error is
	 * reported (if any)
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimal
	 */
	public double nextDoubleFixedPoint (int precision)
	throws IOFailure, SeriousFormatError
	{
		if (precision <= 0)
			throw new IllegalArgumentException ("precision");

		String s = readDecimal (precision);
		try
		{
			double value = Double.parseDouble (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Float Float}
	 */
	public boolean hasNextFloat ()
	throws IOFailure
	{
		String s = scanDecimal (0);
		if (s != null)
			try
			{
				float value = Float.parseFloat (s);
				cache (new Float (value));
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next {@link java.lang.Float Float}
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimals
	 */
	public float nextFloat ()
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Float.class))
		{
			float value = ((Float) valueSave).floatValue ();
			accept ();
			return value;
		}

		String s = readDecimal (0);
		try
		{
			float value = Float.parseFloat (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Looking for next {@link java.lang.Float Float}
	 * with fixed precsion, which is as required by the
	 * problem. As a result, the not enough precision error
	 * is reported (if any)
	 *
	 * @throws SeriousFormatError
	 *         when there is no more decimal
	 */
	public float nextFloatFixedPoint (int precision)
	throws IOFailure, SeriousFormatError
	{
		if (precision <= 0)
			throw new IllegalArgumentException ("precision");

		String s = readDecimal (precision);
		try
		{
			float value = Float.parseFloat (s);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Integer Integer} in current default radix
	 */
	public boolean hasNextInt ()
	throws IOFailure
	{
		return hasNextInt (defaultRadix);
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.lang.Integer Integer}
	 * in the specified radix (base)
	 */
	public boolean hasNextInt (int radix)
	throws IOFailure
	{
		String s = scanInteger (radix);
		if (s != null)
			try
			{
				int value = Integer.parseInt (s, radix);
				cache (new Integer (value), radix);
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Integer Integer}
	 * in current default radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public int nextInt ()
	throws IOFailure, SeriousFormatError
	{
		return nextInt (defaultRadix);
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Integer Integer}
	 * in the specified radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public int nextInt (int radix)
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Integer.class, radix))
		{
			int value = ((Integer) valueSave).intValue ();
			accept ();
			return value;
		}

		String s = readInteger (radix);
		try
		{
			int value = Integer.parseInt (s, radix);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Long Long} in current default radix
	 */
	public boolean hasNextLong ()
	throws IOFailure
	{
		return hasNextLong (defaultRadix);
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.lang.Long Long}
	 * in the specified radix (base)
	 */
	public boolean hasNextLong (int radix)
	throws IOFailure
	{
		String s = scanInteger (radix);
		if (s != null)
			try
			{
				long value = Long.parseLong (s, radix);
				cache (new Long (value), radix);
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Long Long}
	 * in current default radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public long nextLong ()
	throws IOFailure, SeriousFormatError
	{
		return nextLong (defaultRadix);
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Long Long}
	 * in the specified radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public long nextLong (int radix)
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Long.class, radix))
		{
			long value = ((Long) valueSave).longValue ();
			accept ();
			return value;
		}

		String s = readInteger (radix);
		try
		{
			long value = Long.parseLong (s, radix);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Checks if the next token is a {@link java.lang.Short Short} in current default radix
	 */
	public boolean hasNextShort ()
	throws IOFailure
	{
		return hasNextShort (defaultRadix);
	}

	/**
	 * Checks if the next token is a signed
	 * decimal {@link java.lang.Short Short}
	 * in the specified radix (base)
	 */
	public boolean hasNextShort (int radix)
	throws IOFailure
	{
		String s = scanInteger (radix);
		if (s != null)
			try
			{
				short value = Short.parseShort (s, radix);
				cache (new Short (value), radix);
				return true;
			}
			catch (NumberFormatException e) { }
		return false;
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Short Short}
	 * in current default radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public short nextShort ()
	throws IOFailure, SeriousFormatError
	{
		return nextShort (defaultRadix);
	}

	/**
	 * Looking for next signed integer as
	 * {@link java.lang.Short Short}
	 * in the specified radix (base)
	 *
	 * @throws SeriousFormatError
	 */
	public short nextShort (int radix)
	throws IOFailure, SeriousFormatError
	{
		if (queryCache (Short.class, radix))
		{
			short value = ((Short) valueSave).shortValue ();
			accept ();
			return value;
		}

		String s = readInteger (radix);
		try
		{
			short value = Short.parseShort (s, radix);
			accept ();
			return value;
		}
		catch (NumberFormatException e)
		{
			throw new SeriousFormatError (e.getMessage ());
		}
	}

	/**
	 * Consumes spaces at the current position, stopping after
	 * {@code count} spaces (0 for no limit), and reports missing ones
	 */
	private void processSpaceInternal (int count)
	throws IOFailure
	{
		if (count < 0)
			throw new IllegalArgumentException ("count");

		ensureOpen ();
		revert ();

		// When the style ignores spaces in this state, nothing is consumed or accepted, and the
		// next token scan skips them.
		if (isSpaceIgnored ())
			return;

		int found = 0;
		while (hasMoreChar () && isWhitespace (buf [index]))
		{
			if (buf [index] == '\n')
			{
				// A line break that the style allows is skipped and restarts the count on the new
				// line.
				if (!handleWhitespace (false))
					break;
				found = 0;
				++index;
			}
			else
			{
				if (buf [index] != ' ')
					error |= ERROR_INVALID_WHITESPACE;

				++found;
				++index;
				// Once spaces are consumed, any further space seen by a token scan counts as
				// extra.
				if (state == STATE_BOL)
					state = STATE_BOT;
				if (state == STATE_EOT)
					state = STATE_BOT;

				// With count 0, found never equals it, so every space up to a stopping line break
				// or other character is consumed.
				if (found == count)
					break;
			}
		}

		if (found < count)
			error |= ERROR_LACK_OF_SPACE;
		accept ();
	}

	/**
	 * Skips spaces (and allowed line breaks) at the current position
	 */
	public void processSpace ()
	throws IOFailure
	{
		processSpaceInternal (0);
	}

	/**
	 * Requires that there are {@code count} of space
	 * characters at current position. The scanning
	 * position is updated.
	 */
	public void processSpace (int count)
	throws IOFailure
	{
		if (count < 1)
			throw new IllegalArgumentException ("count");

		processSpaceInternal (count);
	}

	/**
	 * Requires that there is at least one line break
	 * ('\n') among spaces at current position. The
	 * position is updated.
	 *
	 * @throws IOFailure
	 *         if reading from the source fails
	 */
	public void processEol ()
	throws IOFailure
	{
		ensureOpen ();
		revert ();
		// Dropping EOT makes spaces before the line break count as extra. Only the separator
		// between two tokens is free.
		if (state == STATE_EOT)
			state = STATE_BOT;
		// In a state where line breaks are ignored, nothing is required or consumed.
		if (isEolIgnored ())
			return;

		while (hasMoreChar ())
		{
			if (buf [index] == '\n')
			{
				if (state == STATE_EOL)
					state = STATE_BOL;
				if (state == STATE_BOT)
					state = STATE_BOL;
				if (state == STATE_EOT)
					state = STATE_BOL;
				++index;
				accept ();
				return;
			}

			if (!handleWhitespace (true))
				break;
			++index;
		}

		// Without a line break, the consumed spaces and their flags are undone and only the
		// missing line is recorded. The position stays before the next token.
		revert ();
		error |= ERROR_LACK_OF_LINE;
		accept ();
	}

	/**
	 * Requires that there is no more characters from
	 * current position. The position is updated. Synonymous
	 * to "the end of file" (EOF)
	 *
	 * @throws SeriousFormatError
	 *         if text other than whitespace remains
	 */
	public void processEof ()
	throws IOFailure, SeriousFormatError, OutputFormatError
	{
		ensureOpen ();
		revert ();
		// Dropping EOT makes trailing spaces before the end count as extra.
		if (state == STATE_EOT)
			state = STATE_BOT;

		while (hasMoreChar ())
		{
			// Remaining whitespace is consumed and flagged as the style demands. Any other
			// character is a hard failure.
			if (!handleWhitespace (true))
				throw new SeriousFormatError ("Extra text at EOF");
			++index;
		}
		// This is accepted before reporting, so the scanner is terminated whether or not an
		// OutputFormatError follows.
		state = STATE_EOF;
		accept ();

		if (error == ERROR_NONE)
			return;

		// Compile error message
		StringBuffer sb = new StringBuffer ();
		int e = error;
		// Bit i of error selects ERROR_MESSAGES[i]. For example, error 5 (extra space and extra
		// line) gives "Extra space, Extra line".
		for (int i = 0; i < ERROR_MESSAGES.length; ++i)
		{
			if ((e & 1) != 0)
			{
				if (sb.length () != 0)
					sb.append (ERROR_MESSAGES_DELIM);
				sb.append (ERROR_MESSAGES [i]);
			}
			e >>= 1;
		}

		// Report errors (if presented)
		if (sb.length () != 0)
			throw new OutputFormatError (new String (sb));
		else
			throw new IllegalStateException ("Internal error");
	}
}
