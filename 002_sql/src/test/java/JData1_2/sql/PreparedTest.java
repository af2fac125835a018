/*
 * Exercises prepared statements through the driver. A thirteen-column insert is set through each
 * typed setter, then again with nulls and setObject, and read back by a parameterized query.
 * Stream setters get streams that arrive in two reads, and unset parameters must fail. Batches of
 * plain statements and of parameter sets report their update counts.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** Jobs 8 and 10: prepared statements with every setter, and batches. */
class PreparedTest
{
	@Test
	void everySetterRoundTrips() throws Exception
	{
		try (Connection c = TestServer.connect("prepared")) {
			c.createStatement().executeUpdate("CREATE TABLE p (i INT, s SMALLINT, ti TINYINT, b BIGINT, d DECIMAL(10,2), "
				+ "f DOUBLE, r REAL, bo BOOLEAN, v VARCHAR(20), dt DATE, tm TIME, ts TIMESTAMP, bin VARBINARY(4))");
			PreparedStatement ins = c.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ins.setInt(1, 1);
			ins.setShort(2, (short) -2);
			ins.setByte(3, (byte) 3);
			ins.setLong(4, 9000000000L);
			ins.setBigDecimal(5, new BigDecimal("12.34"));
			ins.setDouble(6, 1.5);
			ins.setFloat(7, 2.25f);
			ins.setBoolean(8, true);
			ins.setString(9, "text");
			ins.setDate(10, Date.valueOf("2024-02-29"));
			ins.setTime(11, Time.valueOf("13:01:27"));
			ins.setTimestamp(12, Timestamp.valueOf("2024-02-29 13:01:27.5"));
			ins.setBytes(13, new byte[] {1, 2});
			assertEquals(1, ins.executeUpdate());

			// Parameters keep their values between executions, so this row sets id 2 and
			// overwrites the rest. Columns 2 to 12 get null with type INTEGER whatever their
			// column type, then column 9 gets text and the binary column a null object.
			ins.setInt(1, 2);
			for (int i = 2; i <= 12; i++)
				ins.setNull(i, Types.INTEGER);
			ins.setObject(9, "object");
			ins.setObject(13, null);
			assertEquals(1, ins.executeUpdate());

			PreparedStatement q = c.prepareStatement("SELECT * FROM p WHERE i = ?");
			q.setInt(1, 1);
			ResultSet rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals(-2, rs.getShort(2));
			assertEquals(3, rs.getByte(3));
			assertEquals(9000000000L, rs.getLong(4));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(5));
			assertEquals(1.5, rs.getDouble(6));
			// 2.25 is exact in binary, so the float and double checks need no tolerance.
			assertEquals(2.25f, rs.getFloat(7));
			assertTrue(rs.getBoolean(8));
			assertEquals("text", rs.getString(9));
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate(10));
			assertEquals(Time.valueOf("13:01:27"), rs.getTime(11));
			assertEquals(Timestamp.valueOf("2024-02-29 13:01:27.5"), rs.getTimestamp(12));
			assertArrayEquals(new byte[] {1, 2}, rs.getBytes(13));

			q.setInt(1, 2);
			rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals("object", rs.getString(9));
			assertNull(rs.getObject(4));
			assertNull(rs.getBytes(13));

			// With parameter 1 cleared the query must fail, and so must a query whose first of two
			// parameters was never set.
			q.clearParameters();
			assertThrows(SQLException.class, () -> q.executeQuery());
			PreparedStatement two = c.prepareStatement("SELECT * FROM p WHERE i = ? AND v = ?");
			two.setString(2, "text");
			assertThrows(SQLException.class, () -> two.executeQuery());
		}
	}

	/** A stream whose first read stops after its first part, as network streams do. */
	private static InputStream inTwoReads(String first, String second)
	{
		// SequenceInputStream's read into an array returns bytes only from its current stream, so
		// one read yields just the first part.
		return new SequenceInputStream(new ByteArrayInputStream(first.getBytes()), new ByteArrayInputStream(second.getBytes()));
	}

	@Test
	void streamsAreReadToTheirEnd() throws Exception
	{
		try (Connection c = TestServer.connect("streams")) {
			c.createStatement().executeUpdate("CREATE TABLE st (a VARBINARY(10), b VARBINARY(10), u VARCHAR(10))");
			PreparedStatement ins = c.prepareStatement("INSERT INTO st VALUES (?, ?, ?)");
			// The declared lengths 4 and 3 need both parts, so each setter must keep reading until
			// the whole value has arrived.
			ins.setAsciiStream(1, inTwoReads("ab", "cd"), 4);
			ins.setBinaryStream(2, inTwoReads("\1\2", "\3"), 3);
			ins.setUnicodeStream(3, inTwoReads("xy", "z"), 5);
			assertEquals(1, ins.executeUpdate());
			ResultSet rs = c.createStatement().executeQuery("SELECT * FROM st");
			assertTrue(rs.next());
			assertArrayEquals("abcd".getBytes(), rs.getBytes(1));
			assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes(2));
			assertEquals("xyz", rs.getString(3));
		}
	}

	@Test
	void batchesOfStatementsAndParameterSets() throws Exception
	{
		try (Connection c = TestServer.connect("batch")) {
			Statement st = c.createStatement();
			st.addBatch("CREATE TABLE b (id INT)");
			st.addBatch("INSERT INTO b VALUES (1), (2)");
			// CREATE counts 0 and the two-row INSERT counts 2; the second executeBatch has nothing
			// queued and returns an empty array.
			assertArrayEquals(new int[] {0, 2}, st.executeBatch());
			assertArrayEquals(new int[0], st.executeBatch());

			PreparedStatement ps = c.prepareStatement("INSERT INTO b VALUES (?)");
			for (int i = 3; i <= 5; i++) {
				ps.setInt(1, i);
				ps.addBatch();
			}
			assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
			ResultSet rs = st.executeQuery("SELECT SUM(id) FROM b");
			assertTrue(rs.next());
			// Ids 1 and 2 from the statement batch plus 3 to 5 from the prepared one sum to 15.
			assertEquals(15, rs.getInt(1));
		}
	}
}
