package JData1_2.sql;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Exposed Connection JDBC methods are implemented in this file.
 */
public class $Connection extends $Base implements java.sql.Connection, $JConnectionProperties
{

	int $TRANSACTION_NONE;
	final int $TRANSACTION_READ_UNCOMMITTED = java.sql.Connection.TRANSACTION_READ_UNCOMMITTED;
	final int $TRANSACTION_READ_COMMITTED = java.sql.Connection.TRANSACTION_READ_COMMITTED;
	final int $TRANSACTION_REPEATABLE_READ = java.sql.Connection.TRANSACTION_REPEATABLE_READ;
	final int $TRANSACTION_SERIALIZABLE = java.sql.Connection.TRANSACTION_SERIALIZABLE;

	/** Connection type Regular */
	public int TYPE_REGULAR;
	/** Connection type Pooled */
	public final int TYPE_FROM_POOLED = 1;

	/** Attempt any connection methods */
	protected int CONN_ANY;
	/** Attempt socket connection to server */
	protected final int CONN_DIRECT = 1;
	/** Attempt http connection */
	protected final int CONN_WEB_SERVER = 2;
	protected final int MAX_SSL_SEND = 15000;
	protected final int HEADER_LEN = 26;

	/** Event method called on the pooled connection parent, null if the connection is not pooled. */
	private Method notifyEventMethod;
	private Object pooledConnectionParent;

	/** Stream the client JDBC trace is written to. */
	private static java.io.PrintStream clientTraceStream;
	private static boolean clientTraceStreamInited;

	/** Server for TCP connection */
	public String serverName;
	public String characterSet;
	/** Port for TCP connection */
	public int nConnectPort;
	/** URL which will cause URL connect */
	public String sGatewayURL = "";
	public String sConnectionURL = "";
	/** Connection type actually succeeded */
	public int nActualConnectType;
	public int ssl;
	/** These are the connection arguments (params) passed by the user when creating the connection */
	public java.util.Properties pConnectionProps;
	/** The type of JWebServerGateway, 1 for servlet, otherwise DLL */
	public int gatewayType;
	public int nFetchSize = DEF_FETCHSIZE;
	public int nMajorVersion = 3;
	public int nMinorVersion = 0;
	public boolean bClientTrace;
	/** Times to retry during HTTP open failure */
	public int httpRetries;
	/** Milliseconds between HTTP open retry */
	public int httpRetryPeriod;
	/** Connection has been closed or invalidated */
	public boolean bIsOpen;
	public boolean bReadOnly;
	/** Transaction isolation mode */
	public int nIsolation;
	/** Is Auto commit off - i.e. commit/rollback required */
	public boolean bAutoCommitOff;

	protected int nConnectionType;
	protected int nFirstId = 0;
	protected int nNextId = nFirstId;
	protected byte[] bSendBuffer;
	protected int nSendBufferLength;
	protected byte[] bHeader = new byte[HEADER_LEN];
	protected java.net.Socket sSocket;
	public URL Url;
	public java.io.InputStream InStream;
	public DataOutputStream OutStream;
	protected URLConnection conURL;
	private final String netExceptionState = "01000";

	/** Database user name */
	public String userName;
	public $ResultSet lastRs;


	public $Connection()
	{
		nObjectId = 0;
		/** Set type to CONNECTION */
		nObjectType = TYPE_CONNECTION;
		/** All $ class own cConnection object for cross referencing */
		cConnection = this;
		/** Used by static methods to access jdbc client trace stream */
		clientTraceStream = System.out;
	}

	/** Check connection is open.
	 * @throws SQLException If connection is not open
	 */
	protected void CheckOpen() throws java.sql.SQLException
	{
		if (isClosed())
			throw new java.sql.SQLException("Connection is closed");
	}

   /** Connection supports unicode.
	 * @return True if unicode is supported.
	 */
	public boolean isUnicode()
	{
		return isUnicode(characterSet);
	}

	/** Set file trace. Trace messages are output to this file.
	 */
	protected void setClientTraceFile(String sName)
	{
		try {
			clientTraceStream = new PrintStream(new FileOutputStream(sName), true);
		}
		catch (Exception exp) {
			System.out.println(exp);
		}
	}

	/** Log the environment with level of details.
	 */
	static void logEnv()
	{
		clientTraceStream.println("-------- RUNTIME --------");
		clientTraceStream.println("java.vm.version:"+System.getProperty("java.vm.version"));
		clientTraceStream.println("file.encoding:"+System.getProperty("file.encoding"));
		clientTraceStream.println("java.version:"+System.getProperty("java.version"));
		clientTraceStream.println("os.name:"+System.getProperty("os.name"));
		clientTraceStream.println("os.version:"+System.getProperty("os.version"));
		clientTraceStream.println("user.timezone:"+System.getProperty("user.timezone"));
		clientTraceStream.println("java.class.path:"+System.getProperty("java.class.path"));
		clientTraceStream.println("runtime.totalMemory:"+Runtime.getRuntime().totalMemory());
		clientTraceStream.println("runtime.freeMemory:"+Runtime.getRuntime().freeMemory());

		String sParam = "javax.net.ssl.trustStore";
		clientTraceStream.println(sParam+"="+System.getProperties().getProperty(sParam));
		sParam = "javax.net.ssl.trustStorePassword";
		// Passwords are masked in the trace
		clientTraceStream.println(sParam+"="+(System.getProperties().getProperty(sParam) == null ? "null" : "********"));
		sParam = "javax.net.ssl.keyStore";
		clientTraceStream.println(sParam+"="+System.getProperties().getProperty(sParam));
		sParam = "javax.net.ssl.keyStorePassword";
		clientTraceStream.println(sParam+"="+(System.getProperties().getProperty(sParam) == null ? "null" : "********"));

		clientTraceStream.println("-------- START OF LOG --------");
	}

	/** Perform client trace action to the log file. */
	protected void clientTrace(String sTrace)
	{
		// If trace has not started dump environment details
		if (!clientTraceStreamInited) {
			clientTraceStreamInited = true;
			clientTraceStream.println("This file is a client JDBC driver trace:-");
			logEnv();
		}
		java.util.Date d = new java.util.Date();
		clientTraceStream.println(d.toString()+"  "+sTrace);
	}

	/** Format message indicating where we are looking to connect.
	 */
	private String CheckWhat(int nActualConnectType)
	{
		if (nActualConnectType == CONN_DIRECT)
			return "[Is JDataServer running on the correct port?]";
		return " [Connections via a web server require JWebServerGateway]";
	}

	/** Stop the server.
	 * Attempt to shutdown the JDataServer. Ignores any exceptions.
	 */
	public void stopServer()
	{
		System.out.println("************ Stopping JDataServer ******** ");

		try {
			Socket s = cConnection.openSocket();
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			cConnection.ToServer(this, (byte) 98, null, out, in);
		}
		catch (Throwable e) {
		}
	}

	/** Open a socket to the server's port; with ssl set, an SSL socket that checks the server's
	 * certificate and host name.
	 */
	protected Socket openSocket() throws IOException
	{
		if (ssl <= 0)
			return new Socket(serverName, nConnectPort);
		SSLSocket s = (SSLSocket) SSLSocketFactory.getDefault().createSocket(serverName, nConnectPort);
		SSLParameters params = s.getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		s.setSSLParameters(params);
		return s;
	}

	/** Tells caller if the connection is made via the web server (HTTP)
	 */
	protected boolean isHTTP()
	{
		return nActualConnectType == CONN_WEB_SERVER;
	}

	/** Get an integer connection URL or connection property value.
	 */
	public int intPropValue(Properties p, String sKey)
	{
		if (p == null)
			return 0;
		String sTemp = p.getProperty(sKey);
		if (sTemp != null) {
			try {
				return new Integer(sTemp).intValue();
			}
			catch (NumberFormatException exp) {
			} // ignore
		}
		return 0;
	}

	/** Get a connection property value.
	 */
	public String stringPropValue(Properties p, String sKey)
	{
		if (p == null)
			return null;
		String sTemp = p.getProperty(sKey);
		if (sTemp != null && sTemp.length() > 0)
			return sTemp;
		return null;
	}

	/** Build and return a connection message primarily for either direct URL of
	 * JDBC connect, web server package or relative.
	 */
	public String[] buildConnectionMessage(String databaseName, String user, String password, java.util.Properties p)
	{
		int n = 0;
		String[] ss = new String[8];

		ss[n++] = new StringBuffer().append(nMajorVersion).append(".").append(nMinorVersion).toString();
		ss[n++] = getClass().getName();

		// Connection string overrides database name
		String connectString = null;
		if (p != null) {
			connectString = p.getProperty("connectString");
		}
		if (connectString == null)
			ss[n++] = databaseName;
		else
			ss[n++] = "?" + connectString;

		ss[n++] = user;
		ss[n++] = password;
		if (p == null)
			ss[n++] = "0";
		else
			ss[n++] = p.getProperty("unpooledConnection", "0");
		// Set the driver/db argument for charset
		String flags = "";
		if (isUnicode())
			flags = "1";
		else
			flags = "0";
		if (p != null && p.getProperty("useCursors", "false").equals("true"))
			flags += "1";
		else
			flags += "0";
		ss[n++] = flags;

		// Client licence value from the properties
		if (p == null)
			ss[n++] = "0";
		else
			ss[n++] = p.getProperty(new String(new char[]{'c','l','i','e','n','t','L','i','c','e','n','s','e'}), "0");

		return ss;
	}

	// Returns a new connection handle instance.
	protected $Connection getLogicalConnectionHandleInstance()
	{
		return new $Connection();
	}

	/** Connect to database.
	 * Connect to the JWebServerGateway or JDataServer package executing in the web server,
	 * or on port 1150 on the server.
	 * @param sConnectStr URL for database and servers or null to obtain from properties.
     * @param p The properties contain overrides for the regular URL properties.
	 * @exception SQLException when invalid properties are specified.
	 */
	public void Connect(String sConnectStr, java.util.Properties p) throws java.sql.SQLException
	{
		int n1, n2, nTry;
		String user = null;
		String password = null;
		String databaseName = null;
		String connectString = null;
		String sslKeystoreHandler = null;
		int portNumber = 0;
		String sTemp;
		char c;

		sConnectionURL = sConnectStr;

		int connectionType = 0;
		String gatewayName = "JWebServerGateway";
		String gatewayPath = "/";

		// Properties in the URL suffix join the properties before these are read
		if (p == null)
			p = new java.util.Properties();
		n1 = (sConnectStr == null) ? -1 : sConnectStr.indexOf("//");
		n2 = (n1 < 0) ? -1 : sConnectStr.indexOf('/', n1 + 2);
		if (n2 >= 0) {
			String sProps = sConnectStr.substring(n2 + 1);
			// Check for generic suffix URL of ?args
			n1 = sProps.indexOf('/');
			if (n1 > 0) {
				StringTokenizer tokenizer = new StringTokenizer(sProps, ":/&?;", true);
				// For each property
				while (tokenizer.hasMoreTokens()) {
					sTemp = tokenizer.nextToken();
					n1 = sTemp.indexOf('=');
					if (n1 > 0) {
						String sProp = sTemp.substring(0, n1);
						String sPropValue = sTemp.substring(n1 + 1, sTemp.length());
						p.put(sProp, sPropValue);
					}
				}
			}
		}

		if (p != null) {
			this.pConnectionProps = p;
			user = p.getProperty("user");
			password = p.getProperty("password");
			serverName = p.getProperty("serverName");
			databaseName = p.getProperty("databaseName");
			connectString = p.getProperty("connectString");
			sslKeystoreHandler = p.getProperty("sslKeystoreHandler");
			characterSet = p.getProperty("characterSet");
			connectionType = intPropValue(p, "connectionType");
			portNumber = intPropValue(p, "portNumber");
			gatewayType = intPropValue(p, "gatewayType");
			bClientTrace = intPropValue(p, "clientTrace")>0;
			ssl = intPropValue(p, "ssl");
			nFetchSize = intPropValue(p, "serverRsRows");
			if (nFetchSize<=0)
				nFetchSize = DEF_FETCHSIZE;

			// Overwrite the default gateway path if set
			sTemp = p.getProperty("gatewayPath");
			if (sTemp!=null && sTemp.length()>0)
			{
				gatewayPath = sTemp;
				c = gatewayPath.charAt(gatewayPath.length()-1);
				if (c!='/')
					gatewayPath = gatewayPath+"/";
			}
		}

		if (sConnectStr != null) {
			try {
				String sProps = null;

				// Format is JDataConnect://serverName:port/databaseName:user:password
				n1 = sConnectStr.indexOf("JDataConnect://");
				n1 = sConnectStr.indexOf("//");
				if (n1 < 0) {
					throw new java.sql.SQLException("Invalid URL:" + sConnectStr);
				}
				n1 = n1 + 2; // skip '//'
				// Separate the server name server name from the first '/'
				n2 = sConnectStr.indexOf('/', n1);
				sTemp = new String(sConnectStr.substring(n1, n2));
				sProps = new String(sConnectStr.substring(n2 + 1, sConnectStr.length()));
				// Now check the server name for a port quantifier
				n1 = sTemp.indexOf(':');
				if (serverName == null) {
					if (n1 >= 0) {
						serverName = new String(sTemp.substring(0, n1));
						sTemp = new String(sTemp.substring(n1 + 1, sTemp.length()));
						Integer i = new Integer(sTemp);
						if (portNumber == 0)
							portNumber = i.intValue();
					}
					else
						serverName = sTemp;
				}

				// Get database name or user
				n1 = sProps.indexOf(':');
				if (n1 >= 0) {
					if (databaseName == null)
						databaseName = new String(sProps.substring(0, n1));
					sTemp = new String(sProps.substring(n1 + 1, sProps.length()));
					n1 = sTemp.indexOf(':');
					if (n1 >= 0) {
						if (user == null)
							user = new String(sTemp.substring(0, n1));
						if (password == null)
							password = new String(sTemp.substring(n1 + 1, sTemp.length()));
					}
					else {
						if (user == null)
							user = sTemp;
					}
				}
				else {
					if (databaseName == null) {
						// Database name ends at the first '/'
						n1 = sProps.indexOf('/');
						if (n1 < 0)
							databaseName = sProps;
						else
							databaseName = sProps.substring(0, n1);
					}
				}
			}
			catch (StringIndexOutOfBoundsException exp) {
			} // ignore
		}

		if (serverName == null) { throw new java.sql.SQLException("No server specified, Invalid URL:" + sConnectStr); }

		// Either databaseName or connect string
		if (databaseName == null && connectString == null)
			throw new java.sql.SQLException("No DSN specified, Invalid URL:" + sConnectStr);

		if (connectionType < 0 || connectionType > CONN_WEB_SERVER)
			throw new java.sql.SQLException("Invalid connection type:" + connectionType);
		if (user == null)
			user = "";
		if (password == null)
			password = "";
		String[] ss = buildConnectionMessage(databaseName, user, password, p);

		/* Now we've work out the database to connect to, loop around until we
		   can get a connection of one of the specified types
		*/
		String sAttemptErr = "Attempted these connections: ";
		if (connectionType <= CONN_DIRECT)
			nActualConnectType = CONN_DIRECT;
		else
			nActualConnectType = CONN_WEB_SERVER;
		nTry = 0;

		while (true) {
			try {
				// set the connections port
				if (portNumber == 0) {
					if (nActualConnectType == CONN_DIRECT) { nConnectPort = 1150; }
					else {
						if (ssl==1)
							nConnectPort = 443;
						else
							nConnectPort = 80;
					}
				}
				else
					nConnectPort = portNumber;

				// Format URL if http connection
				if (nActualConnectType == CONN_WEB_SERVER) {
					if (ssl>0)
						this.sGatewayURL = "HTTPS";
					else
						this.sGatewayURL = "HTTP";

					sGatewayURL += "://" + serverName;
					// if ssl port 443 is default
					if (ssl>0) {
						if (nConnectPort!=443) {
							sGatewayURL += ":" + nConnectPort;
						}
					}
					// if non-ssl and port 80 is default
					else {
						if (nConnectPort!=80) {
							sGatewayURL = sGatewayURL + ":" + nConnectPort;
						}
					}

					if (nActualConnectType == CONN_WEB_SERVER) {
						if (gatewayType == 1) { sGatewayURL = sGatewayURL + "/servlet" + gatewayPath + gatewayName; }
						else { sGatewayURL = sGatewayURL + gatewayPath + gatewayName + ".dll?param?value"; }
					}
				}
				if (bClientTrace) {
					clientTrace("Connection Properties: "+
						"Connection Type:" + nActualConnectType+" Port:"+nConnectPort+
						" URL:"+this.sGatewayURL+" Gateway:"+gatewayName+
						" GatewayPath:"+gatewayPath+" SSL:"+this.ssl);
				}

				nTry++;
				String sErr1 = "\n\nAttempt " + nTry + ", ";
				if (nActualConnectType == CONN_DIRECT) {
					sErr1 += "Connect to ";
					sErr1 += "JDataServer ";
					sErr1 += "on server " + serverName + " port:" + nConnectPort + " ";
				}
				else {
					sErr1 += "Connect to " + gatewayPath + gatewayName;
					if (this.sGatewayURL != null) {
						sErr1 += "with URL " + this.sGatewayURL;
					}
					else {
						sErr1 += "on server " + serverName + " port:" + nConnectPort + " ";
					}
				}
				if (ssl > 0) {
					if (bClientTrace) {
						this.clientTrace("SSL:"+sErr1);
					}
				}

				sAttemptErr += sErr1 + " Result was:";
				if (nActualConnectType == CONN_DIRECT) {
					this.sSocket = openSocket();
				}
                else {
					this.Url = new URL(sGatewayURL);
				}
			}
			catch (IOException exp) {
				sAttemptErr += "IO Exception:" + exp.toString() + " " + CheckWhat(nActualConnectType);
				if (nActualConnectType < CONN_WEB_SERVER && connectionType != CONN_DIRECT && ssl <= 0) {
					nActualConnectType++; // try to connect via web server
					continue;
				}
				String sMsg = "Failed to connect to JDataServer. " + sAttemptErr;
				throw new java.sql.SQLException(sMsg, netExceptionState);
			}
			catch (Exception exp) {
				sAttemptErr += "Connect exception:" + exp.toString() + " " + CheckWhat(nActualConnectType);
				exp.printStackTrace();
				throw new java.sql.SQLException(sAttemptErr, netExceptionState);
			}

			if (this.sSocket != null) {
				try {
					this.OutStream = new DataOutputStream(this.sSocket.getOutputStream());
					this.InStream = this.sSocket.getInputStream();
				}
				catch (IOException exp) {
					sAttemptErr += "Stream open:" + exp.toString() + ", ";
					throw new java.sql.SQLException("Failed stream creation:" + sAttemptErr, netExceptionState);
				}
			}

			try {
				ToServer(this, CONN_CONNECT, ss);
			}
			catch (java.sql.SQLException exp) {
				throw new java.sql.SQLException(sAttemptErr + " " + exp.toString(), netExceptionState);
			}

			// Connect was successful so quit loop
			break;
		}
		userName = user;
		bIsOpen = true;
	}

    /** Create a regular (unbound) statement.
	 * @return A regular Java JDBC Statement object.
	 */
	public java.sql.Statement createStatement()
	throws java.sql.SQLException
	{
		CheckOpen();
		return new $Statement(this, 0, 0);
	}

    /** Returns the native SQL for the given statement, as converted by the server.
     * @return The native SQL returned by the server.
	 */
	public String nativeSQL(String s)
	throws java.sql.SQLException
	{
		CheckOpen();
		byte[][] bData = new byte[1][];
		bData[0] = s.getBytes();
		ToServer(this, CONN_NATIVE, bData, null, null);
		byte[] b = Unbundle(bReceive, 0);
		return new String(b);
	}

    protected void finalize() {
        try {
            close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


	/** Close the connection.
	*/
	public void close()
	throws java.sql.SQLException 
	{
		if (isClosed())
			return;
        bIsOpen = false;		
	    
	    if (nConnectionType == TYPE_FROM_POOLED) {
		    // notify the close
		    ToServer(this, CONN_CLOSE_STATEMENTS, null);
		    notifyPool(null);
		}
		else {
			ToServer(this, CONN_CLOSE, null);
			try {
				if (OutStream != null)
					OutStream.close();
				if (InStream != null)
					InStream.close();
			}
			catch (java.io.IOException exp) {
				throw new java.sql.SQLException(exp.toString(), netExceptionState);
			}
			InStream = null;
			OutStream = null;
			conURL = null;

			// Close physical connection
			if (sSocket != null) {
				try {
					sSocket.close();
				}
				catch (java.io.IOException exp) {
					throw new java.sql.SQLException(exp.toString(), netExceptionState);
				}
			}
		}
	}
	
    /** Set the transaction isolation mode.
	 * @param level The transaction isolation level.
	 */
	public void setTransactionIsolation(int level)
	throws java.sql.SQLException 
	{
		CheckOpen();
		String[] ss = new String[1];
		byte[] b = new byte[1];
		b[0] = (byte)level;
		ss[0] = new String(b);
		ToServer(this, CONN_ISOLATION, ss);
		nIsolation = level;
	}

    /** Get transaction isolation mode.
     * @return The transaction isolation level last set.
	 */
    public int getTransactionIsolation()
	throws java.sql.SQLException
	{
		return nIsolation;
	}

	public void clearWarnings() 
	throws java.sql.SQLException
	{
	}

    /** Commit active transaction.
	 */
	public void commit() throws java.sql.SQLException {
		CheckOpen();
		ToServer(this, CONN_COMMIT, null);
	}

    /** Returns the current state of the auto-commit mode for this
     * Connection object.
	 */
	public boolean getAutoCommit()
	throws java.sql.SQLException
	{
		return !bAutoCommitOff;
	}

    /** Get the current catalog from the server.
	 */
	public String getCatalog()
	throws java.sql.SQLException
 	{
		CheckOpen();
 		ToServer(this, CONN_CATALOG, null);
		byte[] b = Unbundle(bReceive, 0);
		return new String(b);
	}

    /**
	 * @return The $DatabaseMetaData object.
     */
	public java.sql.DatabaseMetaData getMetaData()
	throws java.sql.SQLException
 	{
 		return new $DatabaseMetaData(this);
	}

    /**
     * @return null
     */
	public SQLWarning getWarnings()
	throws java.sql.SQLException
	{
		return null;
	}

    /**
     * @return True if closed
     */
	public boolean isClosed() throws java.sql.SQLException {
		return !bIsOpen;
	}
	
	/**
     * @return True if readonly
     */
	public boolean isReadOnly()
	throws java.sql.SQLException
	{
		return bReadOnly;
	}

    /**
	 * @return The $CallableStatement object.
     */
	public java.sql.CallableStatement prepareCall(String sSql)
	throws java.sql.SQLException
 	{
		CheckOpen();
 		mapcts(null, false);
 		return new $CallableStatement(this, sSql, 0, 0);
 	}

    /**
	 * @return The $PreparedStatement object.
     */
	public java.sql.PreparedStatement prepareStatement(String s)
	throws java.sql.SQLException
	{
		CheckOpen();
 		mapcts(null, false);
		return new $PreparedStatement(this, s, 0, 0);
	}

    /** Roll back the transaction.
	 */
	public void rollback() throws java.sql.SQLException {
		CheckOpen();
		ToServer(this, CONN_ROLLBACK, null);
	}

    /**
     * @param autoCommit True if auto commit is on.
	 */
	public void setAutoCommit(boolean autoCommit)
	throws java.sql.SQLException
	{
		CheckOpen();
		String[] ss = new String[1];
		if (autoCommit)
			ss[0] = new String("1");
		else
			ss[0] = new String("0");
		ToServer(this, CONN_AUTOCOMMIT, ss);
		bAutoCommitOff = !autoCommit;
	}

    /** Set the catalog; only sent to the server for driver type 1.
     */
	public void setCatalog(String catalog)
	throws java.sql.SQLException
	{
		if (driverType == 1) {
			CheckOpen();
			String[] ss = new String[1];
			ss[0] = catalog;
			ToServer(this, CONN_SET_CATALOG, ss);
		}
	}

    /** Set the read only mode.
     */ 
	public void setReadOnly(boolean readOnly)
	throws java.sql.SQLException
	{
		CheckOpen();
		String[] ss = new String[1];
		if (readOnly)
			ss[0] = new String("1");
		else
			ss[0] = new String("0");
		ToServer(this, CONN_READONLY, ss);
		bReadOnly = readOnly;
	}

    /**
     * @return True if server data received correctly.
     */
	public boolean FromServer($Base oClientObject, java.io.InputStream is)
	throws java.sql.SQLException
	{
		int nStatus = 0;
		$Base oExcpObject = null;
		byte[] bMessages = new byte [4];
		try {
			int nTotalRead = 0;
			int nMessages = 0, nMsgLen;
			int nDataSize, nOffset, m;

			// Read the number of messages
			for (int offset=0; offset < 4; offset+= nTotalRead)
			{
				if (is == null)
					nTotalRead = InStream.read(bMessages, offset, 4 - offset);
				else
					nTotalRead = is.read(bMessages, offset, 4 - offset);

				if (nTotalRead==-1) {
					if (isHTTP())
						throw new java.sql.SQLException("FromServer::Unexpected EOF", netExceptionState);
					else
						return false; // EOF
				}
			}
			nMessages = BytesToInt(bMessages, 0);

			if (nMessages<=0)
				nMessages = 1;
			for (m=0;m<nMessages; m++)
			{
				for (int offset=0; offset < HEADER_LEN; offset+=nTotalRead) {
					if (is == null)
						nTotalRead = InStream.read(bHeader, offset, HEADER_LEN - offset);
					else
						nTotalRead = is.read(bHeader, offset, HEADER_LEN - offset);
					if (nTotalRead == -1)
						throw new java.sql.SQLException("FromServer::Unexpected EOF", netExceptionState);
				}

				// Status byte, 0 marks a message carrying an exception
				nStatus = bHeader[23];

				// If server sends back a client id for subsequent calls record it
				if (bHeader[20] == 1)
					nObjectId = BytesToInt(bHeader, 12);

				nMsgLen = BytesToInt(bHeader, 0);
				nDataSize = nMsgLen - HEADER_LEN;
				if (nMsgLen < HEADER_LEN || nDataSize < 0)
					throw new java.sql.SQLException("FromServer:Unexpected or invalid data format, data message length " + nMsgLen + " is invalid.", netExceptionState);

				// Check length is byte 0-3
				try {
					if (oClientObject.bReceive == null || oClientObject.bReceive.length < nDataSize)
						oClientObject.bReceive = new byte[nDataSize];
				}
				catch (OutOfMemoryError exp) {
					// Dump data to assist debugging
					// This is really when the size has been corrupted.
					byte[] b = new byte[8000];
					if (is == null)
						InStream.read(b);
					else
						is.read(b);
					throw new java.sql.SQLException("FromServer:Unexpected or invalid data format, data message length corrupted." +
					  "Data="+new String(bMessages)+new String(bHeader)+new String(b), netExceptionState);
				}

				nOffset = 0;
				int nRead, nRemain = nDataSize;
				// While remaining message to read & not exception
				while (nRemain > 0) {
					try {
						if (is == null)
							nRead = InStream.read(oClientObject.bReceive, nOffset, nRemain);
						else
							nRead = is.read(oClientObject.bReceive, nOffset, nRemain);
					}
					catch (ArrayIndexOutOfBoundsException exp) {
						System.out.println("DataRead:"+oClientObject.bReceive.length+" "+nOffset+" "+nDataSize);
						throw exp;
					}
					if (nRead <= 0)
						throw new java.sql.SQLException("Cannot read stream", netExceptionState);
					nRemain = nRemain - nRead;
					nOffset = nOffset + nRead;
				}

				// Remember the first message that carries an exception
				if (nStatus == 0 && oExcpObject==null) {
					oExcpObject = oClientObject;
				}
			}

			// If HTTP data in one message, so close when request/process cycle finished
			if (isHTTP()) {
				InStream.close();
				InStream = null;
			}
		}
		catch (java.io.IOException exp) {
			notifyPool(exp);
			throw new java.sql.SQLException(exp.getMessage(), netExceptionState);
		}

		// There may be an exception
		if (oExcpObject != null) {
			int nDataLen = oExcpObject.bReceive.length;
			if (nDataLen > 4) { // Exception data present
				int nOffset = 0;
				byte[] bText = Unbundle(oExcpObject.bReceive, nOffset);
				nOffset = nOffset + DATA_VALUE_OFFSET + bText.length;
				String sReason = new String(bText);

				// This is an exception message which includes
				// DBVendorCode:- and DBState:- so separate them
				String sVendorCode = "";
				String sState = "";
				String sKey = "DBVendorCode:";
				int p1 = sReason.indexOf(sKey);
				int p2=0;
				if (p1 >= 0) {
					p1 = p1 + sKey.length();
					p2 = sReason.indexOf(':', p1+1);
					if (p2 >= 0)
						sVendorCode = sReason.substring(p1, p2);
				}
				sKey = "DBState:";
				p1 = sReason.indexOf(sKey);
				p2=0;
				if (p1 >= 0) {
					p1 = p1 + sKey.length();
					p2 = sReason.indexOf(':', p1+1);
					if (p2 >= 0)
						sState = sReason.substring(p1, p2);
				}
				int nVendorCode = 0;
				try {
				  nVendorCode = new Integer(sVendorCode.trim()).intValue();
				} catch (NumberFormatException e) {}
				throw new java.sql.SQLException("ServerException:" + sReason, sState, nVendorCode);
			}
		}
		return true;
	}

    /** Send data to server.
     * Public version for internal JDBC use.
     * @param client Objects contains data to send
	 * @param nMethod Method number to execute
	 * @param s Data to send in String array
	 * @return True if method received and executed by server.
	 * @exception SQLException On IO exception.
	 */
	public boolean ToServer($Base client, byte nMethod, String[] s)
	throws java.sql.SQLException
 	{
 		byte[][] bData = null;
 		if (s != null) {
	 		int l = s.length;
	 		bData = new byte[l][];
	 		for (int i=0; i < l; i++) {
	 			bData[i] = s[i].getBytes();
	 		}
	 	}
		return ToServer(client, nMethod, bData, null, null);
	}

    /** Send data to server.
     * @param oClient Objects contains data to send
	 * @param nMethod Method number to execute
	 * @param bData Data to send in byte array
	 * @param os Output stream to send data or null to use http or connection stream
	 * @param is Input stream to receive data or null to use http or connection stream
	 * @return True if method received and executed by server.
	 * @exception SQLException On IO exception.
	 */
	public synchronized boolean ToServer($Base oClient, byte nMethod, byte[][] bData, DataOutputStream os, DataInputStream is) 
		throws java.sql.SQLException
	{
		PackData(oClient, nMethod, bData);
		oClient.bReceive = null;
		if (bSendBuffer == null) // Assume exception
			return true;
		bSendBuffer[22] = 1; // Remote message

		/* Send buffer */
		try {
			if (Url == null) {
				// Send on the supplied stream
				if (os != null) {
					os.write(bSendBuffer, 0, nSendBufferLength);
					os.flush();
				}
				else if (OutStream != null) {
					// On a direct SSL connection send in chunks of at most MAX_SSL_SEND bytes
					int nToSend = 0, nTotal = 0;
					while (nTotal < nSendBufferLength) {
						nToSend = nSendBufferLength - nTotal;
						if (ssl>0 && nActualConnectType<=CONN_DIRECT) {
							if (nToSend > MAX_SSL_SEND)
								nToSend = MAX_SSL_SEND;
						}
						else
							nToSend = nSendBufferLength;
						OutStream.write(bSendBuffer, nTotal, nToSend);
						nTotal = nTotal + nToSend;
						OutStream.flush();
					}
				}
			}
			else
				HTTPOut(oClient, nMethod, bSendBuffer, nSendBufferLength);
			if (!FromServer(oClient, is)) {
				return false;
			}
		}
		catch (IOException exp) {
			String sMsg = "Connection:ToServer:" + exp.toString();
			if (OutStream != null)
				sMsg += ", stream:" + OutStream.toString();
			// Notify occurance of an exception (to manager)
			notifyPool(exp);
			throw new java.sql.SQLException(sMsg, netExceptionState);
		}
		return true;
	}

	/**
	 * Notify the pooled connection parent of a close or error event.
	 */
	public void notifyPool(Exception e)
	{
		if (notifyEventMethod != null) {
			try {
				// invoke the connection error handler
				Object[] p = new Object[1];
				if (e!=null)
					p[0] = new java.sql.SQLException(e.getMessage());
				notifyEventMethod.invoke(pooledConnectionParent, p);
			}
			catch (InvocationTargetException exp) {
			} // ignore
			catch (IllegalAccessException exp) {
			}
		}
	}

	/** Send data as HTTP and open a global URL connection stream
	 */
	private void HTTPOut($Base oClient, int nMethod, byte[] bData, int byteLength)
	throws java.sql.SQLException
	{
		if (byteLength <= 0) { throw new java.sql.SQLException("Zero length data to send"); }
		try {
			conURL = null;
			if (conURL == null) {
				this.conURL = Url.openConnection();
				conURL.setDoOutput(true);
				conURL.setDoInput(true);
				conURL.setAllowUserInteraction(false);
				conURL.setUseCaches(false);
				conURL.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conURL.setRequestProperty("Content-Length", String.valueOf(byteLength));
				conURL.setRequestProperty("Connection", "Close");

				if (bClientTrace) {
					clientTrace("HTTP URL Connection class is :"+conURL.toString());
				}

				boolean repeat=true;
				int count = 0;
				while (repeat) {
					try {
						this.OutStream = new DataOutputStream(conURL.getOutputStream());
						repeat=false;
					} catch (IOException exc) {
						// Retry opening the output stream up to httpRetries times
						if (count++<httpRetries)
						{
							repeat=true;
							System.out.println("Repeating after sleeep ...."+count);
							try {
								Thread.sleep(this.httpRetryPeriod);
							} catch (Exception myex) {}
						} else{
							repeat=false;
							throw (exc);
						}
					}
				}
			}
		}
		catch (IOException exp) {
			exp.printStackTrace();
			throw new java.sql.SQLException("HTTPOut Failed to open URL:"+ sGatewayURL +", con="+conURL.toString()+", e="+exp.toString(), netExceptionState);
		}

		try {
			OutStream.write(bData, 0, byteLength);
			OutStream.flush();
			OutStream.close();
		}
		catch (IOException exp) {
			exp.printStackTrace();
			throw new java.sql.SQLException("HTTPOut Failed to write URL:"+ sGatewayURL +", con="+conURL.toString()+", exp="+exp.toString(), netExceptionState);
		}

		// Get the input stream
		try {
			// Read the status header before getting the input stream

			if (bClientTrace) {
				clientTrace("HTTP mesage sent, start reading for header field ...");
			}

			String sStatus = conURL.getHeaderField(0);

			if (bClientTrace) {
				clientTrace("HTTP finished reading for header field. Status:"+sStatus);
			}

			this.InStream = conURL.getInputStream();

			if (InStream==null)
				throw new java.sql.SQLException("No URL input stream:",netExceptionState);
		}
		catch (Exception exp) {
			throw new java.sql.SQLException("HTTPOut:Failed to get Input stream from URL:"+ sGatewayURL +", con="+conURL.toString()+", exp="+exp.toString(),netExceptionState);
		}
	}

    /** Return next request id.
     * Get and optionally update the next request id
     */
	public int NextId(boolean bSave)
	{
		int nNext = nNextId;
		if (bSave) {
			nNextId++;
			if (nNextId < 0)
				nNextId = nFirstId;
		}

		return nNext;
	}

	/** Pack the data for the message prior to sending.
	*/
	private void PackData($Base oClient, int nMethod, byte[][] bData)
	{
		int i, nLength;

        /*
         * Calculate total buffer actual length
         */
		nSendBufferLength = HEADER_LEN;
		// Calculate final length
		if (bData != null) {
			for (i = 0; i < bData.length; i++)
				nSendBufferLength += (bData[i].length + LENGTH_SIZE + 1); // Each argument is length (4), data (n) and a terminating zero (1)
		}

		// Get buffer
		if (bSendBuffer == null || bSendBuffer.length < nSendBufferLength) {
			bSendBuffer = new byte[ nSendBufferLength];
		}

		// Build message preamble
		IntToBytes(nSendBufferLength, bSendBuffer, 0);
		if (bData == null)
			IntToBytes(0, bSendBuffer, 4);
		else
			IntToBytes(bData.length, bSendBuffer, 4);
		// Connection and client object ids
		IntToBytes(nObjectId, bSendBuffer, 8);
		IntToBytes(oClient.nObjectId, bSendBuffer, 12);
		IntToBytes(oClient.nStatementId, bSendBuffer, 16);
		bSendBuffer[20] = (byte)oClient.nObjectType;
		// Method code
		bSendBuffer[21] = (byte)nMethod;

		byte bMsgType = 0;
		if (nActualConnectType == CONN_WEB_SERVER)
			bMsgType +=1;
		if (isHTTP())
			bMsgType += 2;
		if (ssl>0)
			bMsgType +=4;
		if (gatewayType>0)
			bMsgType +=8;
		bSendBuffer[24] = bMsgType;

		// Add each passed argument
		nLength = HEADER_LEN;
		if (bData != null) {
			for (i = 0; i < bData.length; i++) {
				int n = bData[i].length;
				IntToBytes(n, bSendBuffer, nLength);
				nLength += LENGTH_SIZE;
				System.arraycopy(bData[i], 0, bSendBuffer, nLength, n);
				nLength += n;
				// Terminate each argument
				bSendBuffer[nLength] = 0;
				nLength += 1;
			}
		}
	}

    /**
     * Returns the JDBC connection properties.
     *
     * @return A Properties object holding the connection properties.
     */
	public java.util.Properties getProperties()
	{
		return pConnectionProps;
	}

    /**
     * Prepare a statement with specific result set attributes.
     *
     * @return A $PreparedStatement.
     */
    public java.sql.PreparedStatement prepareStatement(String s, int resultsettype, int resultsetconcurrency)
	throws java.sql.SQLException
	{
		CheckOpen();
		return new $PreparedStatement(this, s, resultsettype, resultsetconcurrency);
	}

	/** Create a regular (unbound) statement with specific attributes.
	 * @return A regular Java JDBC Statement object.
	 */
	public Statement createStatement(int resultsettype, int resultsetconcurrency)
	  	throws java.sql.SQLException
	{
		CheckOpen();
		return new $Statement(this, resultsettype, resultsetconcurrency);
	}

	/** Create a regular (unbound) statement with specific attributes and holdability.
	 */
	public Statement createStatement(int nType, int nConcur, int nHoldability)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Prepare a stored procedure call with specific result set attributes.
	 * @return The $CallableStatement object.
	 */
	public java.sql.CallableStatement prepareCall(String sSql, int nType, int nConcur)
	throws java.sql.SQLException
	{
		CheckOpen();
		return new $CallableStatement(this, sSql, nType, nConcur);
	}

	/** Prepare a stored procedure call with specific result set attributes and holdability.
	 */
	public java.sql.CallableStatement prepareCall(String sSql, int nType, int nConcur, int nHoldability)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Prepare a statement with specific result set attributes and holdability.
	 */
	public java.sql.PreparedStatement prepareStatement(String sSql, int nType, int nConcur, int nHoldability)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Prepare a statement that returns auto-generated keys.
	 */
	public java.sql.PreparedStatement prepareStatement(String sSql, int nAutoGeneratedKeys)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Prepare a statement that returns the auto-generated keys of the given columns.
	 */
	public java.sql.PreparedStatement prepareStatement(String sSql, int[] nColumnIndexes)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Prepare a statement that returns the auto-generated keys of the named columns.
	 */
	public java.sql.PreparedStatement prepareStatement(String sSql, String[] sColumnNames)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set the result set holdability.
	 */
	public void setHoldability(int nHoldability)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Get the result set holdability.
	 */
	public int getHoldability()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set an unnamed savepoint.
	 */
	public java.sql.Savepoint setSavepoint()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set a named savepoint.
	 */
	public java.sql.Savepoint setSavepoint(String sName)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Roll back to a savepoint.
	 */
	public void rollback(java.sql.Savepoint savepoint)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Release a savepoint.
	 */
	public void releaseSavepoint(java.sql.Savepoint savepoint)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Get the type map.
	 */
	public java.util.Map<String,Class<?>> getTypeMap()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set the type map.
	 */
	public void setTypeMap(java.util.Map<String,Class<?>> map)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set the schema.
	 */
	public void setSchema(String sSchema)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Get the schema.
	 */
	public String getSchema()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set a client info property.
	 */
	public void setClientInfo(String sName, String sValue)
	throws java.sql.SQLClientInfoException
	{
		throw new java.sql.SQLClientInfoException("Not Supported", null);
	}

	/** Set the client info properties.
	 */
	public void setClientInfo(java.util.Properties p)
	throws java.sql.SQLClientInfoException
	{
		throw new java.sql.SQLClientInfoException("Not Supported", null);
	}

	/** Get a client info property.
	 */
	public String getClientInfo(String sName)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Get the client info properties.
	 */
	public java.util.Properties getClientInfo()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Set the network timeout.
	 */
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int nMilliseconds)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Get the network timeout.
	 */
	public int getNetworkTimeout()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Abort the connection.
	 */
	public void abort(java.util.concurrent.Executor executor)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Check the connection is still valid.
	 */
	public boolean isValid(int nTimeout)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create an Array object.
	 */
	public java.sql.Array createArrayOf(String sTypeName, Object[] elements)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create a Struct object.
	 */
	public java.sql.Struct createStruct(String sTypeName, Object[] attributes)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create a Blob object.
	 */
	public java.sql.Blob createBlob()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create a Clob object.
	 */
	public java.sql.Clob createClob()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create an NClob object.
	 */
	public java.sql.NClob createNClob()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Create an SQLXML object.
	 */
	public java.sql.SQLXML createSQLXML()
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Tells caller if this object wraps the given interface.
	 */
	public boolean isWrapperFor(Class<?> iface)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}

	/** Return an object implementing the given interface.
	 */
	public <T> T unwrap(Class<T> iface)
	throws java.sql.SQLException
	{
		throw new java.sql.SQLException("Not Supported");
	}
}
