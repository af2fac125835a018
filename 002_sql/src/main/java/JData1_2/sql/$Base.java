package JData1_2.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This class contains General Constants: Message Types etc.
 *
 */
public class $Base
{
    public int nObjectId;
    public int nStatementId;
    public int nObjectType;
    protected $Connection cConnection;	//parent connection
    protected static final byte TYPE_CONNECTION = 1;
    protected static final byte TYPE_STATEMENT = 2;
    protected static final byte TYPE_RESULTSET = 3;
    protected static final byte TYPE_RESULTSET_METADATA = 4;
    protected static final byte TYPE_DATABASE_METADATA = 5;

    protected static final byte DBMETA_DATA = 1;
    protected static final byte DBMETA_BEST_ROW_IDENTIFIER = 2;
    protected static final byte TRACE = 99;
    protected static final byte CONN_CONNECT = 1;
    protected static final byte CONN_AUTOCOMMIT = 2;
    protected static final byte CONN_COMMIT = 3;
    protected static final byte CONN_ROLLBACK = 4;
    protected static final byte CONN_ISOLATION = 5;
    protected static final byte CONN_READONLY = 6;
    protected static final byte CONN_CATALOG = 7;
    protected static final byte CONN_NATIVE = 8;
    protected static final byte CONN_CLOSE = 9;
    protected static final byte CONN_CLOSE_STATEMENTS = 10;
  	protected static final byte CONN_SET_CATALOG = 11;
    protected static final byte CONN_PING = 99;
    protected static final byte STAT_EXECDIRECT = 1;
    protected static final byte STAT_CLOSE = 2;
    protected static final byte STAT_PREPARE = 3;
    protected static final byte STAT_EXECUTE = 4;
    protected static final byte STAT_GETOUTPARAMS = 5;
    protected static final byte STAT_BATCH = 7;
    protected static final byte STAT_BATCH_PREPARED = 8;
    protected static final byte STAT_MORE_RESULTS = 9;
    protected static final byte STAT_GET_ROWCOUNT = 10;
    protected static final byte STAT_PREPARE_CALL = 11;
  	protected static final byte STAT_CANCEL = 97;  
  	protected static final byte RS_FETCH = 1;
  	protected static final byte RS_CLOSE = 2;
  	protected static final byte RS_GET_CURSOR_NAME = 3;
  	protected static final byte RS_INSERT_ROW = 4;
  	protected static final byte RS_UPDATE_ROW = 5;
  	protected static final byte RS_DELETE_ROW = 6;
		protected static final byte RS_IS_BEFORE_FIRST = 10;
		protected static final byte RS_IS_AFTER_LAST = 11;
		protected static final byte RS_IS_FIRST = 12;
		protected static final byte RS_IS_LAST = 13;
		protected static final byte RS_BEFORE_FIRST = 14;
		protected static final byte RS_AFTER_LAST = 15;
		protected static final byte RS_FIRST = 16;
		protected static final byte RS_LAST = 17;
  	protected static final byte RS_STATUS = 18;

  // this section contains a few temporary kludges 
  // used here to allow processing to 
  // differ slightly between versions of CTS, and
  // JProxy 
  public static final boolean CTS31_KLUDGE_JPROXY = false;
  public static final boolean CTS31_KLUDGE_JDATA = false;
  
    protected static final int DEF_FETCHSIZE = 100;
  
    public static final int UNICODE_CHAR = -8;

    /**
     * Set by every Unbundle call and read by the converters, so a value must be converted before
     * the next field is unbundled on the same object.
     */
    protected boolean bWasNull;

    protected byte[] bReceive;
  protected final byte DATA_VALUE_OFFSET = 6;  // offset to start of data
  protected final int LENGTH_SIZE = 4;  // size of LENGTH field

    /**
     * Two bytes per char, low byte first, so 'A' becomes 41 00 and the result is twice the string
     * length.
     */
    protected byte[] unicodeBytes(String s)
  	{
			int l = s.length();
			byte[] b = new byte[l*2];
			for(int i=0; i<l; i++)
			{
				short nChar = (short)s.charAt(i);
				int j = i*2;
				b[j] = (byte)(nChar & 0xFF);
    		b[j+1] = (byte)((nChar & 0xFF00) >> 8);
			}
			return b;
  	}

  public boolean isUnicode(String s)
    {
    	if(s==null) return false;
    	if(s.length()==0) return false;
      return s.equals("Unicode");
    }

  /**
   * UNICODE_CHAR and the other five codes are treated the same way.
   */
  protected boolean isUnicode(int nType)
  {
    if(nType == UNICODE_CHAR || 
       nType == -9 ||
       nType == -10)
     	 return true;
    if(nType == -95 || 
       nType == -96 ||
       nType == -97)
     	 return true;
     return false;
  }

  /**
   * Writes big-endian into b[nAt..nAt+3], which must exist. For example, 258 becomes 00 00 01 02.
   */
  protected void IntToBytes(int nVal, byte[] b, int nAt)
  {
    b[nAt]   = (byte)((nVal & 0xFF000000) >> 24);
    b[nAt+1] = (byte)((nVal & 0x00FF0000) >> 16);
    b[nAt+2] = (byte)((nVal & 0x0000FF00) >> 8);
    b[nAt+3] = (byte)( nVal & 0x000000FF);
  }	

  /**
   * Big-endian, and returns 0 instead of throwing when fewer than four bytes remain after nAt.
   */
  protected static int BytesToInt(byte[] b, int nAt)
    {
      if(b.length < nAt+4) return 0;
      int i0 = (0xFF & b[nAt]) << 24;
      int i1 = (0xFF & b[nAt+1]) << 16;
      int i2 = (0xFF & b[nAt+2]) << 8;
      int i3 = 0xFF & b[nAt+3];
      return i0 | i1 | i2 | i3;
    }

  /**
   * Reads one field laid out as a four-byte big-endian length, a null flag at offset 5 (1 means
   * null) and the data from offset 6. A null field gives an empty array and leaves bWasNull set,
   * so the BytesTo* converters that follow return null.
   */
  protected byte[] Unbundle(byte[] b, int nOffset) throws SQLException
  {
    if(b == null) throw new SQLException("Null data received");
    int nLen = BytesToInt(b, nOffset);
    bWasNull = b[nOffset + DATA_VALUE_OFFSET-1] == 1;
    if(bWasNull) return new byte[0];
      byte[] bResult = new byte[nLen];
      if(nLen > 0)
        System.arraycopy(b, nOffset+DATA_VALUE_OFFSET, bResult, 0, nLen);
      return bResult;
  }

    //convert signed byte to int
    protected int toUnsigned(byte b)
    {
        // For example, -1 becomes 255 and 127 stays 127.
        if(b < 0) return 256+b;
        return b;
    }

    /*
    Convert a string in one of the following forms to a Time
    '2006-04-25 13:01:27.550000'
    '13:01:27.550000'
    */
  Time BytesToTime(byte[] b)
  {
    // Takes hh:mm:ss from the start, or from offset 11 when the trimmed text is a full timestamp,
    // and drops fractional seconds, so both forms above give 13:01:27. Any non-numeric field
    // throws NumberFormatException out of this method.
    if(bWasNull) return null;
    if(b.length < 8) return null;
    String s = new String(b);
    String sTime = s.trim();
    int iBase = 0;
    if(sTime.length() < 19)
      iBase = 0;
    else
    {
      iBase = 11;
      new Integer(s.substring(0, 4)).intValue();  // date part must be numeric
    }
    int h = new Integer(s.substring(iBase, iBase+2)).intValue();
    int min = new Integer(s.substring(iBase+3,iBase+5)).intValue();
    int sec = new Integer(s.substring(iBase+6,iBase+8)).intValue();
    return new Time(h, min, sec);
  }

  /*
  Convert a string probably of form '12234.34' to a BigDecimal value padded to specified number of 
  decimal places. If number of decimal places is -1 do not tamper with the value.

  */
		BigDecimal BytesToBigDec(byte[] bb, int nDecReqd) throws SQLException
		{
			

			// Reads up to the first zero byte and forces exactly nDecReqd decimals, truncating
			// without rounding. With 2 required, "12.3400" becomes 12.34 and "12.345" also becomes
			// 12.34. With 3 required, "12.3" becomes 12.300. Empty input with 0 or -1 decimals
			// gives 0.
			if(bWasNull) return null;
			int l=0;
			for(l=0; l < bb.length && bb[l] != 0; l++)
				;
    	String s = new String(bb, 0, l);

    	int nDec = s.indexOf('.');
    	if(nDec == -1)
    		{ // no decimals
    			nDec = s.length();
    			s="" + s + ".";
    		}
    	else
    		{  // some decimals, remove trailing zeroes.
    			// The loop stops at the dot, so "10.0" becomes "10." and zeros in the integer part
    			// are kept.
    			while(true)
    			{
    				int x=s.length();
    				if(s.substring(x-1).compareTo("0") != 0)
    					break;
    				s = s.substring(0, s.length()-1);
    			}	
    		}
    	// An integer such as "12" was turned into "12." above, giving 3 - 2 - 1 = 0 decimals.
    	int nDecPlaces = s.length() - nDec -1;
    	if(nDecReqd == -1)
    		nDecReqd = nDecPlaces;  // don't tamper with anything
    	if(nDecPlaces <= nDecReqd)
    	{ // not enough, append zeroes
    		for(int i=nDecPlaces; i<nDecReqd; i++)
    			s = s+ "0";
    	}	
    	else
    	{ // too many, truncate
    		s = s.substring(0, s.length()-(nDecPlaces-nDecReqd));
    	}
  		if(s.equals("."))
  			s = "0";
    	return new BigDecimal(s);
 		}

  /**
   * Expects yyyy-mm-dd hh:mm:ss with an optional fraction from offset 20. Only three fraction
   * digits are kept and scaled to nanoseconds, so ".55" becomes "550" and then 550000000 ns. A
   * non-numeric field is printed and throws an SQLException.
   */
  Timestamp BytesToTimestamp(byte[] b) throws SQLException
  {
    try {
      if(bWasNull) return null;
      String s = new String(b);
      if(b.length < 19) return null;
      int y = new Integer(s.substring(0, 4)).intValue();
      // The deprecated Timestamp constructor takes years since 1900 and a zero-based month.
      y -= 1900;
      int m = new Integer(s.substring(5, 7)).intValue();
      m--;
      int d = new Integer(s.substring(8, 10)).intValue();
      int h = new Integer(s.substring(11, 13)).intValue();
      int min = new Integer(s.substring(14, 16)).intValue();
      int sec = new Integer(s.substring(17, 19)).intValue();
      int fra = 0;
      int len = b.length;
      String sFra;
      if(len < 21)
      {
      	fra=0;
      }
      else if(len > 23)
      	{  // truncate
      		len=23;
      		sFra = s.substring(20,len);
      		if(sFra.trim().length() != 0)  //only blanks leave zero
      		{
      			fra = (new Integer(sFra)).intValue();
      			fra *= 1000000;
      		}
      	}
      else
      	{ //just enough
      		sFra = s.substring(20,len);
      		for(int i=len; i<23; i++) // need to peel up to millisecs
      			sFra = sFra +"0"; 
      		if(sFra.trim().length() == 0)  //only blanks here
      			fra = 0;
      		else	
      		{
      			fra = (new Integer(sFra)).intValue();
      			fra *= 1000000;
      		}
      	}	
      return new Timestamp(y, m, d, h, min, sec, fra);
      }

    catch(NumberFormatException e)
     {
       System.out.println("Timestamp:"+e.toString());
       throw new SQLException("Timestamp:"+e.toString());
     }
  }

  int mapConcur(int n)
  {
    // 0 means not specified, use the default
    if(n == 0) return java.sql.ResultSet.CONCUR_READ_ONLY;
    return n;
  }
  int mapType(int n)
  {
    // 0 means not specified, use the default
    if(n == 0) return java.sql.ResultSet.TYPE_FORWARD_ONLY;
    return n;
  }
  int mapFetchDirection(int n)
  {
    // 0 means not specified, use the default
    if(n == 0) return java.sql.ResultSet.FETCH_FORWARD;
    return n;
  }

  
  /**
   * Static, so one setting governs parameter packing for every object in the JVM.
   */
  public static int driverType; // 0 OCS, 1 JProxy
  protected static int getDriverTypeOld()
  {
    return driverType;
  }


  // this section contains all of the hacks necessary 
  // in order to get CTS to run 
  
  public static String storeMin;
  public static String storePMax;
  public static String storeNMax;
  public static String getMin;
  public static String getPMax;
  public static String getNMax;

  public static String ctsGetResult;
  static boolean ctsStopRegister = false;
  
  public static int ctsObjectType;
  static boolean ctsMapResult = false;

  // subclasses may override this to map values for CTS
  public Object mapcts(Object o, boolean get)
  {
    return o;
  }

  /**
   * Returns an Exception rather than throwing it when mapping is off, so callers must check the
   * result's type. Otherwise the stored text is parsed according to ctsObjectType, and unparsable
   * text throws the parser's runtime exception.
   */
  public static Object ctsGetResult()
  {
    if(ctsMapResult == false)
      return new Exception("not mapped");
    if(ctsGetResult == null)
      return null;

    switch(ctsObjectType)
    {
      case java.sql.Types.DECIMAL:
        return new BigDecimal(ctsGetResult);
      case java.sql.Types.INTEGER:
        return new Integer(Integer.parseInt(ctsGetResult));
      case java.sql.Types.SMALLINT:
        return new Short(Short.parseShort(ctsGetResult));
      case java.sql.Types.FLOAT:
        return new Float(ctsGetResult);
      case java.sql.Types.DOUBLE:
        return new Double(ctsGetResult);

      case java.sql.Types.BIGINT:
        return new Long(Long.parseLong(ctsGetResult));

      // need to convert to Date    
      case java.sql.Types.DATE:
        int y = Integer.parseInt(ctsGetResult.substring(0, 4));
      	// These values are adjusted for the deprecated java.util.Date constructor, which takes
      	// years since 1900 and a zero-based month. The time of day is kept only when the text is
      	// longer than ten characters.
      	y -= 1900;
      	int m = Integer.parseInt(ctsGetResult.substring(5, 7));
      	m--;
      	int d = Integer.parseInt(ctsGetResult.substring(8, 10));
        Date dx = null;
        if(ctsGetResult.length()>10)
        {
          int h = Integer.parseInt(ctsGetResult.substring(11, 13));
          int mi = Integer.parseInt(ctsGetResult.substring(14, 16));
          int s = Integer.parseInt(ctsGetResult.substring(17, 19));
          dx = new Date(y, m, d, h, mi, s);
          System.out.println("==>"+dx);

        }
        else
        {
          dx = new Date(y, m, d);
        }
        return new java.sql.Date(dx.getTime());
      case java.sql.Types.TIME:
        // Time.valueOf accepts only hh:mm:ss and throws IllegalArgumentException otherwise.
        return Time.valueOf(ctsGetResult);

      default:
        return ctsGetResult;
    }
  }

  /**
   * Answers false whenever ctsStopRegister is false. Otherwise it answers true only for BIT,
   * SMALLINT and INTEGER.
   */
  public static boolean ctsRegister(int index, int dataType)
  {
    if(ctsStopRegister == false)
      return false;
    if(dataType == java.sql.Types.BIT) 
      return true;
    if(dataType == java.sql.Types.SMALLINT) 
      return true;
    if(dataType == java.sql.Types.INTEGER) 
      return true;
    return false;
  }
}
