/*
 * Prepares SQL on the server and collects parameter values in oBound until an execute sends them.
 * The connection constructor runs init, which reserves an id, sends STAT_PREPARE with cursor type,
 * concurrency and SQL text, and resets oBound. The typed setters then pass each value to oBound,
 * and the no-argument execute methods call the $Statement versions with an empty string. Batching
 * copies oBound at each addBatch, and executeBatch swaps each copy into oBound in turn for one
 * executeUpdate. Calendar, LOB, N-string and unbounded stream setters throw through NotSupported.
 */
package JData1_2.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

/**
*  PreparedStatements are created by JDBC connections.
*  They allow a SQL statement to be pre-prepared on the server -
*  with optional parameter bindings.
*  Inherits from Statement.
*/
public class $PreparedStatement extends $Statement implements PreparedStatement
{

	/**
	 * Holds the $BoundParams copies queued by addBatch; null means no batch is pending, and both
	 * clearBatch and executeBatch set it back to null.
	 */
	protected Vector oBatchBoundParams;

	/**
	 * Sets the object type and an empty oBound only; cConnection and the server statement stay
	 * unset until init runs.
	 */
	public $PreparedStatement()
	{
		nObjectType = TYPE_STATEMENT;
		oBound = new $BoundParams();
	}

	protected $PreparedStatement(
	$Connection c, String sSQL, int nType, int nConcur)throws SQLException
	{
		init(c,sSQL, nType, nConcur);
	}

	/**
	 * Sends STAT_PREPARE with cursor type, concurrency and SQL text in this order; oBound is reset so
	 * no earlier bindings remain.
	 */
	protected void init($Connection c, String sSQL, int nType, int nConcur)throws SQLException
	{
		cConnection=c;
		nCursorType=nType;
		nCursorConcur=nConcur;
		// One reserved id serves as both object id and statement id.
		int nId=cConnection.NextId(true);
		nObjectId=nId;
		nStatementId=nId; //same
		byte[][] bParams=new byte[3][];

		// Cursor type and concurrency are sent as decimal text, in this order, before the SQL.
		bParams[0]=String.valueOf(nCursorType).getBytes();
		bParams[1]=String.valueOf(nCursorConcur).getBytes();

		// A Unicode connection gets the SQL from unicodeBytes; otherwise it is encoded in the
		// platform default charset.
		if(cConnection.isUnicode())
			bParams[2]=this.unicodeBytes(sSQL);
		else
			bParams[2]=sSQL.getBytes();

		nObjectType = TYPE_STATEMENT;
		oBound = new $BoundParams();
		nFetchSize=c.nFetchSize;
		sUserSQL = sSQL;
		// STAT_PREPARE goes last, after every field it may depend on has been set.
		Send(STAT_PREPARE, bParams);
	}

	protected void NotSupported()throws SQLException
	{
		throw new SQLException("Not Supported");
	}

//////
	public void clearParameters()throws SQLException
	{
		oBound.ClearParameters();
	}
/**
* Executes the prepared statement with an empty SQL string.
*
*/
public boolean execute()throws SQLException
{
	// The statement text was already sent with STAT_PREPARE in init, so none is passed here.
	return super.execute("");
}

public ResultSet executeQuery()throws SQLException
{
	return super.executeQuery("");
}

public int executeUpdate()throws SQLException
{
	return super.executeUpdate("");
}
//////
	public void setAsciiStream(int n, InputStream is, int nLength)throws SQLException
	{
		oBound.setAsciiStream(n, is, nLength);
	}
	public void setBigDecimal(int n, BigDecimal bd)throws SQLException
	{
		oBound.setBigDecimal(n, bd);
	}
	public void setBinaryStream(int n,InputStream is, int nLength)throws SQLException
	{
		oBound.setBinaryStream(n, is, nLength);
	}
	public void setBoolean(int n,boolean bool)throws SQLException
	{
		oBound.setBoolean(n, bool);
	}
	public void setByte(int n,byte byt)throws SQLException
	{
		oBound.setByte(n, byt);
	}
	public void setBytes(int n,byte[] b)throws SQLException
	{
		oBound.setBytes(n, b);
	}
	public	void setDate(int n,Date d)throws SQLException
	{
		oBound.setDate(n, d);
	}
	public void setDouble(int n,double d)throws SQLException
	{
		oBound.setDouble(n, d);
	}
	public void setFloat(int n,float f)throws SQLException
	{
		oBound.setFloat(n, f);
	}
	public void setInt(int n,int nVal)throws SQLException
	{
		oBound.setInt(n, nVal);
	}
	public void setLong(int n,long nVal)throws SQLException
	{
		oBound.setLong(n, nVal);
	}
	public void setNull(int n,int nType)throws SQLException
	{
		oBound.setNull(n, nType);
	}
	public void setObject(int n,Object o)throws SQLException
	{
		setObjectParam(n, o);
	}

	public void setObject(int n,Object o,int dataType)throws SQLException
	{
		// dataType is ignored here, and nScale in the next overload, so all three setObject forms
		// bind alike using the connection's characterSet.
		setObjectParam(n, o);
	}

	public void setObject(int n,Object o,int dataType,int nScale)throws SQLException
	{
		setObjectParam(n, o);
	}

    private void setObjectParam(int n, Object o)throws SQLException
    {
 		oBound.setObject(n, o, cConnection.characterSet);
    }

    /**
     * The object is returned unchanged whatever dataType is.
     */
    public Object mapCTS(Object o, int dataType)
    {
        return o;
    }

	public void setShort(int n,short nVal)throws SQLException
	{
		oBound.setShort(n, nVal);
	}

public void setString(int n,String s)throws SQLException
{
	// Uses the connection-wide characterSet; the three-argument form lets a caller choose another.
	setString(n, s, cConnection.characterSet);
}

public void setString(int n,String s, String sCharSet)throws SQLException
{
		oBound.setString(n, s, sCharSet);
}

	public void setTime(int n,Time t)throws SQLException
	{
		oBound.setTime(n, t);
	}

	public void setTimestamp(int n,Timestamp t)throws SQLException
	{
		oBound.setTimestamp(n, t);
	}

	public void setUnicodeStream(int n, InputStream is, int nLength)throws SQLException
	{
		oBound.setUnicodeStream(n, is, nLength);
	}

	public void addBatch()throws SQLException
	{
		if (oBatchBoundParams==null) oBatchBoundParams=new Vector();
		// A copy is queued so that setter calls for the next row do not change rows already added.
		oBatchBoundParams.addElement(oBound.Copy());
	}

	public void clearBatch()throws SQLException
	{
		oBatchBoundParams=null;
	}

	public int[] executeBatch()throws SQLException
	{
		// The live bindings are saved because each queued set is put into oBound while it runs.
		$BoundParams oSaved=oBound;
		// With no addBatch since the last clear, the result is a zero-length array and nothing is
		// executed.
		int nCount=(oBatchBoundParams==null) ? 0 : oBatchBoundParams.size();
		int[] nCounts=new int[nCount];
		try
		{
			for(int i=0;i<nCount;i++)
			{
				oBound=($BoundParams)oBatchBoundParams.elementAt(i);
				// Update counts are stored in queue order; an exception stops the loop and
				// propagates to the caller.
				nCounts[i]=executeUpdate();
			}
		}
		finally
		{
			// In all cases the queue is dropped and the caller's own bindings are restored, even
			// when an entry failed part way through.
			oBatchBoundParams=null;
			oBound=oSaved;
		}
		return nCounts;
	}

	public ResultSetMetaData getMetaData()throws SQLException
	{
		// Result metadata is not available before execution, so this throws.
		NotSupported();
		return null;
	}

	public ParameterMetaData getParameterMetaData()throws SQLException
	{
		NotSupported();
		return null;
	}

	public void setArray(int n, Array a)throws SQLException
	{
		NotSupported();
	}

	public void setAsciiStream(int n, InputStream is)throws SQLException
	{
		NotSupported();
	}

	public void setAsciiStream(int n, InputStream is, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setBinaryStream(int n, InputStream is)throws SQLException
	{
		NotSupported();
	}

	public void setBinaryStream(int n, InputStream is, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setBlob(int n, Blob blob)throws SQLException
	{
		NotSupported();
	}

	public void setBlob(int n, InputStream is)throws SQLException
	{
		NotSupported();
	}

	public void setBlob(int n, InputStream is, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setCharacterStream(int n, Reader r)throws SQLException
	{
		NotSupported();
	}

	public void setCharacterStream(int n, Reader r, int nLength)throws SQLException
	{
		NotSupported();
	}

	public void setCharacterStream(int n, Reader r, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setClob(int n, Clob clob)throws SQLException
	{
		NotSupported();
	}

	public void setClob(int n, Reader r)throws SQLException
	{
		NotSupported();
	}

	public void setClob(int n, Reader r, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setDate(int n, Date d, Calendar cal)throws SQLException
	{
		NotSupported();
	}

	public void setNCharacterStream(int n, Reader r)throws SQLException
	{
		NotSupported();
	}

	public void setNCharacterStream(int n, Reader r, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setNClob(int n, NClob nclob)throws SQLException
	{
		NotSupported();
	}

	public void setNClob(int n, Reader r)throws SQLException
	{
		NotSupported();
	}

	public void setNClob(int n, Reader r, long nLength)throws SQLException
	{
		NotSupported();
	}

	public void setNString(int n, String s)throws SQLException
	{
		NotSupported();
	}

	public void setNull(int n, int nType, String sTypeName)throws SQLException
	{
		NotSupported();
	}

	public void setRef(int n, Ref ref)throws SQLException
	{
		NotSupported();
	}

	public void setRowId(int n, RowId id)throws SQLException
	{
		NotSupported();
	}

	public void setSQLXML(int n, SQLXML xml)throws SQLException
	{
		NotSupported();
	}

	public void setTime(int n, Time t, Calendar cal)throws SQLException
	{
		NotSupported();
	}

	public void setTimestamp(int n, Timestamp t, Calendar cal)throws SQLException
	{
		NotSupported();
	}

	public void setURL(int n, URL url)throws SQLException
	{
		NotSupported();
	}

}
