/*
 * Connects through DriverManager and $Connection, by URL and by properties, and checks that each
 * failed attempt ends in SQLException. The failures are a wrong password, a port with nothing
 * listening, a server that cuts its reply short, malformed URLs, a missing database and an unknown
 * connection type. It also checks which URLs $Driver accepts, its version, and the fields Connect
 * fills from the URL before the connection fails.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Job 1: connecting directly, by URL and by properties, and the ways it fails. */
class ConnectTest
{
	@Test
	void connectsByUrlAndByProperties() throws Exception
	{
		try (Connection c = TestServer.connect("connect")) {
			assertFalse(c.isClosed());
			assertEquals("sa", c.getMetaData().getUserName());
		}
		Properties p = new Properties();
		p.setProperty("serverName", "localhost");
		p.setProperty("portNumber", String.valueOf(TestServer.port()));
		p.setProperty("databaseName", "connect");
		p.setProperty("user", "sa");
		p.setProperty("password", "");
		p.setProperty("connectionType", "1");
		// An empty URL after the prefix leaves server, port, database, user and password all to
		// the properties.
		try (Connection c = DriverManager.getConnection("jdbc:JDataConnect://", p)) {
			assertTrue(c.createStatement().execute("VALUES 1"));
		}
	}

	@Test
	void failsWithSQLException() throws Exception
	{
		// A first attempt as sa with no password succeeds, so the failure below comes from the
		// password alone.
		TestServer.connect("wrongpw").close();
		String base = "jdbc:JDataConnect://localhost:" + TestServer.port() + "/";
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(base + "wrongpw:sa:secret"));
		assertTrue(e.getMessage().contains("DBState:"));

		int freePort;
		// Binding port 0 picks a free port, which is closed again at once, so nothing listens
		// there.
		try (ServerSocket s = new ServerSocket(0)) {
			freePort = s.getLocalPort();
		}
		Properties direct = new Properties();
		direct.setProperty("connectionType", "1");
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JDataConnect://localhost:" + freePort + "/db:sa:", direct));
		// a server that closes the socket halfway through the reply's header
		try (ServerSocket cut = new ServerSocket(0)) {
			Thread t = new Thread(() -> {
				try (Socket s = cut.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					// The request's first int counts its own four bytes, so readInt() - 4 is what
					// remains to read before replying.
					in.readFully(new byte[in.readInt() - 4]);
					s.getOutputStream().write(new byte[] {0, 0, 0, 1, 0, 0, 0, 40});
				} catch (IOException ignored) {
				}
			});
			t.start();
			assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JDataConnect://localhost:" + cut.getLocalPort() + "/db:sa:", direct));
			t.join();
		}
		// A URL without //, properties naming no database, and connection type 3 are each
		// rejected.
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JDataConnect:nowhere", new Properties()));
		Properties noDatabase = new Properties();
		noDatabase.setProperty("serverName", "localhost");
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JDataConnect:", noDatabase));
		Properties badType = new Properties();
		badType.setProperty("connectionType", "3");
		assertThrows(SQLException.class, () -> DriverManager.getConnection(base + "db:sa:", badType));
	}

	@Test
	void driverAcceptsItsUrlsAndIsVersion3() throws Exception
	{
		Driver d = new $Driver();
		// The prefix matches after leading spaces and regardless of case; for a foreign URL,
		// connect returns null, as JDBC drivers must.
		assertTrue(d.acceptsURL(" jdbc:jdataconnect://host/db"));
		assertFalse(d.acceptsURL("jdbc:other://host/db"));
		assertNull(d.connect("jdbc:other://host/db", new Properties()));
		assertEquals(3, d.getMajorVersion());
		assertEquals(0, d.getMinorVersion());
	}

	/** The URL parts, the port default and the properties after a '/'. */
	@Test
	void connectParsesTheUrl() throws Exception
	{
		$Connection c = new $Connection();
		Properties p = new Properties();
		p.setProperty("connectionType", "1");
		// The host never resolves, yet Connect has already stored the host, the default port 1150
		// and the settings after the database, with serverRsRows feeding nFetchSize.
		assertThrows(SQLException.class, () -> c.Connect("jdbc:JDataConnect://nohost.invalid/nodb/clientTrace=0&serverRsRows=7", p));
		assertEquals("nohost.invalid", c.serverName);
		assertEquals(1150, c.nConnectPort);
		assertEquals("7", p.getProperty("serverRsRows"));
		assertEquals(7, c.nFetchSize);
		assertThrows(SQLException.class, () -> new $Connection().Connect("jdbc:JDataConnect://nohost.invalid/nodb/serverRsRows=7", null));

		$Connection u = new $Connection();
		// With no password segment after the user, the user name is still taken from the URL.
		u.Connect("jdbc:JDataConnect://localhost:" + TestServer.port() + "/connect:sa", new Properties());
		assertEquals("sa", u.userName);
		u.close();
	}
}
