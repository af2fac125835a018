/*
 * Runs SQL text over the connection's request/reply channel and keeps what came back. Each execute
 * path goes through DoExecute, which packs ten fixed settings, optional metadata parameters and
 * bound values, then sends them through Send and reads the update count from the reply. A negative
 * count means the reply also holds column data, which GetColumnData parses into nCols, sColName
 * and nColScale before a $ResultSet is created. getMoreResults asks for the next result the same
 * way. State shared across calls is the inherited bReceive buffer, read after each send, together
 * with nCols, rsCurrentResultSet and sMetaParams.
 */
package JData1_2.sql;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class $Statement extends $Base implements Statement {

	/**
	 * The last count read from a reply; a negative value signals a result set, and 0 is used when
	 * there is no reply.
	 */
	protected int		nUpdateCount;

	protected	int		nMaxFieldSize;
	protected	int		nMaxRows;
	protected	int		nQueryTimeout;

	protected	boolean				bEscapeProcessing=true;
	protected	String				sCursorName="";

	protected $ResultSet		rsCurrentResultSet;
	/**
	 * Holds -1 after each Send until GetColumnData parses the new reply.
	 */
	public int				nCols;
	public String			sColName[];
	public int				nColScale[];

	/**
	 * Extra parameters for the next execution only; being non-null also makes that execution a
	 * metadata query.
	 */
	private	String				sMetaParams[];

	/**
	 * Bound values packed after the fixed and metadata parameters; null for a plain statement.
	 */
	public $BoundParams	oBound;

	public int				nCursorType;
	public int				nCursorConcur;
	public int				nFetchSize;
	public int				nFetchDirection;
	/**
	 * SQL strings queued by addBatch, in order.
	 */
	protected Vector	vBatch;
	protected final int	STATEMENT_PARAMS=10; // number of main params
	protected String		sUserSQL;
	/**
	 * Checked by executeQuery and close; set only by close.
	 */
	protected boolean		bClosed;


	protected $Statement (	) { }

	/**
	 * Takes a fresh object id from the connection and uses it as its own statement id, copies the
	 * connection's fetch size, and starts with no bound values and an empty batch.
	 */
	public $Statement (		$Connection c, 
							int nType, 
							int nConcur										) {

		cConnection=c;
		nObjectId=cConnection.NextId(true);
		nStatementId=nObjectId;
		nObjectType=TYPE_STATEMENT;
		nCursorType=nType;
		nCursorConcur=nConcur;
		oBound=null;
		nFetchSize=c.nFetchSize;
		vBatch=new Vector();

	}


	/**
	 * Closes on collection; any close error is ignored.
	 */
	protected void finalize () {

		try {
			close();
		} catch (SQLException e) { }

	}


	/**
	 * Parses the column data of the last reply from offset 0 if nCols is still -1; if the reply
	 * holds none, the result is -1.
	 */
	protected int GetNumColumns() throws SQLException {

		if (nCols==-1) {
			GetColumnData(0);
		}
				
		return nCols;

	}


	public boolean isForwardOnly() throws SQLException {

		// A cursor type of 0 is handled the same as TYPE_FORWARD_ONLY.
		if (nCursorType==0) {

			return true;

		} else if (nCursorType==ResultSet.TYPE_FORWARD_ONLY) {

			return true;

		} else {

			return false;

		}

	}


	/**
	 * Fills bParams in the fixed positions the server reads: slots 0 to 7 hold settings as decimal
	 * text, slot 8 depends on the driver type and slot 9 holds the SQL. One slot per metadata
	 * parameter follows, then the values from oBound. The array must already be sized for all of
	 * them, as DoExecute does.
	 */
	protected void PackStatementParams(	byte[][] bParams, 
										String sSql, 
										boolean bNeedUnicode,
										String[] sMetaParams,
										$BoundParams oBound 			) throws SQLException {

		bParams[0]=( String.valueOf(nMaxFieldSize) ).getBytes();
		bParams[1]=( String.valueOf(nMaxRows) ).getBytes();
		bParams[2]=( String.valueOf(nQueryTimeout) ).getBytes();
		bParams[3]=( String.valueOf(bEscapeProcessing) ).getBytes();
		bParams[4]=sCursorName.getBytes();
		bParams[5]=( String.valueOf(nFetchSize) ).getBytes();
		bParams[6]=( String.valueOf(nCursorType) ).getBytes();
		bParams[7]=( String.valueOf(nCursorConcur) ).getBytes();

		if (driverType!=1) {

			// Only the first of the eight characters is set, to '1' when the connection is
			// Unicode; the others stay the zero char.
			char[] cFlags=new char[8];
			if (cConnection.isUnicode()) {
				cFlags[0]='1';
			}
			bParams[8]=( new String(cFlags) ).getBytes();

		} else {

			// Type 1 drivers send a newly reserved id from NextId(false) in this slot instead.
			int nNextResultSetID=cConnection.NextId(false);
			bParams[8]=( String.valueOf(nNextResultSetID) ).getBytes();
		
		}

		// DoExecute passes false for metadata queries, so their SQL uses the platform default
		// encoding.
		if (bNeedUnicode) {

			bParams[9]=unicodeBytes(sSql);

		} else {

			bParams[9]=sSql.getBytes();

		}

		int nIndex=STATEMENT_PARAMS;
	
		if (sMetaParams!=null) {
			int l=sMetaParams.length;
			for (int i=0; i<l; i++) {
			
				// The null is replaced in the caller's array itself, so the text null stays there
				// after packing.
				if (sMetaParams[i]==null) {
					sMetaParams[i]="null";
				}

				bParams[nIndex++]=sMetaParams[i].getBytes();

			} 

		}

		if (oBound != null) {
			oBound.packParams(bParams, nIndex, false);
		}

	}


	protected void Send (	byte nMethod, 
							byte[][] bData						) throws SQLException {

		// Marks the column data as unparsed, so GetNumColumns reads the new reply.
		nCols=-1;

		try {

			cConnection.ToServer(this, nMethod, bData, null, null);
			return;

		} catch (SQLException e) {

			throw e;

		}

	}


	/**
	 * Reads the field at nOffset as an int and stores it in nUpdateCount; without a reply the
	 * count is 0.
	 */
	protected int GetUpdateCount(int nOffset) throws SQLException {

		nUpdateCount=0;

		if (bReceive==null) {
			return nUpdateCount;
		}
		
		try {

			byte[] b=Unbundle(bReceive, nOffset);
		
			nUpdateCount=$Base.BytesToInt(b, 0);
			return nUpdateCount;

		} catch (SQLException e) {

			throw e;

		}

	}


	public void initColNames (int nCols) {
		sColName=new String[nCols];
		nColScale=new int[nCols];
	}


	/**
	 * Skips the field at nStartAt, which is the update count, then reads the column count and a
	 * name and scale for each column. Returns false and leaves nCols unchanged when there is no
	 * reply or nothing follows that first field.
	 */
	protected boolean GetColumnData(int nStartAt) throws SQLException {

		byte[] b;
		Integer i;
		String sl;
		int l;
		int nOffset=nStartAt;

		if (bReceive==null) {
			return false;
		}

		l=$Base.BytesToInt(bReceive, nOffset);
		b=Unbundle(bReceive, nOffset);

		nOffset+=DATA_VALUE_OFFSET+l;

		if (nOffset>=bReceive.length) {
			return false;
		}		
		b=Unbundle(bReceive, nOffset);
		sl=new String(b);
		i=new Integer(sl);
		nCols=i.intValue();	
		initColNames(nCols);
		for (int j=0; j<nCols; j++) {
			// The offset moves past the previous field before each read, so for 2 columns the
			// fields after the count are name1, scale1, name2, scale2.
			nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
			b=Unbundle(bReceive, nOffset);
			sColName[j]=new String(b);
			nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
			b=Unbundle(bReceive, nOffset);
			// Non-numeric scale text leaves that column's scale at 0, the value set by
			// initColNames.
			try {
				i=new Integer( new String(b) );
				nColScale[j]=i.intValue();
			}
			catch (NumberFormatException e) {}
		}
		return true;
	}


	public ResultSet executeQuery(String sSql) throws SQLException {

		int					n;
		boolean			foundRS;
	
		if (bClosed) {
			throw new SQLException("Statement is closed");
		}

		// For type 1, a negative first count marks a result set. Otherwise the loop keeps
		// requesting further results while the update count is non-negative, notes whether any
		// request returned a result set, and stops once the count goes negative.
		if (driverType==1) {

			foundRS=false;

			n=DoExecute(sSql);

			if (n<0) foundRS=true;

			while ( (n=getUpdateCount())>=0 && ((getMoreResults() && (foundRS=true)) || n!=-1 ) ) { }

			if (foundRS) {
			  return rsCurrentResultSet;
			}

			throw new SQLException("Statement::executeQuery This statement did not return a result set");

		} else {

			// must actually run the query 			
			do {

				// In this branch only a negative count, meaning a result set, returns normally.
				if ((n=DoExecute(sSql))<0) {

					return rsCurrentResultSet;

				} else if (driverType!=1) {

					// For other driver types, no other results are read: a statement with no result
					// set throws.
					throw new SQLException("Statement::executeQuery This statement did not return a result set");

				} else {

					if (getMoreResults() || n==-1) {

						break;

					}

					// else continue

				}

			} while (true);

		}

		return rsCurrentResultSet;

	}


	/**
	 * Returns the reply's update count; when it is negative, rsCurrentResultSet holds the new
	 * result set if the reply carried column data.
	 */
	private int DoExecute (String sSql) throws SQLException {

		int				n;
		byte			nAction=STAT_EXECDIRECT;
		boolean		bDBMeta=(sMetaParams!=null)?true:false;
		// Sized exactly: with 2 metadata parameters and no bound values the array has 12 slots.
		int				nRequire=STATEMENT_PARAMS;

		if (sMetaParams!=null) {
			nRequire+=sMetaParams.length;
		}
		if (oBound!=null) {
			nRequire+=oBound.getPackLength();
		}

		byte[][] bParams= new byte[nRequire][];

		PackStatementParams(bParams, sSql, !bDBMeta && cConnection.isUnicode(), sMetaParams, oBound);

		// STAT_EXECUTE runs the prepared statement when parameters are bound, and also carries
		// metadata queries on drivers other than type 1.
		if (oBound!=null) {
			nAction=STAT_EXECUTE;
		}

		if (bDBMeta) {
			// Cleared after packing, so the next execution is an ordinary query unless
			// executeMetaQuery sets it again.
			sMetaParams=null;
			if (driverType!=1) {
				nAction=STAT_EXECUTE;
			}
		}

		Send(nAction, bParams);

		// The update count is the first field of the reply.
		n=GetUpdateCount(0);

		if (n<0) {

			// A result set is created only when the reply carries column data; an earlier one
			// is no longer current either way.
			rsCurrentResultSet=null;
			if (GetColumnData(0)) {
				
				createResultSet();

			}

		}

		return n;

	}


	protected void createResultSet() throws SQLException {

		rsCurrentResultSet=new $ResultSet (cConnection, this);

	}


	/**
	 * A null array is replaced by the one-element array holding x, so at least one metadata
	 * parameter is always sent and the query is still treated as metadata.
	 */
	public ResultSet executeMetaQuery(String sSql, String[] s) throws SQLException {

		if (s==null) {
			s=new String[1];
			s[0]="x";
		}
		sMetaParams=s;

		return executeQuery(sSql);

	}


	public void cancel() throws SQLException {

		try {

			Socket s=cConnection.openSocket();
			DataInputStream in1 = new DataInputStream ( s.getInputStream() ) ;
			DataOutputStream out1 = new DataOutputStream ( s.getOutputStream() );			

			// A connection object of its own packs and sends it: the executing thread holds
			// cConnection's lock until its own reply arrives.
			$Connection cCancel=new $Connection();
			// The cancel request carries the original connection's object id.
			cCancel.nObjectId=cConnection.nObjectId;
			cCancel.ToServer(this, STAT_CANCEL, null, out1, in1);
		
			s.close();
			
		} catch (IOException e) {
			
			throw new SQLException("Cannot cancel statement");
			
		}
		
	}


	public void clearWarnings() throws SQLException {

	}


	/**
	 * Does nothing once the connection or this statement is closed; a server error is ignored and
	 * the statement is still marked closed.
	 */
	public void close() throws SQLException {

		if (cConnection.isClosed()) {
			return;
		}

		if (bClosed) {
			return;
		}
		
		try {

			cConnection.ToServer(this, STAT_CLOSE, null);

		} catch (SQLException e) { }

		bClosed = true;

	}


	public boolean execute(String sSql) throws SQLException {

		int							n;

		n=DoExecute(sSql);

		if (n<0) {

			// True only when the count is negative and the reply's column data actually produced a
			// result set.
			return (rsCurrentResultSet!=null);

		} 

		return false;

	}


	public int executeUpdate(String sSql) throws SQLException {

		int	n;

		n=DoExecute(sSql);
		
		if (n<0) {

			// A statement that returned a result set reports 0 rows.
			return 0;

		}

		return n;

	}


	public int getMaxFieldSize() throws SQLException {

		return nMaxFieldSize;

	}


	public int getMaxRows() throws SQLException {

		return nMaxRows;

	}


	public boolean getMoreResults() throws SQLException {

		byte[]	b;

		if (rsCurrentResultSet!=null) {
			
			// moving to the next result drops the current result set
			rsCurrentResultSet = null;

		}

		// A fresh result set id is the only parameter for STAT_MORE_RESULTS.
		byte[][] bParams=new byte[1][1];
		int nNextResultSetID=cConnection.NextId(false);
		bParams[0]=( String.valueOf(nNextResultSetID) ).getBytes();

		Send(STAT_MORE_RESULTS, bParams);

		if (bReceive!=null) {
      // The first byte of the first field tells whether a result set follows; l is that field's
      // length, so the next field starts at DATA_VALUE_OFFSET+l.
      b=Unbundle(bReceive, 0);
			byte bMoreResults=b[0];
			int l=$Base.BytesToInt(bReceive, 0);
			if (bMoreResults==0) {
				GetUpdateCount(DATA_VALUE_OFFSET+l);
				return false;
			} else {
				// The field at that offset is the update count: GetColumnData skips it to parse
				// the columns behind it, and GetUpdateCount then reads it.
				GetColumnData(DATA_VALUE_OFFSET+l);
				createResultSet();
				GetUpdateCount(DATA_VALUE_OFFSET+l);
				return true;
			}
		} 

		// Without a reply there are no more results.
		return false;

	}


	public int getQueryTimeout() throws SQLException {

		return nQueryTimeout;

	}


	public ResultSet getResultSet() throws SQLException {

		return rsCurrentResultSet;

	}


	public int getUpdateCount() throws SQLException {

		return nUpdateCount;

	}


	public SQLWarning getWarnings() throws SQLException {

		return null;

	}


	public void setCursorName(String s) throws SQLException {

		sCursorName=s;

	}


	public void setEscapeProcessing(boolean b) throws SQLException {

		bEscapeProcessing=b;

	}


	public void setMaxFieldSize(int n) throws SQLException {

		if (n<0) {

			throw new SQLException("Max field size cannot be negative");

		} else {

			nMaxFieldSize=n;

		}

	}


	public void setMaxRows(int n) throws SQLException {

		if (n<0) {

			throw new SQLException("Max rows cannot be negative");

		} else {

			nMaxRows=n;

		}

	}


	public void setQueryTimeout(int n) throws SQLException {

		if (n<0) {

			throw new SQLException("Query timeout cannot be negative");

		} else {

			nQueryTimeout=n;

		}

	}


	public void setFetchSize(int n) throws SQLException {

		if (n>0) {

			nFetchSize=n;

		} else if (n==0) {

			// Zero restores DEF_FETCHSIZE rather than the connection's fetch size.
			nFetchSize=DEF_FETCHSIZE;

		} else {

			throw new SQLException("Fetch size cannot be negative");

		}

	}


	public int getFetchSize() throws SQLException {

		return nFetchSize;

	}


	protected boolean isSelectSyntax(String s) {

		String token;

		if (s==null) return false;
		
		// Check for quick win wherein SELECT (must be in lower or upper case) is not present at all.
		if ( (s.indexOf("select") < 0) && (s.indexOf("SELECT") < 0) ) {

			return false;
		
		}
		
		// Spaces are returned as tokens, so only text that begins directly with select in any case
		// matches: " select" yields a space token, and "select*from" is one token, so both give
		// false.
		StringTokenizer st = new StringTokenizer(s, " ", true);

		if (!st.hasMoreTokens()) {
			// no tokens generated, so return false
			return false;
		}

		token = st.nextToken();

		return token.equalsIgnoreCase("SELECT");

	}


	public Connection getConnection() throws SQLException {

		return cConnection;

	}


	public int getResultSetType() throws SQLException {

		return mapType(nCursorType);

	}


	public int getResultSetConcurrency() throws SQLException {

		return mapConcur(nCursorConcur);

	}


	public int getResultSetHoldability() throws SQLException {

		throw new SQLException("Not Supported");

	}


	public void setFetchDirection(int n) throws SQLException {

		// Stored without checking; getFetchDirection maps it on the way out.
		nFetchDirection=n;

	}


	public int getFetchDirection() throws SQLException {

		return mapFetchDirection(nFetchDirection);

	}


	public boolean isClosed() throws SQLException {

		return bClosed;

	}


	public void addBatch(String sSql) throws SQLException {

		vBatch.addElement(sSql);

	}


	public void clearBatch() throws SQLException {

		vBatch.removeAllElements();

	}


	public int[] executeBatch() throws SQLException {

		// Runs the queued statements in order through executeUpdate, so one that returns a result
		// set counts as 0. An exception stops the loop before the queue is cleared.
		int[] nCounts=new int[vBatch.size()];

		for (int i=0; i<nCounts.length; i++) {
			nCounts[i]=executeUpdate((String)vBatch.elementAt(i));
		}

		vBatch.removeAllElements();

		return nCounts;

	}


	/**
	 * This and the remaining methods always throw.
	 */
	public boolean getMoreResults(int n) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean execute(String sSql, int nAutoGeneratedKeys) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean execute(String sSql, int[] nColumnIndexes) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean execute(String sSql, String[] sColumnNames) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public int executeUpdate(String sSql, int nAutoGeneratedKeys) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public int executeUpdate(String sSql, int[] nColumnIndexes) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public int executeUpdate(String sSql, String[] sColumnNames) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public ResultSet getGeneratedKeys() throws SQLException {

		throw new SQLException("Not Supported");

	}


	public void setPoolable(boolean b) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean isPoolable() throws SQLException {

		throw new SQLException("Not Supported");

	}


	public void closeOnCompletion() throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean isCloseOnCompletion() throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean isWrapperFor(Class<?> iface) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public <T> T unwrap(Class<T> iface) throws SQLException {

		throw new SQLException("Not Supported");

	}


}
