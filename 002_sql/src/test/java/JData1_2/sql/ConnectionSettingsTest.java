/*
 * Uses one connection to check commit and rollback with auto-commit off, then isolation,
 * read-only, catalog and nativeSQL. It ends by checking that a closed connection refuses new
 * statements.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Job 13: transactions and the connection's settings. */
class ConnectionSettingsTest
{
	/**
	 * COUNT(*) always returns one row, so next() needs no check.
	 */
	private static int count(Statement st) throws SQLException
	{
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM tx");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void transactionsAndSettings() throws Exception
	{
		Connection c = TestServer.connect("settings");
		Statement st = c.createStatement();
		st.executeUpdate("CREATE TABLE tx (id INT)");
		c.setAutoCommit(false);
		assertFalse(c.getAutoCommit());
		st.executeUpdate("INSERT INTO tx VALUES (1)");
		c.rollback();
		assertEquals(0, count(st));
		st.executeUpdate("INSERT INTO tx VALUES (2)");
		c.commit();
		// The rollback after commit has nothing to undo, so the committed row stays and the count
		// is 1.
		c.rollback();
		assertEquals(1, count(st));
		c.setAutoCommit(true);

		c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
		c.setReadOnly(true);
		assertTrue(c.isReadOnly());
		// While the connection is read-only, an insert must fail.
		assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO tx VALUES (3)"));
		c.setReadOnly(false);

		assertEquals("PUBLIC", c.getCatalog());
		assertEquals("SELECT 1 FROM tx", c.nativeSQL("SELECT 1 FROM tx"));

		c.close();
		assertTrue(c.isClosed());
		assertThrows(SQLException.class, () -> c.createStatement());
		assertThrows(SQLException.class, () -> c.prepareStatement("SELECT 1 FROM tx"));
	}
}
