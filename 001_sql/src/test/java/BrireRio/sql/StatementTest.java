/*
 * Runs the second part's Statement on a driver connection to a StandIn server. The test creates a
 * table, changes rows, queries with a fetch size and with a row limit, uses execute() with
 * getMoreResults(), and then uses the statement after closing it.
 */
package BrireRio.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import JData1_2.sql.$Connection;
import JData1_2.sql.$ResultSet;
import standin.StandIn;

/** Job 19: the second part's statement on a driver connection. */
class StatementTest
{
	@Test
	void updatesQueriesAndReadsRows() throws Exception
	{
		StandIn server = new StandIn(0, "jdbc:hsqldb:mem:{db}");
		Class.forName("JData1_2.sql.$Driver");
		// After the port, the URL names the database, the user and the password, joined by colons;
		// the password here is empty.
		$Connection c = ($Connection) DriverManager.getConnection("jdbc:JDataConnect://localhost:" + server.getPort() + "/second:sa:");
		Statement st = new Statement(c, 0, 0);
		assertEquals(0, st.executeUpdate("CREATE TABLE t (id INT, name VARCHAR(10))"));
		assertEquals(2, st.executeUpdate("INSERT INTO t VALUES (1, 'one'), (2, 'two')"));
		assertFalse(st.execute("DELETE FROM t WHERE id = 3"));

		// The query returns two rows with a fetch size of 1, so both next() calls must succeed
		// past the first row.
		st.setFetchSize(1);
		$ResultSet rs = st.executeQuery("SELECT id, name FROM t ORDER BY id");
		assertTrue(rs.next());
		assertEquals("one", rs.getString("name"));
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertFalse(rs.next());

		// With a row limit of 1, the two-row table yields one row and then false.
		st.setMaxRows(1);
		rs = st.executeQuery("SELECT id FROM t");
		assertTrue(rs.next());
		assertFalse(rs.next());

		assertTrue(st.execute("SELECT name FROM t"));
		assertFalse(st.getMoreResults());
		st.close();
		assertTrue(st.isClosed());
		assertThrows(java.sql.SQLException.class, () -> st.executeQuery("SELECT id FROM t"));
		c.close();
		server.stop();
	}
}
