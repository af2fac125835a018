/*
 * Checks $Base's conversions from text bytes: BigDecimal at a target scale, Timestamp with
 * fractional seconds, and Time from time or full timestamp text, including what short or malformed
 * input returns or throws.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/** The text conversions in $Base that every getter rests on. */
class BaseConversionsTest
{
	private final $Base base = new $Base();

	@Test
	void bigDecimalTruncatesPadsOrKeepsTheScale() throws Exception
	{
		// 12.345 at scale 2 gives 12.34, not 12.35, so extra digits are dropped rather than
		// rounded; BigDecimal.equals also compares scale, which is what makes 12.300 below a check
		// of the padding.
		assertEquals(new BigDecimal("12.34"), base.BytesToBigDec("12.345".getBytes(), 2));
		assertEquals(new BigDecimal("12.300"), base.BytesToBigDec("12.3".getBytes(), 3));
		assertEquals(new BigDecimal("10"), base.BytesToBigDec("10.0".getBytes(), -1));
		// The text ends at the zero byte, so the bytes after it are ignored, and -7.5 is padded to
		// -7.50.
		assertEquals(new BigDecimal("-7.50"), base.BytesToBigDec("-7.5\0junk".getBytes(), 2));
		assertEquals(new BigDecimal("0"), base.BytesToBigDec(new byte[0], 0));
	}

	@Test
	void timestampKeepsMillisecondsOnly() throws Exception
	{
		assertEquals(Timestamp.valueOf("2006-04-25 13:01:27.55"), base.BytesToTimestamp("2006-04-25 13:01:27.55".getBytes()));
		// Of six fraction digits only the first three survive, giving .123.
		assertEquals(Timestamp.valueOf("2006-04-25 13:01:27.123"), base.BytesToTimestamp("2006-04-25 13:01:27.123456".getBytes()));
		assertEquals(Timestamp.valueOf("2006-04-25 13:01:27"), base.BytesToTimestamp("2006-04-25 13:01:27".getBytes()));
		assertNull(base.BytesToTimestamp("2006-04-25".getBytes()));
		assertThrows(SQLException.class, () -> base.BytesToTimestamp("2006-xx-25 13:01:27".getBytes()));
	}

	@Test
	void timeFromTimeOrTimestampText()
	{
		assertEquals(Time.valueOf("13:01:27"), base.BytesToTime("13:01:27.550000".getBytes()));
		assertEquals(Time.valueOf("13:01:27"), base.BytesToTime("2006-04-25 13:01:27.550000".getBytes()));
		assertNull(base.BytesToTime("13:01".getBytes()));
		// Unlike the timestamp case, bad digits here surface as NumberFormatException, not
		// SQLException.
		assertThrows(NumberFormatException.class, () -> base.BytesToTime("ab:01:27".getBytes()));
	}
}
