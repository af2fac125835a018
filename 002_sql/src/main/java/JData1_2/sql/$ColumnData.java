package JData1_2.sql;

/**
*	Stores general column data - has byte array and type.
*/
public class $ColumnData
{
	/**
    *  byte array data value.
    */
	public byte[] b;
	/**
    *  Integer type.
    */
	public int nType;
	/**
    *  wasNull boolean.
    */
   public boolean wasNull;
}
