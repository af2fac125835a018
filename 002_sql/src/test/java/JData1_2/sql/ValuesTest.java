/*
 * Creates one table with a column of each common SQL type, inserts one fully filled row and one
 * row where every column is null, and reads both back. The first row is read through the typed
 * getters by index and by name, through getObject and through streams. The second row checks the
 * null conventions. The last steps check bad column references and reads past the end.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/** Job 4: values of every type by index and by name, nulls, getObject, streams. */
class ValuesTest
{
	private static final String COLUMNS = "i INT, s SMALLINT, ti TINYINT, b BIGINT, d DECIMAL(10,2), f DOUBLE, "
		+ "r REAL, bo BOOLEAN, ch CHAR(4), v VARCHAR(20), dt DATE, tm TIME, ts TIMESTAMP, bin VARBINARY(4)";

	@Test
	void readsEveryType() throws Exception
	{
		try (Connection c = TestServer.connect("values")) {
			Statement st = c.createStatement();
			st.executeUpdate("CREATE TABLE v (" + COLUMNS + ")");
			st.executeUpdate("INSERT INTO v VALUES (7, -3, 5, 9000000000, 12.34, 1.5, 2.25, TRUE, 'ab', 'text', "
				+ "DATE '2024-02-29', TIME '13:01:27', TIMESTAMP '2024-02-29 13:01:27.55', X'0102ff')");
			st.executeUpdate("INSERT INTO v (i) VALUES (NULL)");
			// NULLS LAST puts the filled row first and the all-null row, inserted with only i
			// named, second.
			ResultSet rs = st.executeQuery("SELECT * FROM v ORDER BY i NULLS LAST");
			assertTrue(rs.next());

			assertEquals(7, rs.getInt(1));
			assertEquals(7, rs.getInt("I"));
			assertEquals(-3, rs.getShort("s"));
			assertEquals(5, rs.getByte(3));
			assertEquals(9000000000L, rs.getLong("b"));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("d"));
			// Column 5 holds 12.34; asked for scale 1, it comes back as 12.3.
			assertEquals(new BigDecimal("12.3"), rs.getBigDecimal(5, 1));
			assertEquals(1.5, rs.getDouble("f"));
			assertEquals(2.25f, rs.getFloat(7));
			assertTrue(rs.getBoolean("bo"));
			// CHAR(4) pads 'ab' with two spaces to its full length.
			assertEquals("ab  ", rs.getString("ch"));
			assertEquals("text", rs.getString(10));
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
			assertEquals(Time.valueOf("13:01:27"), rs.getTime(12));
			assertEquals(Timestamp.valueOf("2024-02-29 13:01:27.55"), rs.getTimestamp("ts"));
			assertArrayEquals(new byte[] {1, 2, (byte) 0xff}, rs.getBytes("bin"));
			// The last getter read a non-null value, so wasNull is false.
			assertFalse(rs.wasNull());

			assertEquals(7, rs.getObject("i"));
			assertEquals(9000000000L, rs.getObject(4));
			assertEquals(new BigDecimal("12.34"), rs.getObject(5));
			assertEquals(Boolean.TRUE, rs.getObject(8));
			assertEquals("text", rs.getObject(10));
			assertEquals(Date.valueOf("2024-02-29"), rs.getObject(11));
			assertEquals(Timestamp.valueOf("2024-02-29 13:01:27.55"), rs.getObject(13));
			try (InputStream in = rs.getAsciiStream("v")) {
				assertEquals("text", new String(in.readAllBytes()));
			}
			try (InputStream in = rs.getBinaryStream(14)) {
				assertEquals(3, in.readAllBytes().length);
			}
			assertEquals(10, rs.findColumn("V"));

			assertTrue(rs.next());
			// A null INT reads as 0; only wasNull tells it apart from a stored zero.
			assertEquals(0, rs.getInt(1));
			assertTrue(rs.wasNull());
			assertNull(rs.getString("v"));
			assertNull(rs.getObject(11));
			assertNull(rs.getBigDecimal(5));
			assertFalse(rs.getBoolean(8));

			// The table has 14 columns, so index 15 is out of range.
			assertThrows(SQLException.class, () -> rs.getString(15));
			assertThrows(SQLException.class, () -> rs.getString("nosuch"));
			assertFalse(rs.next());
			assertThrows(SQLException.class, () -> rs.getString(1));
		}
	}
}
