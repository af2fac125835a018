/*
 * Connects by properties in three ways, each checked by one round trip of a text value. The first
 * goes through the gateway (connection type 2) over HTTP, with both gateway types. The second goes
 * over HTTPS to a StandIn gateway, and the third uses ssl on a direct socket (type 1) to a StandIn
 * port. The secure cases build a self-signed localhost keystore with keytool and install a trust
 * context for it as a process-wide default, restoring the old default afterwards. A last test
 * captures System.out to find the client trace lines.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/** Jobs 2 and 18: connecting through the web-server gateway over HTTP and HTTPS, ssl on a direct
 * socket, and the client trace. */
class GatewayTest
{
	/**
	 * Properties for database web as user sa on localhost, with no password set; callers add the
	 * ssl and gateway settings.
	 */
	private static Properties props(String connectionType, int port)
	{
		Properties p = new Properties();
		p.setProperty("connectionType", connectionType);
		p.setProperty("serverName", "localhost");
		p.setProperty("portNumber", String.valueOf(port));
		p.setProperty("databaseName", "web");
		p.setProperty("user", "sa");
		return p;
	}

	private static void roundTrip(Properties p, String text) throws Exception
	{
		Class.forName("JData1_2.sql.$Driver");
		try (Connection c = DriverManager.getConnection("jdbc:JDataConnect://", p)) {
			// The value is compared after trim(), so trailing spaces on the returned text do not
			// fail the check.
			ResultSet rs = c.createStatement().executeQuery("VALUES ('" + text + "')");
			assertTrue(rs.next());
			assertEquals(text, rs.getString(1).trim());
			assertFalse(rs.next());
		}
	}

	@Test
	void connectsOverHttpWithEitherGateway() throws Exception
	{
		for (String gatewayType : new String[] {"0", "1"}) {
			Properties p = props("2", TestServer.gatewayPort());
			p.setProperty("gatewayType", gatewayType);
			roundTrip(p, "gateway " + gatewayType);
		}
	}

	/** Makes a keystore for localhost in dir; returns a TLS context that trusts its certificate. */
	private static SSLContext keystoreTrusted(Path dir) throws Exception
	{
		String keystore = dir.resolve("standin.p12").toString();
		// Runs the JDK's own keytool; the SAN entry for localhost lets hostname checks pass when
		// connecting to localhost.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
			"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
			"-storetype", "PKCS12", "-keystore", keystore, "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "secret".toCharArray());
		}
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		// An empty in-memory trust store that holds only the generated certificate, so the context
		// trusts that certificate and no key is given to present.
		trusted.load(null, null);
		trusted.setCertificateEntry("standin", ks.getCertificate("standin"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		return ssl;
	}

	@Test
	void connectsOverHttpsWithAKeystore(@TempDir Path dir) throws Exception
	{
		SSLContext ssl = keystoreTrusted(dir);
		// keystoreTrusted wrote the file under this name, so the path must match.
		String keystore = dir.resolve("standin.p12").toString();
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		// The default factory is static and shared, so the old one is restored in finally for the
		// tests that follow.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

		StandIn secure = new StandIn(0, "jdbc:hsqldb:mem:{db}");
		try {
			// startGateway's return value serves as the port; the gateway is started at /gw/,
			// while gatewayPath is given as /gw.
			Properties p = props("2", secure.startGateway(0, "/gw/", keystore, "secret".toCharArray()));
			p.setProperty("ssl", "1");
			p.setProperty("gatewayType", "1");
			p.setProperty("gatewayPath", "/gw");
			roundTrip(p, "secure");
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(before);
			secure.stop();
		}
	}

	@Test
	void sslOnADirectSocketSendsLongSqlInPieces(@TempDir Path dir) throws Exception
	{
		SSLContext before = SSLContext.getDefault();
		SSLContext.setDefault(keystoreTrusted(dir));
		StandIn secure = new StandIn(0, "jdbc:hsqldb:mem:{db}");
		try {
			Properties p = props("1", secure.startSslPort(0, dir.resolve("standin.p12").toString(), "secret".toCharArray()));
			p.setProperty("ssl", "1");
			// A 16000-character literal makes the SQL long enough to be sent over the ssl socket
			// in pieces.
			roundTrip(p, "x".repeat(16000));
		} finally {
			SSLContext.setDefault(before);
			secure.stop();
		}
	}

	@Test
	void clientTraceWritesTraceLines() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// Autoflush makes each trace line reach the buffer before it is read.
		System.setOut(new PrintStream(trace, true));
		try {
			Properties p = props("2", TestServer.gatewayPort());
			p.setProperty("clientTrace", "1");
			roundTrip(p, "traced");
		} finally {
			System.setOut(out);
		}
		String lines = trace.toString();
		assertTrue(lines.contains("Connection Properties: Connection Type:2 Port:" + TestServer.gatewayPort()), lines);
		assertTrue(lines.contains("HTTP finished reading for header field. Status:HTTP/1.1 200 OK"), lines);
	}
}
