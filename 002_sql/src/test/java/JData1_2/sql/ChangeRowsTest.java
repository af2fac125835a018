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
			assertEquals("PETS", rs.getCursorName());
			assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());

			assertTrue(rs.next());
			rs.updateString("name", "lynx");
			rs.updateInt(3, 4);
			rs.updateRow();
			rs.refreshRow();
			assertEquals("lynx", rs.getString(2));

			rs.moveToInsertRow();
			rs.updateInt(1, 4);
			rs.updateString(2, "owl");
			rs.updateNull(3);
			rs.insertRow();
			rs.moveToCurrentRow();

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

			assertTrue(c.createStatement().executeQuery("SELECT id FROM pet").getCursorName().length() > 0);
		}
	}

	@Test
	void changesRowsReadFromTheEnd() throws Exception
	{
		try (Connection c = TestServer.connect("changeEnd")) {
			c.createStatement().executeUpdate("CREATE TABLE n (id INT PRIMARY KEY, name VARCHAR(10))");
			c.createStatement().executeUpdate("INSERT INTO n VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd')");
			Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			st.setFetchSize(3);
			ResultSet rs = st.executeQuery("SELECT id, name FROM n");
			assertTrue(rs.last());
			assertTrue(rs.previous());
			rs.updateString(2, "x");
			rs.updateRow();
			assertTrue(rs.previous());
			rs.deleteRow();

			ResultSet back = c.createStatement().executeQuery("SELECT id, name FROM n ORDER BY id");
			StringBuilder rows = new StringBuilder();
			while (back.next())
				rows.append(back.getInt(1)).append(back.getString(2)).append(' ');
			assertEquals("1a 3x 4d ", rows.toString());
		}
	}
}
