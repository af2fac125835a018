package JData1_2.sql;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import standin.StandIn;

/** Starts one stand-in server in-process, on a free port, for the tests' driver connections. */
final class TestServer
{
	private static StandIn server;
	private static int gatewayPort;

	static synchronized int port()
	{
		try {
			if (server == null)
				server = new StandIn(0, "jdbc:hsqldb:mem:{db}");
			return server.getPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The same server's web-server gateway, over HTTP. */
	static synchronized int gatewayPort() throws Exception
	{
		port();
		if (gatewayPort == 0)
			gatewayPort = server.startGateway(0, "/", null, null);
		return gatewayPort;
	}

	static String url(String database)
	{
		return "jdbc:JDataConnect://localhost:" + port() + "/" + database + ":sa:";
	}

	/** A connection through DriverManager, as a program makes one. */
	static Connection connect(String database) throws SQLException
	{
		return connect(database, new Properties());
	}

	static Connection connect(String database, Properties p) throws SQLException
	{
		try {
			Class.forName("JData1_2.sql.$Driver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return DriverManager.getConnection(url(database), p);
	}
}
