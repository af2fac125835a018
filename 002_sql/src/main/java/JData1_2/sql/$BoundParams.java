/*
 * Collects statement parameters by their 1-based index and flattens them into a list of byte
 * arrays for sending. Each setter turns a Java value into bytes, mostly decimal or date text, and
 * calls addParam with a java.sql.Types code. addParam keeps one $Param per index and merges input
 * and output registrations into an IN, OUT or IN_OUT direction. packParams then writes a control
 * entry and a value entry per parameter, followed by two end-marker entries. The caller sizes that
 * array from getPackLength. The static driverType inherited from $Base changes encoding in several
 * places: value 1 adds a scale byte, sends dates as milliseconds and encodes strings as UTF-8.
 */
package JData1_2.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * This class does the maniplation on the $Param structure
 * 
 * 
 */
public class $BoundParams extends $Base
{
    /**
     * Written into the direction byte (offset 4) of the terminating control entry, where a real
     * parameter holds 0, 1 or 2.
     */
    private final int END_PARAM_MARKER = 99;
    /**
     * Slot i holds parameter i+1; a null slot means that index was never set.
     */
    public $Param[] param;
	/**
	 * Counts non-null slots only, so resetting an index that is already bound does not raise it.
	 */
	private int nNumParams;	//number of bound parms
    private final int MAX_PARAMS = 1025;
  	
    public $BoundParams() {ClearParameters();}
  	/**
  	 * Replaces the whole array rather than clearing slots, so it drops every binding; the
  	 * constructor relies on it for its initial state.
  	 */
  	public void ClearParameters() 
	{
      param = new $Param[MAX_PARAMS];
      nNumParams = 0;
    }
		/**
		 * The new object gets an array of the same length and calls Copy on each filled slot, so
		 * later changes to this set's $Param objects do not alter the copy's slots.
		 */
		public $BoundParams Copy()
	{
		$BoundParams b = new $BoundParams();
		int l = param.length;
		b.param = new $Param[l];
		for(int i=0; i<l; i++)
		{
			if(param[i] != null)
				b.param[i] = param[i].Copy();
		}
		b.nNumParams = nNumParams;
		return b;
	}

  	/**
  	 * Creates the slot on first use and counts it. On later calls it merges direction: output
  	 * after input gives IN_OUT, and input after output gives IN_OUT with the new type.
  	 */
  	public void addParam(int nIndex, int nDataType, boolean bIsNull, byte[] bVal, boolean bIsOutput) throws SQLException
    {
    	final byte IN=0;
    	final byte OUT=1;
    	final byte IN_OUT=2;
    	
    	boolean bNew = false;
    	// Indexes are 1-based: index 1 goes to slot 0, and only the upper bound is checked here.
    	int i=nIndex-1;
    	if(i >= MAX_PARAMS)
    		throw new SQLException("Max parameters:"+MAX_PARAMS+" exceeded");
    	if(param[i] == null)
    	{
    		param[i] = new $Param();
    		param[i].nParamIndex = nIndex;
    		bNew = true;
    		nNumParams++;
    	}
    	// Output registrations never touch the value, so registering an input parameter as output
    	// keeps the value already bound.
    	if(!bIsOutput)
    	{
    		param[i].bValue = bVal;
    		param[i].bIsNull = bIsNull;
    	}
    	if(bNew)
    	{
    		param[i].nDataType = nDataType;
    		if(bIsOutput)
    			param[i].nIOType = OUT;
    		else
    			param[i].nIOType = IN;
    	}
    	else
    	{
    		// An IN parameter becoming IN_OUT keeps its input data type; an OUT or IN_OUT one
    		// takes the newly registered type.
    		if(bIsOutput)
    		{
    			if(param[i].nIOType == IN)
    			{
    				param[i].nIOType = IN_OUT;
    			}
    			else
    			{
    				param[i].nDataType = nDataType;    			
    			}
    		}
    		else
    		{
    			// A repeated input call on an IN parameter only refreshes the type, because value
    			// and null flag were set above.
    			if(param[i].nIOType == IN)
    			{
    				//already in, overwrite with what we got
    				param[i].nDataType = nDataType;
    			}
    			else
    			{
    				param[i].nIOType = IN_OUT;
    				param[i].nDataType = nDataType;    			
    			}
    		}
    	}
    }
		
		/**
		 * Example: with two bound parameters, 2 control plus 2 value entries plus 2 end entries
		 * gives (2+1)*2 = 6.
		 */
		public int getPackLength()
		{
			// a control and a value entry per parameter, plus the end marker pair
			return (nNumParams + 1) * 2;
		}
		
  	/**
  	 * The array b needs at least nStartAt + getPackLength() entries, or the writes run past its
  	 * end.
  	 */
  	public void packParams(byte[][] b, int nStartAt, boolean bAllowNulls) throws SQLException
    {
      int n = nStartAt;
			int nToBind = nNumParams;
			// Scanning all slots tolerates gaps, and only filled slots are written, so the entry
			// count still matches getPackLength.
			if(bAllowNulls) nToBind = MAX_PARAMS;
			final int CONTROL_SIZE = 6;  // nParamIndex + nDataType + nIOType + bIsNull
      // scale is only sent for JProxy
			int nReqd = CONTROL_SIZE; if(driverType == 1) nReqd++;
      for(int i=0; i<nToBind; i++)
      {
        // Without gaps allowed, only the first nNumParams slots are read. If parameters 1 and 3
        // are set, nNumParams is 2, slot 1 is null and this throws.
        if(param[i] == null)
		{
          if(!bAllowNulls)
            throw new SQLException("Parameter "+i+" was not set");
		}
        else
        {
          // Control layout: big-endian index in bytes 0-1, type in 2-3, direction in 4, null flag
          // in 5, and scale in 6 when driverType is 1. Example: index 3, INTEGER (4) gives 00 03
          // 00 04.
          byte[] bControl = new byte[nReqd];
          // index and data type are sent as two-byte values
          bControl[0] = (byte)((param[i].nParamIndex & 0xFF00) >> 8);
          bControl[1] = (byte)(param[i].nParamIndex & 0x00FF);
          bControl[2] = (byte)((param[i].nDataType & 0xFF00) >> 8);
          bControl[3] = (byte)( param[i].nDataType & 0x00FF);
          bControl[4] = param[i].nIOType;
          if(param[i].bIsNull)
            bControl[5] = 1;
          else
            bControl[5] = 0;
          // scale is only sent for JProxy
          if(driverType == 1)
            bControl[6] = (byte)param[i].scale;
          
          b[n++] = bControl;
          // A missing value is sent as a single zero byte so every control entry still has a value
          // entry after it.
          if(param[i].bValue == null)
            b[n++] = new byte[1];
          else
            b[n++] = param[i].bValue;
        }
      }
      // end marker entry terminates the list
      byte[] bEnd = new byte[nReqd];
			// Every other byte of the end marker stays zero.
			bEnd[4] = END_PARAM_MARKER;
      // The same array object fills both end slots, so the list ends with a pair like every
      // parameter.
      b[n++] = bEnd;
      b[n++] = bEnd;
  	}

  	/**
  	 * The deprecated getBytes overload keeps the low 8 bits of each char, which is plain ASCII for
  	 * decimal digits and sign.
  	 */
  	public void setInt(int n, int nVal) throws SQLException
    {
      String s = Integer.toString(nVal);
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.INTEGER, false, b, false);
    }

  	/**
  	 * Only a charset named exactly "Unicode" selects the 2-byte form, and never when driverType is
  	 * 1. A null string binds a null of the matching type.
  	 */
  	public void setString(int n, String s, String sCharSet) throws SQLException
    {
      boolean bUnicode = false;
      if(driverType != 1)  // JProxy no unicode at all
        bUnicode = isUnicode(sCharSet);
    	if(s == null)
      {
      	if(bUnicode)
          addParam(n, UNICODE_CHAR, true, null, false);
      	else
          addParam(n, Types.CHAR, true, null, false);
      }	
    	else
      {
			int l=0;
    		byte[] b=null;
    		// Little-endian UTF-16 code units: 'A' (0x0041) becomes bytes 0x41, 0x00.
    		if(bUnicode)
    		{
      		l = s.length();
      		b = new byte[l*2];
      		for(int i=0; i<l; i++)
      		{
      			short nChar = (short)s.charAt(i);
      			int j = i*2;
      			b[j] = (byte)(nChar & 0xFF);
      			b[j+1] = (byte)((nChar & 0xFF00) >> 8);
      		}
	    	}
    		else
    		{
          try
          {
            // An explicit charset wins; an unknown charset name surfaces as an SQLException.
            if(sCharSet == null || sCharSet.length() == 0)
            {
              // JProxy gets UTF-8 rather than the platform encoding
              // so 16 bit characters are kept.
              if(driverType == 1) // Jproxy
                b = s.getBytes("UTF-8");
              else  //OCS
                b = s.getBytes();
            }
            else
              b = s.getBytes(sCharSet);
          }
          catch(UnsupportedEncodingException e)
          {
            throw new SQLException(e.toString());
          }
    		}

        if(bUnicode)
          addParam(n, UNICODE_CHAR, false, b, false);
        else
          addParam(n, Types.CHAR, false, b, false);
      }
    }

  	/**
  	 * The stream bytes are bound unchanged as VARBINARY, not as character data.
  	 */
  	public void setAsciiStream(int n, InputStream is, int m) throws SQLException
    {
      if(is == null)
    		setNull(n, Types.VARBINARY);
      else
      {
    		byte[] b;
    		try
        {
      			// readNBytes returns fewer than m bytes if the stream ends first, and only what
      			// was read is bound.
      			b = is.readNBytes(m);
      			setBytes(n, b);
    		}
    		catch(IOException e)
        {
      			throw new SQLException(e.getMessage());
    		}
      }
  	}

  	/**
  	 * A null binds as NUMERIC, a value as DECIMAL. toString can give exponent form, such as "1E+3"
  	 * for a negative scale.
  	 */
  	public void setBigDecimal(int n, java.math.BigDecimal bd) throws SQLException
    {
    	if(bd == null)
    	{
    			addParam(n, Types.NUMERIC, true, null, false);
    			return;
    	}
      String s = bd.toString();
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.DECIMAL, false, b, false);
  	}

  	public void setBinaryStream(int n, InputStream is, int m) throws SQLException
    {
    	if(is == null)
    	{
    			addParam(n, Types.VARBINARY, true, null, false);
    			return;
    	}
    		byte[] b;
    		try {
    			b = is.readNBytes(m);
    			addParam(n, Types.VARBINARY, false, b, false);
    		}
    		catch(IOException e)
        {
    			throw new SQLException(e.getMessage());
    		}
    	}

  	/**
  	 * Sent as the character '1' or '0' rather than a numeric byte.
  	 */
  	public void setBoolean(int n, boolean bool) throws SQLException
    {
			byte[] b = new byte[1];
			if(bool)
        b[0] = (byte)'1';
			else
        b[0] = (byte)'0';
			addParam(n, Types.BIT, false, b, false);
    }

  	public void setByte(int n,   byte byt) throws SQLException
    {
    	String s = Integer.toString(byt);
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.TINYINT, false, b, false);
    }

  	public void setBytes(int n, byte[] b) throws SQLException
    {
      if(b == null)
      	addParam(n, Types.VARBINARY, true, null, false);
      else
      	addParam(n, Types.VARBINARY, false, b, false);
    }

  	public void setDate(int n, java.sql.Date d) throws SQLException
    {
    	if(d == null)
    	{
    		addParam(n, Types.DATE, true, null, false);
    		return;
    	}
      String s = null;
      // Example: driverType 1 sends epoch milliseconds such as "86400000"; otherwise toString
      // gives yyyy-mm-dd.
      if(driverType == 1)
      {
        // JProxy takes the date as milliseconds
        s = String.valueOf(d.getTime());
      }
      else
        s = d.toString();
    	byte[] b = new byte[s.length()];
    	s.getBytes(0, s.length(), b, 0);
    	addParam(n, Types.DATE, false, b, false);
    }

  	public void setDouble(int n, double d) throws SQLException
    {
      String s = Double.toString(d);
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.DOUBLE, false, b, false);
    }

  	public void setFloat(int n, float f) throws SQLException
    {
      String s = Float.toString(f);
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.FLOAT, false, b, false);
    }

  	public void setLong(int n, long nVal) throws SQLException
    {
      String s = Long.toString(nVal);
      byte[] b = new byte[s.length()];
      s.getBytes(0, s.length(), b, 0);
      addParam(n, Types.BIGINT, false, b, false);
    }


  	/**
  	 * A non-null one-byte array is stored, but the null flag set here is what packParams sends.
  	 */
  	public void setNull(int n, int m) throws SQLException
    {
      byte[] b = new byte[1];
      addParam(n, m, true, b, false);
    }

  	public void setObject(int n, Object o, int nScale, String sCharSet) throws SQLException
    {
      setObject(n, o, sCharSet);
    }
  	/**
  	 * java.sql.Timestamp, Date and Time are tested before java.util.Date because all three extend
  	 * it and would otherwise bind as DATE. Null binds a CHAR null, and unknown types bind their
  	 * toString text.
  	 */
  	public void setObject(int index, Object obj, String sCharSet) throws SQLException
    {
    	if(obj == null)
    	{
    		setNull(index, Types.CHAR);
    	}
    	else if(obj instanceof String)
    		setString(index, (String)obj, sCharSet);
    	else if(obj instanceof Integer)
	        setInt(index, (Integer)obj);
    	else if(obj instanceof java.sql.Timestamp)
    		setTimestamp(index, (java.sql.Timestamp)obj);
    	else if(obj instanceof java.sql.Date)
    		setDate(index, (java.sql.Date)obj);
    	else if(obj instanceof java.sql.Time)
    		setTime(index, (java.sql.Time)obj);
    	else if(obj instanceof java.util.Date)
    	{
    		// Only a plain java.util.Date reaches here; it is bound through setDate, so the same
    		// encoding applies.
    		long ms = ((java.util.Date)obj).getTime();
    		setDate(index, new java.sql.Date(ms));
    	}
    	else if(obj instanceof Float)
    		setFloat(index, ((Float)obj).floatValue());
    	else if(obj instanceof Double)
    		setDouble(index, ((Double)obj).doubleValue());
    	else if(obj instanceof BigDecimal)
    		setBigDecimal(index, (BigDecimal)obj);
    	else if(obj instanceof byte[])
    		setBytes(index, (byte[])obj);
    	else if(obj instanceof Byte)
    		setByte(index, (byte)obj);
    	else if(obj instanceof Long)
    		setLong(index, ((Long)obj).longValue());
    	else if(obj instanceof Short)
    		setShort(index, ((Short)obj).shortValue());
    	else if(obj instanceof Time)
    		setTime(index, (Time)obj);
    	else if(obj instanceof Boolean)
    		setBoolean(index, ((Boolean)obj).booleanValue());
    	else
    		setString(index, obj.toString(), sCharSet);
    }

  	public void setShort(int n, short nVal) throws SQLException
    {
      String s = Integer.toString(nVal);
    	byte[] b = new byte[s.length()];
    	s.getBytes(0, s.length(), b, 0);
    	addParam(n, Types.SMALLINT, false, b, false);
    }

  	public void setTime(int n, java.sql.Time t) throws SQLException
    {
    	if(t == null)
    	{
    			addParam(n, Types.TIME, true, null, false);
    			return;
    	}
      String s = t.toString(); // sent as hh:mm:ss
    	byte[] b = new byte[s.length()];
    	s.getBytes(0, s.length(), b, 0);
    	addParam(n, Types.TIME, false, b, false);
    }

  	public void setTimestamp(int n, java.sql.Timestamp t) throws SQLException
    {
    	if(t == null)
    	{
    			addParam(n, Types.TIMESTAMP, true, null, false);
    			return;
    	}
    		// toString gives yyyy-mm-dd hh:mm:ss.f with at least one fraction digit, the layout
    		// BytesToTimestamp reads.
    		String s = t.toString();
    		byte[] b = new byte[s.length()];
    		s.getBytes(0, s.length(), b, 0);
    		addParam(n, Types.TIMESTAMP, false, b, false);
    }

  	/**
  	 * The bytes are decoded with the platform charset and re-encoded by setString with no charset,
  	 * so no 2-byte Unicode form is produced here.
  	 */
  	public void setUnicodeStream(int n, InputStream is, int m) throws SQLException
    {
      if(is == null)
    		setNull(n, UNICODE_CHAR);
      else
      {
    		byte[] b;
    		try
        {
    			b = is.readNBytes(m);
    			setString(n, new String(b), null);
    		}
    		catch(IOException e)
        {
    			throw new SQLException(e.getMessage());
    		}
      }
  	}
}
