/*
 * Drives one Statement over a connection to the shared test server. It covers DDL and DML update
 * counts, execute() with getUpdateCount and getResultSet, the per-statement settings, how an SQL
 * error arrives, and use after close. The same Statement is reused throughout, so the server
 * closes and replaces its HSQLDB statement on every execute.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Job 3: plain statements, and the statement slots that take effect on the server. */
class StatementTest
{
	@Test
	void updatesQueriesAndExecutes() throws Exception
	{
		try (Connection c = TestServer.connect("statements")) {
			Statement st = c.createStatement();
			assertEquals(0, st.executeUpdate("CREATE TABLE t (id INT, name VARCHAR(10))"));
			assertEquals(1, st.executeUpdate("INSERT INTO t VALUES (1, 'one')"));
			assertEquals(2, st.executeUpdate("INSERT INTO t VALUES (2, 'two'), (3, 'three')"));

			// Three rows exist and ids 2 and 3 match, so execute returns false and the update
			// count is 2.
			assertFalse(st.execute("UPDATE t SET name = 'x' WHERE id > 1"));
			assertEquals(2, st.getUpdateCount());
			assertTrue(st.execute("SELECT name FROM t WHERE id = 1"));
			ResultSet rs = st.getResultSet();
			assertTrue(rs.next());
			assertEquals("one", rs.getString(1));
			assertFalse(rs.next());

			st.setMaxRows(2);
			st.setQueryTimeout(5);
			st.setFetchSize(1);
			st.setEscapeProcessing(false);
			// With max rows at 2, only ids 1 and 2 come back, so the third next() is false.
			rs = st.executeQuery("SELECT id FROM t ORDER BY id");
			assertTrue(rs.next());
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertFalse(rs.next());

			SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT nothing FROM t"));
			assertEquals("42501", e.getSQLState());
			assertEquals(-5501, e.getErrorCode());

			st.close();
			assertTrue(st.isClosed());
			assertThrows(SQLException.class, () -> st.executeQuery("SELECT id FROM t"));
		}
	}
}
