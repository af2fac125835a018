/*
 * Starts a private server on a free port, so stopping it leaves the shared test server running. It
 * connects through DriverManager and asks that server to stop. Once stopped, the server no longer
 * accepts sockets, so a second connect must fail.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import standin.StandIn;

/** Job 15: a client stops the server. */
class StopServerTest
{
	@Test
	void stopServerEndsTheServer() throws Exception
	{
		Class.forName("JData1_2.sql.$Driver");
		StandIn own = new StandIn(0, "jdbc:hsqldb:mem:{db}");
		String url = "jdbc:JDataConnect://localhost:" + own.getPort() + "/stop:sa:";
		Properties direct = new Properties();
		direct.setProperty("connectionType", "1");
		$Connection c = ($Connection) DriverManager.getConnection(url, direct);
		c.stopServer();
		assertThrows(SQLException.class, () -> DriverManager.getConnection(url, direct));
	}
}
