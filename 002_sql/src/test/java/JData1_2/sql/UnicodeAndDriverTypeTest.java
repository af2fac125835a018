/*
 * Checks that text with non-ASCII characters survives a connection opened with the Unicode
 * character set. The text goes through literals, bound parameters, LIKE and a procedure's output
 * parameter. A second test switches the static driverType to 1 for one connection. It round-trips
 * an int, a date and the same text, then sets the catalog and makes a table-privileges metadata
 * call.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Jobs 16 and 17: Unicode connections, and driverType 1's own packing. */
class UnicodeAndDriverTypeTest
{
	private static final String TEXT = "Gr\u00fc\u00dfe \u6771\u4eac \u0394";

	@Test
	void textTravelsAsUtf16OnAUnicodeConnection() throws Exception
	{
		Properties p = new Properties();
		p.setProperty("characterSet", "Unicode");
		try (Connection c = TestServer.connect("unicode", p)) {
			c.createStatement().executeUpdate("CREATE TABLE u (id INT, v VARCHAR(20))");
			c.createStatement().executeUpdate("INSERT INTO u VALUES (1, '" + TEXT + "')");
			PreparedStatement ps = c.prepareStatement("INSERT INTO u VALUES (2, ?)");
			ps.setString(1, TEXT + "!");
			ps.executeUpdate();
			// Both rows start with TEXT, so ORDER BY id returns the plain text first, then the one
			// ending in an exclamation mark.
			ResultSet rs = c.createStatement().executeQuery("SELECT v FROM u WHERE v LIKE '" + TEXT + "%' ORDER BY id");
			assertTrue(rs.next());
			assertEquals(TEXT, rs.getString(1));
			assertTrue(rs.next());
			assertEquals(TEXT + "!", rs.getObject("v"));

			c.createStatement().executeUpdate("CREATE PROCEDURE greet(OUT g VARCHAR(20)) BEGIN ATOMIC SET g = '" + TEXT + "'; END");
			CallableStatement cs = c.prepareCall("CALL greet(?)");
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.execute();
			assertEquals(TEXT, cs.getString(1));
		}
	}

	@Test
	void driverTypeOnePacksItsOwnWay() throws Exception
	{
		// driverType is static, so the finally block resets it to 0 for the tests that run
		// afterwards.
		$Base.driverType = 1;
		try (Connection c = TestServer.connect("jproxy")) {
			c.createStatement().executeUpdate("CREATE TABLE d (id INT, day DATE, v VARCHAR(20))");
			PreparedStatement ps = c.prepareStatement("INSERT INTO d VALUES (?, ?, ?)");
			ps.setInt(1, 1);
			ps.setDate(2, Date.valueOf("2024-02-29"));
			ps.setString(3, TEXT);
			assertEquals(1, ps.executeUpdate());
			ResultSet rs = c.createStatement().executeQuery("SELECT day, v FROM d");
			assertTrue(rs.next());
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate(1));
			assertEquals(TEXT, rs.getString(2));
			assertFalse(rs.next());

			c.setCatalog("PUBLIC");
			assertEquals("PUBLIC", c.getCatalog());
			// The unquoted name d was stored in upper case, so the pattern must be D.
			rs = c.getMetaData().getTablePrivileges(null, "PUBLIC", "D");
			assertTrue(rs.next());
			assertEquals("D", rs.getString("TABLE_NAME"));
		} finally {
			$Base.driverType = 0;
		}
	}
}
