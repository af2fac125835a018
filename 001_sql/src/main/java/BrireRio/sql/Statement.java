/*
 * Runs SQL through a connection and turns the reply into update counts and result sets. The
 * execute methods all go through DoExecute, which packs settings, metadata values and bound
 * parameters into one array, sends it and then reads the reply in bReceive: first the update
 * count, then the column layout when that count is negative. getMoreResults asks for the next
 * result and parses its reply the same way. Send resets nCols, so column data is parsed again for
 * each reply. Because of the import, SQLException here means java.sql.SQLException, not the
 * exception class in this package.
 */
package BrireRio.sql;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import JData1_2.sql.$BoundParams;
import JData1_2.sql.$Connection;
import JData1_2.sql.$ResultSet;
import JData1_2.sql.$Statement;

public class Statement extends $Statement
{
	private String sMetaParams[];

	protected Statement()
	{
	}

	/**
	 * Takes an id from the connection and uses it as both the object id and the statement id,
	 * starts with no bound parameters and copies the connection's fetch size.
	 */
	public Statement($Connection MyConnect,int ResultSetType,int ResultSetConcurrency)
	{ 
		cConnection = MyConnect;
		nObjectId = cConnection.NextId(true);
		nStatementId = nObjectId;
		nObjectType = TYPE_STATEMENT; 
		nCursorType = ResultSetType;
		nCursorConcur = ResultSetConcurrency;
		oBound = null;
		nFetchSize = MyConnect.nFetchSize;
		vBatch = new Vector();
	}



	/**
	 * Errors from close are dropped here, so an object that is collected without being closed is
	 * closed quietly.
	 */
	protected void finalize() 
	{ 
		try { close(); }
		catch (SQLException e) { };
	}

	/**
	 * A value of -1 means the current reply has not been parsed, so the column count is read
	 * lazily from offset 0.
	 */
	protected int GetNumColumns() throws SQLException
	{
		if ( nCols == -1 )
			GetColumnData(0);
		return( nCols );
	}

	public boolean isForwardOnly() throws SQLException
	{
		// Besides TYPE_FORWARD_ONLY, a cursor type of 0 is also treated as forward-only.
		if ( nCursorType == 0 )
			return( true );
		else
			if ( nCursorType == java.sql.ResultSet.TYPE_FORWARD_ONLY )
			return( true );
		else
			return(false);
	}

	/**
	 * The caller must size Out as DoExecute does: fixed settings in slots 0 to 9 as text bytes,
	 * then metadata values from STATEMENT_PARAMS on, then bound parameters after those.
	 */
	protected void PackStatementParams(byte[] Out[],String sSQL,boolean bNeedUnicode,String SendMetaParams[],$BoundParams BParams) throws SQLException
	{
		Out[0] = String.valueOf(nMaxFieldSize).getBytes();
		Out[1] = String.valueOf(nMaxRows).getBytes();
		Out[2] = String.valueOf(nQueryTimeout).getBytes();
		Out[3] = String.valueOf(bEscapeProcessing).getBytes();
		Out[4] = sCursorName.getBytes();
		Out[5] = String.valueOf(nFetchSize).getBytes();
		Out[6] = String.valueOf(nCursorType).getBytes();
		Out[7] = String.valueOf(nCursorConcur).getBytes();

		// Driver type 1 sends a new id from the connection. Other drivers send eight chars, where
		// the first is '1' for a Unicode connection and the rest are '\0'.
		if ( driverType == 1 )
			Out[8] = String.valueOf(cConnection.NextId(false)).getBytes();
		else
		{
			char bm[] = new char[8];
			if ( cConnection.isUnicode() )
				bm[0] = '1';
			Out[8] = new String( bm ).getBytes();
		}
		
		if ( bNeedUnicode )
			Out[9] = unicodeBytes(sSQL);
		else
			Out[9] = sSQL.getBytes();

		int nCurParam = STATEMENT_PARAMS;

		if ( SendMetaParams != null )
		{
			int nParams = SendMetaParams.length;
			for ( int i=0;i<nParams;i++ )
			{
				// A null is written back into the caller's array as the text "null".
				if(SendMetaParams[i]==null) SendMetaParams[i] = "null";
				Out[nCurParam] = SendMetaParams[i].getBytes();
				nCurParam++;
			}
		}

		if ( BParams != null )
			BParams.packParams(Out,nCurParam,false);
	}


	protected void Send(byte Type,byte Params[][]) throws SQLException
	{
		// Clearing nCols makes GetNumColumns parse the new reply instead of reusing an older
		// column count.
		nCols = -1;

		try { 
			cConnection.ToServer(this,Type,Params,null,null); 
		}
		catch (SQLException e) { 
			throw e; 
		}
	}

	
	/**
	 * Returns 0 when there is no reply. Otherwise it also stores the count in the field that
	 * executeQuery's loop tests.
	 */
	protected int GetUpdateCount(int UCStart) throws SQLException
	{
		nUpdateCount = 0;
		if ( bReceive == null )
			return( nUpdateCount );
		try {
			nUpdateCount = BytesToInt(Unbundle(bReceive,UCStart),0);
		}
		catch (SQLException e) { 
			throw e; 
		}
		return( nUpdateCount );
	}

	public void initColNames(int nColumns) {
		this.sColName = new String[nColumns];
		this.nColScale = new int[nColumns];		
	}

	/**
	 * The first value is skipped using its length plus DATA_VALUE_OFFSET. Next comes the column
	 * count as decimal text, then a name and a scale for each column. With a count of "2", four
	 * values follow, and a scale that is not a number stays 0.
	 */
	protected boolean GetColumnData(int CDStart) throws SQLException
	{
		if ( bReceive == null )
			return( false );

		// col 0 updates and error messages
		int CurColPos = CDStart;
		int nLen = BytesToInt(bReceive,CurColPos);
		byte[] bVal = Unbundle(bReceive,CurColPos);
		CurColPos += (DATA_VALUE_OFFSET + nLen);
		// sanity
		if ( CurColPos >= bReceive.length )
			return(	false );

		// col 1 num columns
		bVal = Unbundle(bReceive,CurColPos);
		String sCols = new String( bVal );
		nCols = (new Integer( sCols )).intValue();
		initColNames(nCols);

		// make names
		for(int nCol=0;nCol<nCols;nCol++) // 2 on (2 per column)
		{
			nLen = BytesToInt(bReceive,CurColPos);

			CurColPos += (DATA_VALUE_OFFSET + nLen);
			bVal = Unbundle(bReceive,CurColPos);
			sColName[nCol] = new String( bVal );
			
			nLen = BytesToInt(bReceive,CurColPos);
			
			CurColPos += (DATA_VALUE_OFFSET + nLen);
			bVal = Unbundle(bReceive,CurColPos);
			try {
				Integer i = new Integer(new String( bVal ));
				nColScale[nCol] = i.intValue();
			} catch (NumberFormatException e) { }
			
		}

		return( true );
	}


	/**
	 * Driver type 1 keeps asking for more results while the count field is non-negative and stops
	 * when no result set comes back and the count is -1. It throws if no result set was seen. For
	 * any other driver, a non-negative count throws at once.
	 */
	public $ResultSet executeQuery(String SQL) throws SQLException
	{
		int nUpCount;

		if ( bClosed )
			throw new SQLException("Statement is closed");
		boolean bHasRS = false;

		if ( driverType == 1 )
		{
			if ( (nUpCount=DoExecute(SQL)) < 0 ) bHasRS = true;
			while ( nUpdateCount >= 0 )
			{
				boolean bMoreRS = getMoreResults();
				if ( bMoreRS ) bHasRS = true;
				if ( !bMoreRS && nUpdateCount==-1 ) break;
			}
			if ( !bHasRS )
				throw new SQLException ("Statement::executeQuery This statement did not return a result set");
		}
		else
		{
			while ( (nUpCount=DoExecute(SQL)) >= 0 )
			{
				if ( driverType == 1 )
				{
					if ( getMoreResults() || nUpCount==-1 )
						break;
				}
				else
					throw new SQLException ("Statement::executeQuery This statement did not return a result set");
			}
		}

		return( rsCurrentResultSet );
	}

	/**
	 * Unicode encoding of the SQL is used only without metadata values and only on a Unicode
	 * connection.
	 */
	private int DoExecute(String SQL) throws SQLException
	{
		byte nAction = STAT_EXECDIRECT;
		boolean bDBMeta = (sMetaParams!=null);

		int nTotalStatementParams = STATEMENT_PARAMS;
		if ( sMetaParams != null )
			nTotalStatementParams += sMetaParams.length;
		if ( oBound != null )
			nTotalStatementParams += oBound.getPackLength();
		byte Out[][] = new byte[nTotalStatementParams][];
		PackStatementParams(
			Out,SQL,
			(!bDBMeta&&cConnection.isUnicode()),
			sMetaParams,
			oBound
		);

		// STAT_EXECUTE is sent when bound params exist, or when meta params are used on a
		// non-type-1 driver; otherwise STAT_EXECDIRECT.
		if ( oBound != null )
			nAction = STAT_EXECUTE;
		if ( bDBMeta )
		{
			// Clearing the metadata values limits them to this one execution.
			sMetaParams = null;
			if ( driverType != 1 )
				nAction = STAT_EXECUTE;
		}
		Send(nAction,Out);
		// A negative count means the reply carries a result set rather than an update count.
		int nUpdateCount = GetUpdateCount(0);
		if ( nUpdateCount < 0 )
		{ 
			rsCurrentResultSet = null; // an earlier result set is no longer current
			if ( GetColumnData(0) )
				createResultSet(); // create result object if true
		}
		return( nUpdateCount );
	}

	protected void createResultSet() throws SQLException
	{
		rsCurrentResultSet = new $ResultSet(cConnection,this);
	}

	/**
	 * Does nothing if the connection or the statement is already closed. A server error is ignored
	 * and the statement is still marked closed.
	 */
	public void close() throws SQLException
	{
		if ( cConnection.isClosed() )
			return;
		if ( bClosed )
			return;
		try {
			cConnection.ToServer(this,STAT_CLOSE,null);
		}
		catch (SQLException e) { }
		bClosed = true;
	}

	/**
	 * Returns true only for a negative count for which column data was parsed and a result set was
	 * created.
	 */
	public boolean execute(String SQL) throws SQLException
	{
		int nUpCount=DoExecute(SQL);
		if ( nUpCount >= 0 )
			return( false );
		else
			return( (rsCurrentResultSet!=null) );
	}

	/**
	 * A negative count, meaning a result set, is reported as 0.
	 */
	public int executeUpdate(String SQL) throws SQLException
	{
		int nUpCount=DoExecute(SQL);
		if ( nUpCount < 0 )
			return( 0 );
		else
			return( nUpCount );
	}

	public boolean getMoreResults() throws SQLException
	{
		if (rsCurrentResultSet != null)
			rsCurrentResultSet = null;
		byte Out[][] = new byte[1][1];
		Out[0] = String.valueOf(cConnection.NextId(false)).getBytes();
		Send(STAT_MORE_RESULTS,Out);
		if ( bReceive != null )
		{
			// The first byte of the first value flags whether another result set follows. The
			// update count starts after that value, at DATA_VALUE_OFFSET plus its length.
			int nMoreResults = Unbundle(bReceive,0)[0];
			int UCStart = DATA_VALUE_OFFSET;

			UCStart += BytesToInt(bReceive,0);

			if(nMoreResults==0)
			{
				GetUpdateCount(UCStart);
				return(false);
			}
			else
			{
				GetColumnData(UCStart);
				createResultSet();
				GetUpdateCount(UCStart);
				return(true);
			}
		}
		else
			return(false);
	}

	/**
	 * A size of 0 restores DEF_FETCHSIZE.
	 */
	public void setFetchSize(int n) throws SQLException
	{
		if ( n > 0 )
			nFetchSize = n;
		else
			if ( n == 0 )
				nFetchSize = DEF_FETCHSIZE;
			else
				throw new SQLException("Fetch size cannot be negative");
	}

	public int getFetchSize() throws SQLException
	{
		return( nFetchSize );
	}


	/**
	 * The query must contain "select" or "SELECT", and its first token, split on spaces, must be
	 * SELECT in any case. " select x" fails because its first token is the space, and "Select x"
	 * fails the first test.
	 */
	protected boolean isSelectSyntax(String Query)
	{
		// for now - no subselect
		if ( Query==null ) return(false);
		
		if ( Query.indexOf("select")<0 && Query.indexOf("SELECT")<0 )
			return(false);
		
		StringTokenizer t = new StringTokenizer(Query," ",true);
		
		if ( !t.hasMoreTokens() ) return(false);
		String sCheck = t.nextToken();
		return( sCheck.equalsIgnoreCase("SELECT") );
	}
}
