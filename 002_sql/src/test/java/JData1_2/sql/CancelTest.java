/*
 * Fills a table with 2000 rows and then starts a triple self-join on it. A second thread calls
 * cancel() on the same Statement after half a second. The query must end in SQLException well
 * within 20 seconds.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Job 14: a running statement cancelled from another thread. */
class CancelTest
{
	@Test
	void cancelEndsALongQuery() throws Exception
	{
		try (Connection c = TestServer.connect("cancel")) {
			Statement st = c.createStatement();
			st.executeUpdate("CREATE TABLE n (i INT)");
			st.executeUpdate("INSERT INTO n SELECT ROWNUM() FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS a, "
				+ "INFORMATION_SCHEMA.SYSTEM_COLUMNS b LIMIT 2000");
			Thread canceller = new Thread(() -> {
				try {
					Thread.sleep(500);
					st.cancel();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			canceller.start();
			long start = System.currentTimeMillis();
			// 2000 cubed is eight billion row combinations, so the query runs long enough to be
			// cancelled first.
			assertThrows(SQLException.class, () -> st.executeQuery("SELECT COUNT(*) FROM n a, n b, n c WHERE a.i + b.i + c.i > 0"));
			assertTrue(System.currentTimeMillis() - start < 20000);
			canceller.join();
		}
	}
}
