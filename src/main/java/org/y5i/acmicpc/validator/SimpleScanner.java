/*
 * Reads whitespace-separated tokens, whole lines, integers, decimals and booleans from a character
 * source, in the manner of java.util.Scanner. Characters go into a growable buffer through fill(),
 * which turns CR and CRLF into LF. prepare() rewinds to the last accepted position and skips
 * whitespace to mark where a token starts, and the scan helpers then advance index over the token.
 * The hasNext* methods only scan and cache the parsed value, so the next matching next* call with
 * the same type and radix reuses it. The next* methods call accept(), which commits the position
 * and clears the mark and cache.
 */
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
import java.util.NoSuchElementException;

/**
 * SimpleScanner is a simple re-implementation of java.util.Scanner.
 */
public class SimpleScanner {
	
	/**
	 * Source of characters
	 */
	private Reader src;
	
	/**
	 * Internal data buffer
	 */
	private char[] buf;
	
	/**
	 * Whether the last character read from the source was a CR.
	 */
	private boolean isPrevCR = false;
	
	/**
	 * Number of characters in internal data buffer
	 */
	private int count = 0;
	
	/**
	 * Current scanning position
	 */
	private int index = 0;
	
	/**
	 * Position up to which input has been accepted
	 */
	private int indexDone = 0;
	
	/**
	 * Start position of the current token
	 */
	private int indexMark = INDEX_BAD;
	
	/**
	 * The index number of cached value
	 */
	private int indexSave = INDEX_BAD;
	
	/**
	 * Cached value
	 */
	private Object valueSave = null;
	
	/**
	 * Radix number of cached integers
	 */
	private int radixSave = 0;
	
	/**
	 * Radix number of this scanner
	 */
	private int defaultRadix = 10;
	
	/**
	 * Both boolean words are compared ignoring case, so "TRUE" and "false" also match.
	 */
	private static final String TEXT_FOR_FALSE = "False";
	
	private static final String TEXT_FOR_TRUE = "True";
	
	/**
	 * Starting capacity only; fill() doubles the buffer whenever the unaccepted characters fill it
	 * completely.
	 */
	private static final int INITIAL_BUFFER_SIZE = 1024;
	
	/**
	 * A special value for an unset index.
	 */
	private static final int INDEX_BAD = -1;
	
	/**
	 * A null source is rejected here rather than failing later on the first read.
	 */
	public SimpleScanner(Reader source) {
		if (source == null) {
			throw new NullPointerException("source");
		}
		buf = new char[INITIAL_BUFFER_SIZE];
		src = source;
	}
	
	public SimpleScanner(File source) throws FileNotFoundException {
		this(new FileReader(source));
	}
	
	public SimpleScanner(InputStream source) {
		// InputStreamReader decodes with the platform default charset.
		this(new InputStreamReader(source));
	}
	
	public SimpleScanner(String source) {
		this(new StringReader(source));
	}
	
	private void ensureOpen() {
		if (src == null) {
			throw new IllegalStateException("Scanner closed");
		}
	}
	
	/**
	 * Moves the unaccepted characters [indexDone, count) to the start of the buffer and shifts
	 * index, indexMark and indexSave by the same amount, so every stored position stays valid. It
	 * then reads until at least one character has been added or the source reports end of input.
	 * The loop repeats when a read adds nothing: if the previous read ended with CR and this one
	 * returns only "\n", that LF is dropped and count stays at m.
	 */
	private void fill() throws IOFailure {
		int m = count - indexDone;
		// A smaller m leaves room to read at least one character; when m equals buf.length, e.g.
		// 1024 pending characters in a 1024 buffer, the buffer doubles to 2048.
		if (m < buf.length) {
			System.arraycopy(buf, indexDone, buf, 0, m);
		}
		else {
			char[] tmp = new char[buf.length * 2];
			System.arraycopy(buf, indexDone, tmp, 0, m);
			buf = tmp;
		}
		count -= indexDone;
		index -= indexDone;
		if (indexMark != INDEX_BAD) {
			indexMark -= indexDone;
		}
		if (indexSave != INDEX_BAD) {
			indexSave -= indexDone;
		}
		indexDone = 0;
		while (count == m) {
			int n = 0;
			try {
				n = src.read(buf, m, buf.length - m);
			}
			catch (IOException e) {
				throw new IOFailure(e);
			}
			// End of input: count stays at m, so hasMoreChar() reports no more characters.
			if (n <= 0) {
				break;
			}
			// CR and CRLF are normalized to LF
			for (int i = m; i < m + n; i++) {
				if (buf[i] == '\r') {
					buf[count++] = '\n';
					isPrevCR = true;
				}
				else {
					// An LF right after a CR is dropped because the CR already produced one;
					// isPrevCR is kept across reads, so a CRLF split between two reads is still
					// handled.
					if (!isPrevCR || buf[i] != '\n') {
						buf[count++] = buf[i];
					}
					isPrevCR = false;
				}
			}
		}
	}
	
	/**
	 * Refills only once index has reached count; compaction keeps everything from indexDone on,
	 * and indexDone never passes index, so no scanned character is lost.
	 */
	private boolean hasMoreChar() throws IOFailure {
		if (index < count) {
			return true;
		}
		fill();
		if (index < count) {
			return true;
		}
		return false;
	}
	
	private void cache(Object value) {
		cache(value, 0);
	}
	
	/**
	 * Saves the parsed value, its radix and the current index, which is the end of the token, so
	 * queryCache can jump straight past the token. Non-integer types use radix 0.
	 */
	private void cache(Object value, int radix) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		valueSave = value;
		radixSave = radix;
		indexSave = index;
	}
	
	private boolean queryCache(Class clazz) {
		return queryCache(clazz, 0);
	}
	
	/**
	 * Hits only on an exact class and radix match: after hasNextInt(16), nextInt(10) and
	 * nextLong(16) both miss and rescan the token.
	 */
	private boolean queryCache(Class clazz, int radix) {
		if (valueSave != null && valueSave.getClass().equals(clazz)) {
			if (radixSave == radix) {
				index = indexSave;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Commits the scan; clearing the mark and cache makes the next prepare() skip whitespace again
	 * and keeps a stale cached value from being reused.
	 */
	private void accept() {
		indexDone = index;
		indexMark = INDEX_BAD;
		valueSave = null;
		radixSave = 0;
		indexSave = INDEX_BAD;
	}
	
	/**
	 * Every scan restarts at the last accepted position, so repeated hasNext calls never consume
	 * input.
	 */
	private void revert() {
		index = indexDone;
	}
	
	private boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\n';
	}
	
	/**
	 * When an earlier scan already marked a token start, this jumps there without rescanning
	 * whitespace. If only whitespace remains, indexMark stays INDEX_BAD and index ends at count.
	 */
	private void prepare() throws IOFailure {
		ensureOpen();
		revert();
		if (indexMark != INDEX_BAD) {
			index = indexMark;
			return;
		}
		while (hasMoreChar()) {
			if (!isWhitespace(buf[index])) {
				indexMark = index;
				break;
			}
			index++;
		}
	}
	
	/**
	 * Returns null when no token start has been marked.
	 */
	private String token() {
		if (indexMark != INDEX_BAD) {
			return new String(buf, indexMark, index - indexMark);
		}
		return null;
	}
	
	private String scan() throws IOFailure {
		prepare();
		while (hasMoreChar()) {
			if (isWhitespace(buf[index])) {
				break;
			}
			index++;
		}
		return token();
	}
	
	/**
	 * Does not skip leading whitespace and returns null only at end of input. After next() reads
	 * "5" from "5\nabc", this returns "" because the accepted position sits on the LF.
	 */
	private String scanLine() throws IOFailure {
		revert();
		if (!hasMoreChar()) {
			return null;
		}
		indexMark = index;
		while (hasMoreChar()) {
			if (buf[index] == '\n') {
				break;
			}
			index++;
		}
		String s = token();
		// skip the line terminator, if any
		if (index < count) {
			index++;
		}
		return s;
	}
	
	/**
	 * State 0 is the start, 1 follows a leading '-', and 2 follows at least one digit. Only state
	 * 2 yields a token, so "-", "+5" and a character outside the radix give null. Letters in
	 * either case count as digits 10 to 35, so in radix 16 "-1f" passes through states 1, 2, 2.
	 */
	private String scanInteger(int radix) throws IOFailure {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("radix");
		}
		prepare();
		int state = 0;
		while (hasMoreChar()) {
			if (isWhitespace(buf[index])) {
				break;
			}
			char ch = buf[index];
			switch (state) {
				case 0: {
					if (ch == '-') {
						state = 1;
						break;
					}
					// passed to case 1
				}
				case 1:
				case 2: {
					// Any other character keeps n at radix and fails the check below.
					int n = radix;
					if (ch >= '0' && ch <= '9') {
						n = ch - '0';
					}
					if (ch >= 'A' && ch <= 'Z') {
						n = ch - 'A' + 10;
					}
					if (ch >= 'a' && ch <= 'z') {
						n = ch - 'a' + 10;
					}
					if (n >= radix) {
						return null;
					}
					state = 2;
					break;
				}
			}
			index++;
		}
		if (state == 2) {
			return token();
		}
		return null;
	}
	
	/**
	 * States: 0 start, 1 after a sign, 2 integer digits, 3 a '.' with no digits yet, 4 fraction
	 * (including "5."), 5 after E, 6 after the exponent sign, 7 exponent digits. Only 2, 4 and 7
	 * accept. "1.5e-3" runs 2, 4, 4, 5, 6, 7 and is accepted, while "." ends in 3 and "1e" ends in
	 * 5, and both give null.
	 */
	private String scanDecimal() throws IOFailure {
		prepare();
		int state = 0;
		while (hasMoreChar()) {
			if (isWhitespace(buf[index])) {
				break;
			}
			char ch = buf[index];
			switch (state) {
				case 0: {
					if (ch == '+' || ch == '-') {
						state = 1;
						break;
					}
					// passed to case 1
				}
				case 1: {
					if (ch >= '0' && ch <= '9') {
						state = 2;
					}
					else if (ch == '.') {
						state = 3;
					}
					else {
						return null;
					}
					break;
				}
				case 2: {
					if (ch >= '0' && ch <= '9') {
						state = 2;
					}
					else if (ch == '.') {
						state = 4;
					}
					else if (ch == 'E' || ch == 'e') {
						state = 5;
					}
					else {
						return null;
					}
					break;
				}
				case 3: {
					if (ch >= '0' && ch <= '9') {
						state = 4;
					}
					else {
						return null;
					}
					break;
				}
				case 4: {
					if (ch == 'E' || ch == 'e') {
						state = 5;
					}
					else if (ch >= '0' && ch <= '9') {
						state = 4;
					}
					else {
						return null;
					}
					break;
				}
				case 5: {
					if (ch == '+' || ch == '-') {
						state = 6;
						break;
					}
					// passed to case 6
				}
				case 6:
				case 7: {
					if (ch >= '0' && ch <= '9') {
						state = 7;
					}
					else {
						return null;
					}
					break;
				}
			}
			index++;
		}
		if (state == 2 || state == 4 || state == 7) {
			return token();
		}
		return null;
	}
	
	private String read() throws IOFailure {
		String s = scan();
		if (s == null) {
			throw new NoSuchElementException();
		}
		return s;
	}
	
	private String readLine() throws IOFailure {
		String s = scanLine();
		if (s == null) {
			throw new NoSuchElementException();
		}
		return s;
	}
	
	/**
	 * Both null cases from scanInteger are told apart here. An unset mark means no token at all,
	 * which gives NoSuchElementException, while a marked but rejected token gives
	 * ImproperInputException.
	 */
	private String readInteger(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (indexMark == INDEX_BAD) {
			throw new NoSuchElementException();
		}
		if (s == null) {
			throw new ImproperInputException();
		}
		return s;
	}
	
	private String readDecimal() throws IOFailure {
		String s = scanDecimal();
		if (indexMark == INDEX_BAD) {
			throw new NoSuchElementException();
		}
		if (s == null) {
			throw new ImproperInputException();
		}
		return s;
	}
	
	/**
	 * src and buf are nulled even when close() throws, so later calls that reach ensureOpen()
	 * throw IllegalStateException.
	 */
	public void close() throws IOException {
		try {
			if (src != null) {
				src.close();
			}
		}
		finally {
			src = null;
			buf = null;
		}
	}
	
	public int radix() {
		return defaultRadix;
	}
	
	public SimpleScanner useRadix(int radix) {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("radix");
		}
		defaultRadix = radix;
		return this;
	}
	
	/**
	 * Once prepare() has run, a remaining character can only be the first character of a token.
	 */
	public boolean hasNext() throws IOFailure {
		prepare();
		return hasMoreChar();
	}
	
	public String next() throws IOFailure {
		String s = read();
		accept();
		return s;
	}
	
	public boolean hasNextLine() throws IOFailure {
		ensureOpen();
		revert();
		return hasMoreChar();
	}
	
	public String nextLine() throws IOFailure {
		String s = readLine();
		accept();
		return s;
	}
	
	/**
	 * A match caches the value without accepting, so calling this repeatedly re-reads the same
	 * token.
	 */
	public boolean hasNextBigDecimal() throws IOFailure {
		String s = scanDecimal();
		if (s != null) {
			try {
				cache(new BigDecimal(s));
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public BigDecimal nextBigDecimal() throws IOFailure {
		if (queryCache(BigDecimal.class)) {
			BigDecimal value = (BigDecimal) valueSave;
			accept();
			return value;
		}
		else {
			String s = readDecimal();
			try {
				BigDecimal value = new BigDecimal(s);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextBigInteger() throws IOFailure {
		return hasNextBigInteger(defaultRadix);
	}
	
	public boolean hasNextBigInteger(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (s != null) {
			try {
				// Caching the radix makes nextBigInteger with a different radix parse the token
				// again.
				cache(new BigInteger(s, radix), radix);
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public BigInteger nextBigInteger() throws IOFailure {
		return nextBigInteger(defaultRadix);
	}
	
	public BigInteger nextBigInteger(int radix) throws IOFailure {
		if (queryCache(BigInteger.class, radix)) {
			BigInteger value = (BigInteger) valueSave;
			accept();
			return value;
		}
		else {
			String s = readInteger(radix);
			try {
				BigInteger value = new BigInteger(s, radix);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextBoolean() throws IOFailure {
		String s = scan();
		if (s != null) {
			boolean isF = TEXT_FOR_FALSE.equalsIgnoreCase(s);
			boolean isT = TEXT_FOR_TRUE.equalsIgnoreCase(s);
			if (isF || isT) {
				cache(new Boolean(isT));
				return true;
			}
		}
		return false;
	}
	
	public boolean nextBoolean() throws IOFailure {
		if (queryCache(Boolean.class)) {
			boolean value = ((Boolean) valueSave).booleanValue();
			accept();
			return value;
		}
		else {
			// Unlike the numeric readers, any token is read here, and a token that is not true or
			// false raises ImproperInputException.
			String s = read();
			boolean isF = TEXT_FOR_FALSE.equalsIgnoreCase(s);
			boolean isT = TEXT_FOR_TRUE.equalsIgnoreCase(s);
			if (isF || isT) {
				accept();
				return isT;
			}
			else {
				throw new ImproperInputException();
			}
		}
	}
	
	public boolean hasNextByte() throws IOFailure {
		return hasNextByte(defaultRadix);
	}
	
	public boolean hasNextByte(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (s != null) {
			try {
				// A token can pass scanInteger yet overflow, e.g. "200" for a byte (range -128 to
				// 127); that returns false here, and nextByte throws ImproperInputException.
				byte value = Byte.parseByte(s, radix);
				cache(new Byte(value), radix);
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public byte nextByte() throws IOFailure {
		return nextByte(defaultRadix);
	}
	
	public byte nextByte(int radix) throws IOFailure {
		if (queryCache(Byte.class, radix)) {
			byte value = ((Byte) valueSave).byteValue();
			accept();
			return value;
		}
		else {
			String s = readInteger(radix);
			try {
				byte value = Byte.parseByte(s, radix);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextDouble() throws IOFailure {
		String s = scanDecimal();
		if (s != null) {
			try {
				double value = Double.parseDouble(s);
				cache(new Double(value));
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public double nextDouble() throws IOFailure {
		if (queryCache(Double.class)) {
			double value = ((Double) valueSave).doubleValue();
			accept();
			return value;
		}
		else {
			String s = readDecimal();
			try {
				double value = Double.parseDouble(s);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextFloat() throws IOFailure {
		String s = scanDecimal();
		if (s != null) {
			try {
				float value = Float.parseFloat(s);
				cache(new Float(value));
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public float nextFloat() throws IOFailure {
		if (queryCache(Float.class)) {
			float value = ((Float) valueSave).floatValue();
			accept();
			return value;
		}
		else {
			String s = readDecimal();
			try {
				float value = Float.parseFloat(s);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextInt() throws IOFailure {
		return hasNextInt(defaultRadix);
	}
	
	public boolean hasNextInt(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (s != null) {
			try {
				// "2147483648" passes the syntax check but is outside the int range, so this
				// returns false.
				int value = Integer.parseInt(s, radix);
				cache(new Integer(value), radix);
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public int nextInt() throws IOFailure {
		return nextInt(defaultRadix);
	}
	
	public int nextInt(int radix) throws IOFailure {
		if (queryCache(Integer.class, radix)) {
			int value = ((Integer) valueSave).intValue();
			accept();
			return value;
		}
		else {
			String s = readInteger(radix);
			try {
				int value = Integer.parseInt(s, radix);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextLong() throws IOFailure {
		return hasNextLong(defaultRadix);
	}
	
	public boolean hasNextLong(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (s != null) {
			try {
				long value = Long.parseLong(s, radix);
				cache(new Long(value), radix);
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public long nextLong() throws IOFailure {
		return nextLong(defaultRadix);
	}
	
	public long nextLong(int radix) throws IOFailure {
		if (queryCache(Long.class, radix)) {
			long value = ((Long) valueSave).longValue();
			accept();
			return value;
		}
		else {
			String s = readInteger(radix);
			try {
				long value = Long.parseLong(s, radix);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
	
	public boolean hasNextShort() throws IOFailure {
		return hasNextShort(defaultRadix);
	}
	
	public boolean hasNextShort(int radix) throws IOFailure {
		String s = scanInteger(radix);
		if (s != null) {
			try {
				short value = Short.parseShort(s, radix);
				cache(new Short(value), radix);
				return true;
			}
			catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	public short nextShort() throws IOFailure {
		return nextShort(defaultRadix);
	}
	
	public short nextShort(int radix) throws IOFailure {
		if (queryCache(Short.class, radix)) {
			short value = ((Short) valueSave).shortValue();
			accept();
			return value;
		}
		else {
			String s = readInteger(radix);
			try {
				short value = Short.parseShort(s, radix);
				accept();
				return value;
			}
			catch (NumberFormatException e) {
				throw new ImproperInputException(e.getMessage());
			}
		}
	}
}
