package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN SERVER, not part of the driver. It replaces the database server that the driver in
 * 002_sql talks to, which can't be had here: it speaks the driver's binary protocol
 * (shared/PROTOCOL.md) over a socket and hands the SQL to HSQLDB through JDBC.
 *
 * Settings (system properties): standin.port (default 1150), standin.jdbcUrl (the JDBC URL
 * template; {db} is replaced by the connection's database name; default jdbc:hsqldb:mem:{db}),
 * and for the web-server gateway standin.httpPort (default 8080), standin.gatewayPath (default /),
 * standin.keystore and standin.keystorePassword (given a keystore, it serves HTTPS, and the socket
 * protocol over SSL on standin.sslPort, default 1151).
 */
public class StandIn
{
	final String jdbcUrl;
	final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger nextSessionId = new AtomicInteger(1);
	private final ServerSocket serverSocket;
	private final Thread acceptThread;
	private ServerSocket sslServerSocket;
	private Thread sslAcceptThread;
	private HttpServer gateway;
	private volatile boolean stopped;
	private final CountDownLatch stopLatch = new CountDownLatch(1);

	public StandIn(int port, String jdbcUrl) throws IOException
	{
		this.jdbcUrl = jdbcUrl;
		serverSocket = new ServerSocket(port);
		acceptThread = new Thread(() -> acceptLoop(serverSocket), "standin-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Starts a stand-in from the system property settings. */
	public static StandIn fromSettings() throws Exception
	{
		int port = Integer.getInteger("standin.port", 1150);
		StandIn s = new StandIn(port, System.getProperty("standin.jdbcUrl", "jdbc:hsqldb:mem:{db}"));
		String password = System.getProperty("standin.keystorePassword", "");
		String keystore = System.getProperty("standin.keystore");
		s.startGateway(Integer.getInteger("standin.httpPort", 8080), System.getProperty("standin.gatewayPath", "/"),
			keystore, password.toCharArray());
		if (keystore != null)
			s.startSslPort(Integer.getInteger("standin.sslPort", 1151), keystore, password.toCharArray());
		return s;
	}

	public static void main(String[] args) throws Exception
	{
		StandIn s = fromSettings();
		System.out.println("Stand-in server listening on port " + s.getPort() + ", gateway on port " + s.gateway.getAddress().getPort());
		s.stopLatch.await();
	}

	/**
	 * Serves the web-server gateway on its own port, at the two paths the driver builds under
	 * gatewayPath (gatewayType 0 and 1): each POST body is one request, the response its reply.
	 * With a keystore (PKCS12) it serves HTTPS. Returns the port.
	 */
	public int startGateway(int port, String gatewayPath, String keystore, char[] password) throws Exception
	{
		InetSocketAddress address = new InetSocketAddress(port);
		if (keystore == null) {
			gateway = HttpServer.create(address, 0);
		} else {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password)));
			gateway = https;
		}
		HttpHandler handler = exchange -> {
			byte[] reply = handle(new Request(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		};
		gateway.createContext(gatewayPath + "JWebServerGateway.dll", handler);
		gateway.createContext("/servlet" + gatewayPath + "JWebServerGateway", handler);
		gateway.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-gateway");
			t.setDaemon(true);
			return t;
		}));
		gateway.start();
		return gateway.getAddress().getPort();
	}

	/** Serves the socket protocol over SSL on a second port, with a keystore (PKCS12). Returns the port. */
	public synchronized int startSslPort(int port, String keystore, char[] password) throws Exception
	{
		sslServerSocket = sslContext(keystore, password).getServerSocketFactory().createServerSocket(port);
		sslAcceptThread = new Thread(() -> acceptLoop(sslServerSocket), "standin-ssl-accept");
		sslAcceptThread.setDaemon(true);
		sslAcceptThread.start();
		return sslServerSocket.getLocalPort();
	}

	private static SSLContext sslContext(String keystore, char[] password) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	/** Ends the stand-in: no new sockets, every session's database connection closed. */
	public synchronized void stop()
	{
		if (stopped)
			return;
		stopped = true;
		try {
			serverSocket.close();
			// the listening socket is only gone once its accept has returned
			acceptThread.join();
			if (sslServerSocket != null) {
				sslServerSocket.close();
				sslAcceptThread.join();
			}
		} catch (IOException | InterruptedException e) {
		}
		if (gateway != null)
			gateway.stop(0);
		for (Session s : sessions.values())
			s.closeQuietly();
		sessions.clear();
		stopLatch.countDown();
	}

	int newSessionId()
	{
		return nextSessionId.getAndIncrement();
	}

	private void acceptLoop(ServerSocket listener)
	{
		while (!stopped) {
			try {
				Socket socket = listener.accept();
				Thread t = new Thread(() -> serve(socket), "standin-socket");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!stopped)
					e.printStackTrace();
			}
		}
	}

	/** One thread per socket: read a request, answer it, until the client closes. */
	private void serve(Socket socket)
	{
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] request = readRequest(in);
				if (request == null)
					break;
				Request r = new Request(request);
				byte[] reply = handle(r);
				// stop: no new connections from the moment the reply is on its way
				if (r.objectType == 1 && r.method == 98)
					stop();
				out.write(reply);
				out.flush();
			}
		} catch (IOException e) {
			// client went away
		}
	}

	/** Reads one request: its 4-byte total length, then the rest. Null at end of stream. */
	static byte[] readRequest(InputStream is) throws IOException
	{
		DataInputStream in = new DataInputStream(is);
		byte[] len = new byte[4];
		try {
			in.readFully(len);
		} catch (EOFException e) {
			return null;
		}
		int total = Wire.getInt(len, 0);
		byte[] b = new byte[total];
		System.arraycopy(len, 0, b, 0, 4);
		in.readFully(b, 4, total - 4);
		return b;
	}

	/** Answers one request with one reply message. */
	byte[] handle(Request r)
	{
		if (r.objectType == 1 && r.method == 1) {
			int id = newSessionId();
			try {
				Session s = new Session(this, id, r);
				sessions.put(id, s);
				return Wire.reply(id, true, true, new byte[0]);
			} catch (Exception e) {
				return Wire.error(0, e);
			}
		}
		Session s = sessions.get(r.connectionId);
		if (s == null) {
			// stop, and closing what it doesn't know, answer OK
			if ((r.objectType == 1 && (r.method == 98 || r.method == 9 || r.method == 10)) || r.method == 2)
				return Wire.reply(r.connectionId, false, true, new byte[0]);
			return Wire.error(r.connectionId, new IllegalStateException("Unknown connection " + r.connectionId));
		}
		return s.handle(r);
	}
}
