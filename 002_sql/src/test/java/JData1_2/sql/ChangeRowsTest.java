/*
 * Changes table rows through updatable result sets, then reads the table back with a plain query
 * to see what reached it. One test updates, inserts and deletes on a scroll-insensitive result
 * under a named cursor. The others work over eight rows fetched three at a time: one changes rows
 * while moving backward from the end, the other while moving forward through a forward-only
 * result.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Job 6: changing rows through an updatable result set. */
class ChangeRowsTest
{
	@Test
	void updatesInsertsAndDeletesRows() throws Exception
	{
		try (Connection c = TestServer.connect("change")) {
			c.createStatement().executeUpdate("CREATE TABLE pet (id INT PRIMARY KEY, name VARCHAR(10), age INT)");
			c.createStatement().executeUpdate("INSERT INTO pet VALUES (1, 'cat', 3), (2, 'dog', 5), (3, 'emu', 7)");
			Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			st.setCursorName("PETS");
			ResultSet rs = st.executeQuery("SELECT id, name, age FROM pet");
			// The name set on the statement is the one the result set reports.
			assertEquals("PETS", rs.getCursorName());
			assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());

			assertTrue(rs.next());
			rs.updateString("name", "lynx");
			rs.updateInt(3, 4);
			rs.updateRow();
			// refreshRow() reads the row again, so lynx is checked as the row now reads.
			rs.refreshRow();
			assertEquals("lynx", rs.getString(2));

			rs.moveToInsertRow();
			rs.updateInt(1, 4);
			rs.updateString(2, "owl");
			// The new row gets id 4, name owl and a null age; the read-back below checks the null
			// with wasNull().
			rs.updateNull(3);
			rs.insertRow();
			rs.moveToCurrentRow();

			// The read-back below finds ids 1, 3 and 4, so the row deleted here is id 2.
			assertTrue(rs.absolute(2));
			rs.deleteRow();

			ResultSet back = c.createStatement().executeQuery("SELECT id, name, age FROM pet ORDER BY id");
			assertTrue(back.next());
			assertEquals("lynx", back.getString(2));
			assertEquals(4, back.getInt(3));
			assertTrue(back.next());
			assertEquals(3, back.getInt(1));
			assertTrue(back.next());
			assertEquals("owl", back.getString(2));
			back.getInt(3);
			assertTrue(back.wasNull());
			assertFalse(back.next());

			// Without setCursorName, the result set still reports a non-empty cursor name.
			assertTrue(c.createStatement().executeQuery("SELECT id FROM pet").getCursorName().length() > 0);
		}
	}

	@Test
	void changesRowsReadFromTheEndThenMovesBackPastTheRowsetEdge() throws Exception
	{
		try (Connection c = TestServer.connect("changeEnd")) {
			ResultSet rs = eightRows(c, ResultSet.TYPE_SCROLL_INSENSITIVE);
			assertTrue(rs.last());
			rs.updateString(2, "x");
			rs.updateRow();
			// From row 8, three previous() calls visit 7, 6 and 5, four rows in all, more than one
			// three-row fetch; row 5 then becomes y.
			assertEquals("7 6 5 ", ids(rs, 3));
			rs.updateString(2, "y");
			rs.updateRow();
			// absolute(-2) is row 7, the second from the end; after it is deleted, previous() goes
			// on to 6, 5 and 4, and the table lacks 7.
			assertTrue(rs.absolute(-2));
			rs.deleteRow();
			assertEquals("6 5 4 ", ids(rs, 3));
			assertEquals("1a 2b 3c 4d 5y 6f 8x ", table(c));
		}
	}

	@Test
	void updatesARowOfAForwardOnlyResult() throws Exception
	{
		try (Connection c = TestServer.connect("changeForward")) {
			ResultSet rs = eightRows(c, ResultSet.TYPE_FORWARD_ONLY);
			// Reads rows 1 to 4 forward, past the first three, and changes row 4 before reading on
			// to 8.
			assertEquals("1 2 3 4 ", ids(rs, -4));
			rs.updateString(2, "x");
			rs.updateRow();
			assertEquals("5 6 7 8 ", ids(rs, -4));
			assertFalse(rs.next());
			assertEquals("1a 2b 3c 4x 5e 6f 7g 8h ", table(c));
		}
	}

	/** An updatable result over table n, ids 1 to 8 named a to h, fetched three rows at a time. */
	private static ResultSet eightRows(Connection c, int type) throws Exception
	{
		c.createStatement().executeUpdate("CREATE TABLE n (id INT PRIMARY KEY, name VARCHAR(10))");
		c.createStatement().executeUpdate("INSERT INTO n VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e'), (6, 'f'), (7, 'g'), (8, 'h')");
		Statement st = c.createStatement(type, ResultSet.CONCUR_UPDATABLE);
		st.setFetchSize(3);
		return st.executeQuery("SELECT id, name FROM n");
	}

	/** Table n's rows in id order, each id followed by its name. */
	private static String table(Connection c) throws Exception
	{
		ResultSet back = c.createStatement().executeQuery("SELECT id, name FROM n ORDER BY id");
		StringBuilder rows = new StringBuilder();
		while (back.next())
			rows.append(back.getInt(1)).append(back.getString(2)).append(' ');
		return rows.toString();
	}

	/** The ids of n rows read back with previous(), or of -n rows read on with next(). */
	private static String ids(ResultSet rs, int n) throws Exception
	{
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < Math.abs(n); i++) {
			assertTrue(n > 0 ? rs.previous() : rs.next());
			ids.append(rs.getInt(1)).append(' ');
		}
		return ids.toString();
	}
}
