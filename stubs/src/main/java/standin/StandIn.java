package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN SERVER, not part of the driver. It replaces the database server that the driver in
 * 002_sql talks to, which can't be had here: it speaks the driver's binary protocol
 * (shared/PROTOCOL.md) over a socket and hands the SQL to HSQLDB through JDBC.
 *
 * Settings (system properties): standin.port (default 1150), standin.jdbcUrl (the JDBC URL
 * template; {db} is replaced by the connection's database name; default jdbc:hsqldb:mem:{db}).
 */
public class StandIn
{
	final String jdbcUrl;
	final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger nextSessionId = new AtomicInteger(1);
	private final ServerSocket serverSocket;
	private final Thread acceptThread;
	private volatile boolean stopped;
	private final CountDownLatch stopLatch = new CountDownLatch(1);

	public StandIn(int port, String jdbcUrl) throws IOException
	{
		this.jdbcUrl = jdbcUrl;
		serverSocket = new ServerSocket(port);
		acceptThread = new Thread(this::acceptLoop, "standin-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Starts a stand-in from the system property settings. */
	public static StandIn fromSettings() throws IOException
	{
		int port = Integer.getInteger("standin.port", 1150);
		return new StandIn(port, System.getProperty("standin.jdbcUrl", "jdbc:hsqldb:mem:{db}"));
	}

	public static void main(String[] args) throws Exception
	{
		StandIn s = fromSettings();
		System.out.println("Stand-in server listening on port " + s.getPort());
		s.stopLatch.await();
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
		} catch (IOException | InterruptedException e) {
		}
		for (Session s : sessions.values())
			s.closeQuietly();
		sessions.clear();
		stopLatch.countDown();
	}

	int newSessionId()
	{
		return nextSessionId.getAndIncrement();
	}

	private void acceptLoop()
	{
		while (!stopped) {
			try {
				Socket socket = serverSocket.accept();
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
			DataInputStream in = new DataInputStream(s.getInputStream());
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
