/*
 * Holds one column's metadata, one instance per column, filled field by field from the server
 * reply by $ResultSetMetaData.
 */
package JData1_2.sql;

class ColAttrib {

	public int nColumnDisplaySize;
	public int nColumnType;
	public int nPrecision;
	public int nScale;
	public int nNullable;

	public String strColumnLabel;
	public String strCatalogName;
	public String strColumnTypeName;
	public String strSchemaName;
	public String strTableName;

	boolean bAutoIncrement;
	boolean bCaseSensitive;
	boolean bCurrency;
	boolean bNullable;
	boolean bDefiniteWriteable;
	boolean bWriteable;
	boolean bReadOnly;
	boolean bSearchable;
	boolean bSigned;


}
