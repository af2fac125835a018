/*
 * Calls stored procedures through the driver. One procedure returns two dynamic result sets, read
 * in turn with getMoreResults() until neither a result set nor an update count remains. The other
 * takes IN, OUT and INOUT parameters of many types, read back through typed getters, getObject and
 * wasNull. It is then executed again to show that registrations outlive an execution.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 9: several results from one call, and IN, OUT and INOUT parameters. */
class CallableTest
{
	@Test
	void readsEveryResultOfACall() throws Exception
	{
		try (Connection c = TestServer.connect("results")) {
			Statement st = c.createStatement();
			st.executeUpdate("CREATE TABLE t (id INT)");
			st.executeUpdate("INSERT INTO t VALUES (1), (2), (3)");
			st.executeUpdate("CREATE PROCEDURE two() READS SQL DATA DYNAMIC RESULT SETS 2 BEGIN ATOMIC "
				+ "DECLARE c1 CURSOR WITH RETURN FOR SELECT id FROM t WHERE id < 3 ORDER BY id FOR READ ONLY; "
				+ "DECLARE c2 CURSOR WITH RETURN FOR SELECT id * 10 AS x FROM t ORDER BY id FOR READ ONLY; "
				+ "OPEN c1; OPEN c2; END");
			// The CALL itself reports no result set; the procedure's cursors follow as further
			// results, with c1's two ids first.
			assertFalse(st.execute("CALL two()"));
			assertTrue(st.getMoreResults());
			ResultSet rs = st.getResultSet();
			assertTrue(rs.next());
			assertTrue(rs.next());
			assertEquals(2, rs.getInt("id"));
			assertFalse(rs.next());
			assertTrue(st.getMoreResults());
			rs = st.getResultSet();
			int sum = 0;
			while (rs.next())
				sum += rs.getInt("x");
			// c2 returns 10, 20 and 30 for ids 1 to 3, so the sum is 60.
			assertEquals(60, sum);
			assertFalse(st.getMoreResults());
			assertNull(st.getResultSet());
			// After the last result, getResultSet() is null and the update count is -1, which
			// together mark that no results remain.
			assertEquals(-1, st.getUpdateCount());
		}
	}

	@Test
	void inOutAndInOutParameters() throws Exception
	{
		try (Connection c = TestServer.connect("calls")) {
			c.createStatement().executeUpdate("CREATE PROCEDURE outs(IN a INT, OUT o_int INT, INOUT io INT, "
				+ "OUT o_str VARCHAR(20), OUT o_dec DECIMAL(10,3), OUT o_dbl DOUBLE, OUT o_date DATE, OUT o_ts TIMESTAMP, "
				+ "OUT o_bool BOOLEAN, OUT o_big BIGINT, OUT o_null VARCHAR(5)) BEGIN ATOMIC "
				+ "SET o_int = a * 2; SET io = io + a; SET o_str = 'hello'; SET o_dec = 12.345; SET o_dbl = 2.5; "
				+ "SET o_date = DATE '2024-01-02'; SET o_ts = TIMESTAMP '2024-01-02 03:04:05.5'; SET o_bool = TRUE; "
				+ "SET o_big = 9000000000; SET o_null = NULL; END");
			CallableStatement cs = c.prepareCall("CALL outs(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			cs.setInt(1, 21);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.setInt(3, 10);
			cs.registerOutParameter(3, Types.INTEGER);
			int[] types = {Types.VARCHAR, Types.DECIMAL, Types.DOUBLE, Types.DATE, Types.TIMESTAMP, Types.BOOLEAN, Types.BIGINT, Types.VARCHAR};
			for (int i = 0; i < types.length; i++)
				cs.registerOutParameter(4 + i, types[i]);
			// Parameter 5 was already registered as DECIMAL in the loop; this registers it again,
			// with scale 2.
			cs.registerOutParameter(5, Types.DECIMAL, 2);
			cs.execute();

			assertEquals(42, cs.getInt(2));
			// io starts at 10 and gains a = 21, giving 31; getObject must return an Integer for
			// assertEquals to match the boxed 31.
			assertEquals(31, cs.getObject(3));
			assertEquals("hello", cs.getString(4));
			assertEquals(new BigDecimal("12.345"), cs.getBigDecimal(5));
			// Without a scale getBigDecimal keeps 12.345, while the two-argument form cuts it to
			// 12.34, not 12.35.
			assertEquals(new BigDecimal("12.34"), cs.getBigDecimal(5, 2));
			assertEquals(2.5, cs.getDouble(6));
			assertEquals(Date.valueOf("2024-01-02"), cs.getDate(7));
			assertEquals(Timestamp.valueOf("2024-01-02 03:04:05.5"), cs.getObject(8));
			assertTrue(cs.getBoolean(9));
			assertEquals(9000000000L, cs.getLong(10));
			assertFalse(cs.wasNull());
			assertNull(cs.getString(11));
			assertTrue(cs.wasNull());

			// Later executions keep the earlier registrations: a = 1 gives 2, and a = 3 through
			// executeUpdate gives 6.
			cs.setInt(1, 1);
			cs.execute();
			assertEquals(2, cs.getInt(2));
			cs.setInt(1, 3);
			cs.executeUpdate();
			assertEquals(6, cs.getInt(2));
		}
	}
}
