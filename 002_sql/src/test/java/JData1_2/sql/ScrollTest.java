/*
 * Runs queries over a five-row table created once on a connection shared by all tests. The
 * scrollable queries fetch two rows at a time. The tests move by next, previous, absolute,
 * relative, first, last and afterLast, and check the row reached, getRow(), and where moves
 * outside rows 1 to 5 leave the cursor.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 5: scrolling a result set across rowsets, and the rules of $ResultSet.Move. */
class ScrollTest
{
	private static Connection c;

	@BeforeAll
	static void fiveRows() throws Exception
	{
		c = TestServer.connect("scroll");
		c.createStatement().executeUpdate("CREATE TABLE five (id INT PRIMARY KEY)");
		c.createStatement().executeUpdate("INSERT INTO five VALUES (1), (2), (3), (4), (5)");
	}

	private static ResultSet scrollable() throws Exception
	{
		Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Two rows per fetch spreads the five rows over three fetches, so the moves below cross
		// fetch boundaries.
		st.setFetchSize(2);
		return st.executeQuery("SELECT id FROM five ORDER BY id");
	}

	@Test
	void scrollsBothWays() throws Exception
	{
		ResultSet rs = scrollable();
		for (int i = 1; i <= 5; i++) {
			assertTrue(rs.next());
			assertEquals(i, rs.getInt(1));
		}
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());

		assertTrue(rs.absolute(3));
		assertEquals(3, rs.getInt(1));
		assertEquals(3, rs.getRow());
		assertTrue(rs.relative(-1));
		assertEquals(2, rs.getInt(1));
		assertEquals(2, rs.getRow());

		assertTrue(rs.last());
		assertTrue(rs.isLast());
		for (int i = 5; i >= 1; i--) {
			assertEquals(i, rs.getInt(1));
			// previous() from row 1 returns false and leaves the cursor before the first row,
			// where getRow() is 0.
			assertEquals(i > 1, rs.previous());
		}
		assertTrue(rs.isBeforeFirst());
		assertEquals(0, rs.getRow());

		assertTrue(rs.first());
		assertTrue(rs.isFirst());
		assertEquals(1, rs.getInt(1));
		rs.afterLast();
		assertTrue(rs.previous());
		assertEquals(5, rs.getInt(1));
		rs.refreshRow();
		assertEquals(5, rs.getInt(1));
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
	}

	@Test
	void movesOutsideTheRowsParkBeforeOrAfter() throws Exception
	{
		ResultSet rs = scrollable();
		// With no current row yet, relative(1) returns false instead of moving to row 1.
		assertFalse(rs.relative(1));
		assertFalse(rs.absolute(0));
		assertTrue(rs.isBeforeFirst());
		// Positions past either end park the cursor after the last row or before the first: 6, -6,
		// and 2 - 2 = 0.
		assertFalse(rs.absolute(6));
		assertTrue(rs.isAfterLast());
		assertFalse(rs.absolute(-6));
		assertTrue(rs.isBeforeFirst());
		assertTrue(rs.absolute(2));
		assertFalse(rs.relative(-2));
		assertTrue(rs.isBeforeFirst());
		assertTrue(rs.absolute(4));
		assertTrue(rs.relative(1));
		assertEquals(5, rs.getInt(1));
		assertFalse(rs.relative(1));
		assertTrue(rs.isAfterLast());
	}

	@Test
	void crossesTheEdgesOfForwardAndBackwardRowsets() throws Exception
	{
		ResultSet rs = scrollable();
		assertTrue(rs.absolute(3));
		assertTrue(rs.previous());
		assertEquals(2, rs.getInt(1));
		assertEquals(2, rs.getRow());

		assertTrue(rs.last());
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());
		assertTrue(rs.last());
		assertTrue(rs.previous());
		assertTrue(rs.previous());
		assertEquals(3, rs.getInt(1));
		assertTrue(rs.next());
		assertEquals(4, rs.getInt(1));

		assertTrue(rs.last());
		// From row 5, relative(-3) lands on row 2, while relative(-10) overshoots and parks before
		// the first row.
		assertTrue(rs.relative(-3));
		assertEquals(2, rs.getInt(1));
		assertTrue(rs.last());
		assertFalse(rs.relative(-10));
		assertTrue(rs.isBeforeFirst());

		assertTrue(rs.absolute(4));
		// absolute(0) leaves the cursor before the first row, so next() starts again at row 1.
		assertFalse(rs.absolute(0));
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
	}

	@Test
	void forwardOnlyStopsAfterTheLastRowset() throws Exception
	{
		Statement st = c.createStatement();
		// Five rows at fetch size 5, then four rows at two per fetch, both end exactly on a fetch;
		// a repeated next() at the end stays false.
		st.setFetchSize(5);
		ResultSet rs = st.executeQuery("SELECT id FROM five ORDER BY id");
		for (int i = 1; i <= 5; i++)
			assertTrue(rs.next());
		assertFalse(rs.next());
		st.setFetchSize(2);
		rs = st.executeQuery("SELECT id FROM five WHERE id < 5 ORDER BY id");
		for (int i = 1; i <= 4; i++)
			assertTrue(rs.next());
		assertFalse(rs.next());
		assertFalse(rs.next());
	}
}
