/*
 * Implements stored-procedure calls on top of the prepared-statement machinery: the constructor
 * asks the server to prepare the call, registerOutParameter records output types in oBound, and
 * each execute method clears bOutputParamsGot before delegating to $PreparedStatement. The first
 * typed getter after an execute makes Column send STAT_GETOUTPARAMS, and Column then finds the
 * requested value by walking the length-prefixed entries of bReceive. Later getters reuse that
 * reply until the next execute. Getters turn the value bytes into numbers by trimming and parsing
 * text, or pass them to inherited helpers for decimals, times and timestamps, while getObject
 * chooses a getter from the type byte stored with each value. Only index-based access works; every
 * name-based getter, setter and registration throws through NotSupported.
 */
package JData1_2.sql;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
*  CallableStatements are used for Stored Procedure calls
*  to the server. Inherits from PreparedStatement.
*/

public class $CallableStatement extends $PreparedStatement implements CallableStatement
{

	/**
	 * Set once output values have been fetched from the server; each execute clears it so the
	 * next read fetches again.
	 */
	boolean bOutputParamsGot=false;
	//output params

	$BoundParams oParams;

/**
*  Internal: Gets the nColumn parameter of a CallableStatement.
*  Calls server on first call.
*/
private OutputData Column(int nColumn)throws SQLException
{
   // Indexes are 1-based as in JDBC, so zero or a negative index fails before any request is sent.
   if(nColumn < 1)
      throw new SQLException("Parameter out of range:" + nColumn );

   // Only the first read after an execute sends a request; every later read walks the bReceive
   // already held.
   if(!bOutputParamsGot)
   {
      //first get, so at server
      bOutputParamsGot=true;
      // STAT_GETOUTPARAMS fetches every output value in one reply, so later reads of any index reuse the
      // same bReceive.
      Send(STAT_GETOUTPARAMS, null);
   }

   // Each entry starts with its value length, read by BytesToInt, and takes DATA_VALUE_OFFSET
   // header bytes plus that length.
   int nOffset=0;

   // The loop skips the nColumn-1 entries before the wanted one; for nColumn 3 with earlier values
   // of 5 and 2 bytes, nOffset ends at 2*DATA_VALUE_OFFSET+7.
   for(int i=0;i<nColumn-1;i++)
   {
      int l=BytesToInt(bReceive, nOffset);
      nOffset+=DATA_VALUE_OFFSET+l;
   }

   OutputData c=new OutputData();

   // This rejects an index past the last returned value, for example parameter 4 when the reply
   // holds three values.
   if(nOffset >= bReceive.length)
      throw new SQLException("Parameter " + nColumn + " out of range");

   // Each entry header holds the SQL type byte 4 bytes in and a null flag 5 bytes in, where 1
   // means NULL; Unbundle pulls out the value bytes.
   c.b=Unbundle(bReceive, nOffset);
   c.nType=bReceive[nOffset+4];
   c.wasNull=(bReceive[nOffset+5]==1);

   return c;
}


	public boolean execute() throws SQLException
	{
		// Clearing the flag makes the next getter fetch the output values of this run rather than
		// return those of the previous one.
		bOutputParamsGot=false;

		return super.execute();
	}

	public ResultSet executeQuery() throws SQLException
	{
		bOutputParamsGot=false;

		return super.executeQuery();
	}

	public int executeUpdate() throws SQLException
	{
		bOutputParamsGot=false;

		return super.executeUpdate();
	}


	/**
	 * Reserves one id from the connection and uses it as both object and statement id, then sends
	 * STAT_PREPARE_CALL; nCursorType, nCursorConcur and sUserSQL are not assigned here.
	 */
	protected $CallableStatement(
	$Connection c, String sSQL, int nType, int nConcur)throws SQLException
	{
		cConnection=c;
		int nId=cConnection.NextId(true);
		nObjectId=nId;
		nStatementId=nId;
		nObjectType = TYPE_STATEMENT;
	
		// STAT_PREPARE_CALL takes cursor type, concurrency and SQL text in this order; the SQL is UCS2 on
		// a Unicode connection, else in the platform default charset.
		byte[][] bParams=new byte[3][];

		// Cursor type and concurrency travel as decimal text, so 1003 goes as the four bytes of
		// "1003".
		bParams[0]=String.valueOf(nType).getBytes();
		bParams[1]=String.valueOf(nConcur).getBytes();

		if(cConnection.isUnicode())
			bParams[2]=this.unicodeBytes(sSQL);
		else
			bParams[2]=sSQL.getBytes();

        bOutputParamsGot=false;
		// A fresh $BoundParams means registrations and setters for this call start from an empty
		// set.
		oBound = new $BoundParams();
		nFetchSize=c.nFetchSize;
		//Create statement
		Send(STAT_PREPARE_CALL, bParams);
	}

/////////////////////////////////////////////////////////////////
/**
*  Gets the nColumn parameter as a BigDecimal.
*/
public BigDecimal getBigDecimal(int nColumn, int nScale)
throws SQLException
{
	// The caller's scale is passed straight to BytesToBigDec.
	return BytesToBigDec( Column(nColumn).b, nScale);
}

/**
*  Gets the nColumn parameter as a boolean.
*/
public boolean getBoolean(int nColumn)throws SQLException
{
	// Any first byte other than ASCII '0' yields true, so "1", "T" and "-1" all read as true.
	byte[] b = Column(nColumn).b;
	if(bWasNull)
		return false;
	else if (b[0]==0x30) //'0'
		return false;
	else
		return true;
}

/**
*  Gets the nColumn parameter as a byte.
*/
public byte getByte(int nColumn)throws SQLException
{
	byte[] b = Column(nColumn).b;
	if(bWasNull)
		return 0;
	else
	{
		// The text is parsed as a float and then narrowed, so "12.0" gives 12 and "300" gives 300
		// cast to byte, which is 44.
		String s=new String(b);
		Float f = new Float(s);
		return (byte) f.intValue();
	}
}

/**
*  Gets the nColumn parameter as byte[].
*/
public byte[] getBytes(int nColumn)throws SQLException
{
	// The value bytes come back as Column returned them, or null when the entry's own null flag is
	// set.
	OutputData c=Column(nColumn);
	if(c.wasNull)
		return null;
	else
		return c.b;
}

/**
*  Gets the nColumn parameter as a Date.
* Looks at first 10 characters only (yyyy-mm-dd hh:mm:ss.nn) 
*/
public Date getDate(int nColumn)throws SQLException
{
	byte[] b = Column(nColumn).b;
	if(bWasNull)
		return null;
	else
	{
		// A value shorter than yyyy-mm-dd gives null rather than a parse exception.
		if(b.length<10)
			return null;

		String s=new String(b);

		// Characters 4 and 7 are the separators and are never read. The year has 1900 taken off
		// and the month 1 taken off, as the deprecated java.sql.Date(int,int,int) constructor
		// expects, so month "07" becomes 6.
		int y=new Integer(s.substring(0,4));
		y=y-1900;

		int m=new Integer(s.substring(5,7));
		m=m-1;

		int d=new Integer(s.substring(8,10));

		return new Date(y,m,d);
	}
}

/**
*  Gets the nColumn parameter as a double.
*/
public double getDouble(int nColumn)throws SQLException
{
	// Text that is not a number makes the Double constructor throw NumberFormatException, which is
	// unchecked and is not an SQLException.
	String s = new String( Column(nColumn).b);

	if(bWasNull)
		return 0.0;
	else
	{
		// Trimming lets values padded with spaces still parse.
		s=s.trim();
		Double f = new Double(s);
		return f.doubleValue();
	}
}

/**
*  Gets the nColumn parameter as a float.
*/
public float getFloat(int nColumn)throws SQLException
{
	String s = new String( Column(nColumn).b);

	if(bWasNull)
		return 0;
	else
	{
		s=s.trim();
		Float f = new Float(s);
		return f.floatValue();
	}
}

/**
*  Gets the nColumn parameter as a int.
*/
public int getInt(int nColumn)throws SQLException
{
	String s = new String( Column(nColumn).b);

	if(bWasNull)
		return 0;
	else
	{
		s=s.trim();
		// Integer parsing rejects decimal text such as "12.5", whereas getByte accepts it.
		Integer i = new Integer(s);
		return i.intValue();
	}
}

/**
* Gets the nColumn parameter as a long.
*/
public long getLong(int nColumn)throws SQLException
{
	String s = new String( Column(nColumn).b);
	if(bWasNull)
		return 0;
	else
	{
		s=s.trim();
		// The value must fit a long; a value past that range makes the Long constructor throw
		// NumberFormatException.
		Long l = new Long(s);
		return l.longValue();
	}
}

/**
 * Chooses a getter from the type byte held with the value and checks the entry's own null flag;
 * TINYINT and SMALLINT become Integer here.
 */
public Object getObjectOld(int nColumn)throws SQLException
{
	Object o=null;

	OutputData c=Column(nColumn);

	int nType = c.nType;
	if(c.wasNull)
	{
		return null;
	}
	else
	{
		switch( nType )
		{
		case Types.INTEGER:
		case Types.TINYINT:
		case Types.SMALLINT:
			// Each typed getter calls Column again, which only re-walks bReceive because the fetch
			// flag is already set.
			o = new Integer(getInt(nColumn));
			break;
		case Types.BIGINT:
			o = new Long(getLong(nColumn));
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			o = getBigDecimal(nColumn, -1);
			break;
		case Types.REAL:
		case Types.FLOAT:
			o = new Float(getFloat(nColumn));
			break;
		case Types.DOUBLE:
			o = new Double(getDouble(nColumn));
			break;
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CHAR:
			o = getString(nColumn);
			break;
		case Types.BIT:
			o = new Boolean(getBoolean(nColumn));
			break;
		// Binary, VarBinary & LongarBinary
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			o = getBytes(nColumn);
			break;

			//Date & Time
		case Types.DATE:
			o = getDate(nColumn);
			break;
		case Types.TIME:
			o = getTime(nColumn);
			break;
		case Types.TIMESTAMP:
			o = getTimestamp(nColumn);
			break;

		default:
			break;
		}
	}

	// Types with no case, and getters that return null, fall back to the value as text.
	if(null==o)
	{
		o = getString(nColumn); //not something known
	}

	return o;
}

/**
*  Gets the nColumn parameter as a Object.
*/
public Object getObject(int nColumn)throws SQLException
{
	Object o=null;

	// Unlike getObjectOld, this maps TINYINT and SMALLINT to Short and also accepts the codes 9,
	// 10 and 11.
	int nType = Column(nColumn).nType;
	if(bWasNull)
	{
		return null;
	}
	else
	{
		switch( nType )
		{

		case Types.BIGINT:
			o = new Long(getLong(nColumn));
			break;
		case Types.BIT:
			o = new Boolean(getBoolean(nColumn));
			break;

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			o = getString(nColumn);
			break;

		case 9: //ODBC date code
		case Types.DATE:
			o = getDate(nColumn);
			break;

		case Types.DECIMAL:
		case Types.NUMERIC:
			o = getBigDecimal(nColumn,-1);
			break;
		case Types.DOUBLE:
			o = new Double(getDouble(nColumn));
			break;
		case Types.FLOAT:
			o = new Float(getFloat(nColumn));
			break;

		case Types.INTEGER:
			o = new Integer(getInt(nColumn));
			break;
		// JAVA_OBJECT, NULL and OTHER leave o null, so these values are returned as a string
		// below.
		case Types.JAVA_OBJECT:
			break;
		case Types.NULL:
			break;
		case Types.OTHER:
			break;
		case Types.REAL:
			o = new Float(getFloat(nColumn));
			break;
			
		case Types.SMALLINT:
			o = new Short(getShort(nColumn));
			break;

		case 10: //ODBC time code
		case Types.TIME:
			o = getTime(nColumn);
			break;
		case 11: //ODBC timestamp code
		case Types.TIMESTAMP:
			o = getTimestamp(nColumn);
			break;
		case Types.TINYINT:
			o = new Short(getShort(nColumn));
			break;

		case Types.BINARY:
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
			o = getBytes(nColumn);
			break;

		default:
			break;
		}
	}

	// This is also reached when a getter returns null, so a DATE value shorter than 10 characters
	// comes back as its raw text.
	if(null==o)
	{
		o = getString(nColumn); //not something known
	}

	return o;
}

/**
*  Gets the nColumn parameter as a short.
*/
public short getShort(int nColumn)throws SQLException
{
	String s=new String( Column(nColumn).b);

	if(bWasNull)
		return 0;
	else
	{
		s=s.trim();
		// The cast keeps only the low 16 bits, so "70000" gives 4464.
		Integer i = new Integer(s);
		return (short)i.intValue();
	}
}

/**
*  Gets the nColumn parameter as a String.
*  For Unicode server, builds a UCS2 String result into a Java String
*/
public String getString(int nColumn)throws SQLException
{
  // Values from a Unicode connection arrive as two bytes per character and are decoded by hand
  // instead of through a charset.
  if(cConnection.isUnicode())
  {
	  byte[] b=Column(nColumn).b;
      if(bWasNull)
         return null;
	  // Integer division drops an odd trailing byte.
	  int nChars=b.length/2;
	  //UCS 2 - work out each chars UCS2 int, make string
	  //convert 2 bytes values to int for char

	  //avoid reallocation of buffer
	  StringBuffer sb=new StringBuffer(nChars);
	  // hi * 256 + lo 
	  for(int i=0;i<nChars;i++)
	  {
	 	  int j=i*2;
		  int n=0;
		  // The second byte of each pair is the high byte, so 0x41,0x00 gives 'A' (0x0041) and
		  // 0xAC,0x20 gives 0x20AC.
		  n=(b[j+1] & 0xff) <<8;

		  n+=(b[j] & 0xff);
		  sb.append((char)n);
	  }

	  return new String(sb);

  }
  else  //old for non unicode
  {
	 String s=null;
	 // With no characterSet on the connection the platform default charset decodes the bytes; a
	 // name the JVM does not know becomes an SQLException.
	 if( cConnection.characterSet==null)
	 {
		//user not set character set
		s=new String(Column(nColumn).b);
	 }
	 else
	 {
		 try{
			s=new String(Column(nColumn).b, cConnection.characterSet);
		 }
		 catch (java.io.UnsupportedEncodingException e){throw new SQLException(e.toString());}
	 }
	 if(bWasNull)
		return null;
	 else
		return s;
  }
}

/**
 * Reads fixed positions of "hh:mm:ss", so "13:45:07" gives 13, 45 and 7 for the deprecated
 * Time(int,int,int) constructor.
 */
public Time mapTime(String s) throws SQLException
{
	int h=Integer.parseInt(s.substring(0,2));
	int m=Integer.parseInt(s.substring(3,5));
	int ss=Integer.parseInt(s.substring(6,8));

    return new Time(h,m,ss);
}


public Time getTime(int nColumn) throws SQLException
{
	// The raw value bytes go to the inherited BytesToTime, as getTimestamp passes them to
	// BytesToTimestamp.
	return this.BytesToTime(Column(nColumn).b);
}

public Timestamp getTimestamp(int nColumn) throws SQLException
{
	return this.BytesToTimestamp(Column(nColumn).b);
}

public void registerOutParameter(int index, int dataType) throws SQLException
{
	//store type for reg of params done at exec time
	byte[] b=new byte[0];
	// The empty value gives oBound an entry that carries only the index and the SQL type.
	oBound.addParam(index, dataType, false, b, true);
}

/**
 * register an output parameter with scale
 */
public void registerOutParameter(int index, int dataType, int scale) throws SQLException
{
	//store type for reg of params done at exec time
	byte[] b=new byte[0];
	oBound.addParam(index, dataType, false, b, true);
	// The scale can only be set after addParam, because that call creates the entry, which sits at
	// the zero-based position index-1 (index 2 uses param[1]).
	oBound.param[index-1].scale=scale;
}

/**
* Reports whether the last value read was NULL.
*/
public boolean wasNull() throws SQLException
{
	// The result reflects the inherited bWasNull field, not an entry's own flag.
	return bWasNull;
}

public Array getArray(int nColumn)throws SQLException
{
	// NotSupported always throws, so in this stub and every other stub in this class the return
	// statement is never reached.
	NotSupported();
	return null;
}

/**
*  Gets the nColumn parameter as a BigDecimal, at the scale sent.
*/
public BigDecimal getBigDecimal(int nColumn)throws SQLException
{
	return BytesToBigDec( Column(nColumn).b, -1);
}

public Blob getBlob(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public Reader getCharacterStream(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public Clob getClob(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public Date getDate(int nColumn, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public Reader getNCharacterStream(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public NClob getNClob(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public String getNString(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public <T> T getObject(int nColumn, Class<T> type)throws SQLException
{
	NotSupported();
	return null;
}

public Object getObject(int nColumn, Map<String,Class<?>> map)throws SQLException
{
	NotSupported();
	return null;
}

public Ref getRef(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public RowId getRowId(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public SQLXML getSQLXML(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

public Time getTime(int nColumn, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public Timestamp getTimestamp(int nColumn, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public URL getURL(int nColumn)throws SQLException
{
	NotSupported();
	return null;
}

/**
 * Name-based getters from here on all reject the call, because parameters are located only by
 * position in bReceive.
 */
public Array getArray(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public BigDecimal getBigDecimal(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Blob getBlob(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public boolean getBoolean(String sName)throws SQLException
{
	NotSupported();
	return false;
}

public byte getByte(String sName)throws SQLException
{
	NotSupported();
	return 0;
}

public byte[] getBytes(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Reader getCharacterStream(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Clob getClob(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Date getDate(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Date getDate(String sName, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public double getDouble(String sName)throws SQLException
{
	NotSupported();
	return 0.0;
}

public float getFloat(String sName)throws SQLException
{
	NotSupported();
	return 0;
}

public int getInt(String sName)throws SQLException
{
	NotSupported();
	return 0;
}

public long getLong(String sName)throws SQLException
{
	NotSupported();
	return 0;
}

public Reader getNCharacterStream(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public NClob getNClob(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public String getNString(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Object getObject(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public <T> T getObject(String sName, Class<T> type)throws SQLException
{
	NotSupported();
	return null;
}

public Object getObject(String sName, Map<String,Class<?>> map)throws SQLException
{
	NotSupported();
	return null;
}

public Ref getRef(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public RowId getRowId(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public SQLXML getSQLXML(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public short getShort(String sName)throws SQLException
{
	NotSupported();
	return 0;
}

public String getString(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Time getTime(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Time getTime(String sName, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public Timestamp getTimestamp(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public Timestamp getTimestamp(String sName, Calendar cal)throws SQLException
{
	NotSupported();
	return null;
}

public URL getURL(String sName)throws SQLException
{
	NotSupported();
	return null;
}

public void registerOutParameter(int index, int dataType, String typeName) throws SQLException
{
	// The type name is ignored and only the index and SQL type are recorded.
	registerOutParameter(index, dataType);
}

public void registerOutParameter(String sName, int dataType) throws SQLException
{
	// Registering output parameters by name is rejected, as are all the name-based setters that
	// follow.
	NotSupported();
}

public void registerOutParameter(String sName, int dataType, int scale) throws SQLException
{
	NotSupported();
}

public void registerOutParameter(String sName, int dataType, String typeName) throws SQLException
{
	NotSupported();
}

public void setAsciiStream(String sName, InputStream is)throws SQLException
{
	NotSupported();
}

public void setAsciiStream(String sName, InputStream is, int nLength)throws SQLException
{
	NotSupported();
}

public void setAsciiStream(String sName, InputStream is, long nLength)throws SQLException
{
	NotSupported();
}

public void setBigDecimal(String sName, BigDecimal bd)throws SQLException
{
	NotSupported();
}

public void setBinaryStream(String sName, InputStream is)throws SQLException
{
	NotSupported();
}

public void setBinaryStream(String sName, InputStream is, int nLength)throws SQLException
{
	NotSupported();
}

public void setBinaryStream(String sName, InputStream is, long nLength)throws SQLException
{
	NotSupported();
}

public void setBlob(String sName, Blob blob)throws SQLException
{
	NotSupported();
}

public void setBlob(String sName, InputStream is)throws SQLException
{
	NotSupported();
}

public void setBlob(String sName, InputStream is, long nLength)throws SQLException
{
	NotSupported();
}

public void setBoolean(String sName, boolean bool)throws SQLException
{
	NotSupported();
}

public void setByte(String sName, byte byt)throws SQLException
{
	NotSupported();
}

public void setBytes(String sName, byte[] b)throws SQLException
{
	NotSupported();
}

public void setCharacterStream(String sName, Reader r)throws SQLException
{
	NotSupported();
}

public void setCharacterStream(String sName, Reader r, int nLength)throws SQLException
{
	NotSupported();
}

public void setCharacterStream(String sName, Reader r, long nLength)throws SQLException
{
	NotSupported();
}

public void setClob(String sName, Clob clob)throws SQLException
{
	NotSupported();
}

public void setClob(String sName, Reader r)throws SQLException
{
	NotSupported();
}

public void setClob(String sName, Reader r, long nLength)throws SQLException
{
	NotSupported();
}

public void setDate(String sName, Date d)throws SQLException
{
	NotSupported();
}

public void setDate(String sName, Date d, Calendar cal)throws SQLException
{
	NotSupported();
}

public void setDouble(String sName, double d)throws SQLException
{
	NotSupported();
}

public void setFloat(String sName, float f)throws SQLException
{
	NotSupported();
}

public void setInt(String sName, int nVal)throws SQLException
{
	NotSupported();
}

public void setLong(String sName, long nVal)throws SQLException
{
	NotSupported();
}

public void setNCharacterStream(String sName, Reader r)throws SQLException
{
	NotSupported();
}

public void setNCharacterStream(String sName, Reader r, long nLength)throws SQLException
{
	NotSupported();
}

public void setNClob(String sName, NClob nclob)throws SQLException
{
	NotSupported();
}

public void setNClob(String sName, Reader r)throws SQLException
{
	NotSupported();
}

public void setNClob(String sName, Reader r, long nLength)throws SQLException
{
	NotSupported();
}

public void setNString(String sName, String s)throws SQLException
{
	NotSupported();
}

public void setNull(String sName, int nType)throws SQLException
{
	NotSupported();
}

public void setNull(String sName, int nType, String sTypeName)throws SQLException
{
	NotSupported();
}

public void setObject(String sName, Object o)throws SQLException
{
	NotSupported();
}

public void setObject(String sName, Object o, int dataType)throws SQLException
{
	NotSupported();
}

public void setObject(String sName, Object o, int dataType, int nScale)throws SQLException
{
	NotSupported();
}

public void setRowId(String sName, RowId id)throws SQLException
{
	NotSupported();
}

public void setSQLXML(String sName, SQLXML xml)throws SQLException
{
	NotSupported();
}

public void setShort(String sName, short nVal)throws SQLException
{
	NotSupported();
}

public void setString(String sName, String s)throws SQLException
{
	NotSupported();
}

public void setTime(String sName, Time t)throws SQLException
{
	NotSupported();
}

public void setTime(String sName, Time t, Calendar cal)throws SQLException
{
	NotSupported();
}

public void setTimestamp(String sName, Timestamp t)throws SQLException
{
	NotSupported();
}

public void setTimestamp(String sName, Timestamp t, Calendar cal)throws SQLException
{
	NotSupported();
}

/**
 * Like every name-based setter above it, this one throws instead of binding a value.
 */
public void setURL(String sName, URL url)throws SQLException
{
	NotSupported();
}

	}
