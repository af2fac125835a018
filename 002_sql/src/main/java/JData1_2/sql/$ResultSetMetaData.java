/*
 * Answers JDBC column-metadata calls for one statement's results. The constructor stores the
 * statement and asks it for the column count. The first getter that needs more than the count or
 * the names makes one server round trip through the connection. That reply is parsed as eighteen
 * length-prefixed text fields per column into a ColAttrib array, which later calls reuse. Column
 * names come straight from the statement's own arrays instead, and each attribute getter rethrows
 * any SQLException unchanged.
 */
package JData1_2.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class $ResultSetMetaData extends $Base implements ResultSetMetaData {

	/**
	 * Source of the column names and of the statement id; getColumnName reads its arrays on every
	 * call.
	 */
	private $Statement	sStatement;
	/**
	 * Column count taken once at construction; it stays 0 if the lookup threw, and then every
	 * index fails the range check in GetColAttrib.
	 */
	private int nColumns = 0;
	/**
	 * Attributes per column, with index 0 holding column 1; it stays null until GetColAttrib first
	 * fetches.
	 */
	private ColAttrib Col[] = null;
	/** Set once every column's attributes have been read. */
	private boolean bColFetched = false;

	/**
	 * Shares the connection and takes the statement's id, so the metadata request is tied to that
	 * statement.
	 */
	public $ResultSetMetaData(	$Connection c, 
															$Statement s								) {

		cConnection=c;
		nObjectType=TYPE_RESULTSET_METADATA;

		sStatement=s;
		nStatementId=s.nObjectId;
		try {
			// A failure here is swallowed, so the object is still built, with no columns.
			nColumns=s.GetNumColumns();
		} catch (SQLException e) { }

	}


	/**
	 * Returns the attributes of 1-based column n and fetches every column in a single request on
	 * first use; an index below 1 or above nColumns throws before the server is contacted.
	 */
	private ColAttrib GetColAttrib (int n) throws SQLException {

		if (n>=1 && n<=nColumns) {

			if (!bColFetched) {

				// A failure below leaves bColFetched false, so the next call fetches again.
				Col=new ColAttrib[nColumns];

				for (int a=0; a<nColumns; a++) {
					Col[a]=new ColAttrib();
				}

				// The request carries no parameters, and the reply is read from the inherited
				// bReceive buffer starting at offset 0.
				cConnection.ToServer(this, (byte)0, null, null, null);

				int nOffset=0;
				byte[] b;
				String s;
				Integer x;

				// Fields must be read in exactly the server's order; each step unbundles the
				// payload at nOffset, then moves past it by DATA_VALUE_OFFSET plus the length
				// stored there, so a 4-byte label at offset 0 puts the next field at
				// DATA_VALUE_OFFSET+4.
				for (int a=0; a<nColumns; a++) {

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					Col[a].strColumnLabel=new String(b);

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					Col[a].strCatalogName=new String(b);

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					// Numeric fields arrive as decimal text; non-numeric text throws
					// NumberFormatException, which the getters' SQLException catch blocks do not
					// intercept.
					x=new Integer(s);
					Col[a].nColumnDisplaySize=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].nColumnType=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					Col[a].strColumnTypeName=new String(b);

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].nPrecision=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].nScale=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					Col[a].strSchemaName=new String(b);

					Col[a].nScale=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					Col[a].strTableName=new String(b);

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					// Flag fields hold the text 1 for true, and any other number gives false.
					Col[a].bAutoIncrement=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bCaseSensitive=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bCurrency=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bDefiniteWriteable=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].nNullable=x.intValue();

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bReadOnly=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bSearchable=x.intValue()==1?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bSigned=x.intValue()==0?true:false;

					b=Unbundle(bReceive, nOffset);
					nOffset+=DATA_VALUE_OFFSET+$Base.BytesToInt(bReceive, nOffset);
					s=new String(b);
					x=new Integer(s);
					Col[a].bWriteable=x.intValue()==1?true:false;

				}

				// Once this is set, later calls return the cached values without contacting the
				// server again.
				bColFetched=true;

			}

			// n is 1-based and the array 0-based, so column 1 is Col[0].
			return Col[n-1];

		} else {

			throw new SQLException("Number out of range");

		}

	}


	public String getCatalogName (int n)  throws SQLException {

		try {
		
			// Like the other attribute getters, this rethrows the out-of-range or fetch error from
			// GetColAttrib as is.
			return GetColAttrib(n).strCatalogName;

		} catch (SQLException e) {

			throw e;

		}

	}


	public int getColumnCount() throws SQLException {

		// Returns the count captured at construction, without asking the statement again.
		return nColumns;

	}


	public int getColumnDisplaySize(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).nColumnDisplaySize;

		} catch (SQLException e) {

			throw e;

		}

	}


	public String getColumnLabel(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).strColumnLabel;

		} catch (SQLException e) {

			throw e;

		}

	}


	public String getColumnName(int n) throws SQLException {

		// Unlike the attribute getters, this checks against the statement's current column count
		// and makes no metadata round trip; GetNumColumns re-parses the statement's reply if its
		// count is still -1.
		if (n>=1 && n<=sStatement.GetNumColumns()) {
			return sStatement.sColName[n-1];
		}
		throw new SQLException("Number out of range. Valid range is 1 to "+sStatement.GetNumColumns() );
	}


	public int getColumnType(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).nColumnType;

		} catch (SQLException e) {

			throw e;

		}

	}


	public String getColumnTypeName(int n) throws SQLException {
	
		try {
		
			return GetColAttrib(n).strColumnTypeName;

		} catch (SQLException e) {

			throw e;

		}

	}


	public int getPrecision(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).nPrecision;

		} catch (SQLException e) {

			throw e;

		}

	}


	public int getScale(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).nScale;

		} catch (SQLException e) {

			throw e;

		}

	}


	public String getSchemaName(int n) throws SQLException {
		try {
		
			return GetColAttrib(n).strSchemaName;

		} catch (SQLException e) {

			throw e;

		}

	}


	public String getTableName(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).strTableName;

		} catch (SQLException e) {

			throw e;

		}

	}


	public boolean isAutoIncrement(int n) throws SQLException {
	
		try {
		
			return GetColAttrib(n).bAutoIncrement;

		} catch (SQLException e) {

			throw e;

		}

	}


	public boolean isCaseSensitive (int n) throws SQLException {
	
		try {
		
			return GetColAttrib(n).bCaseSensitive;

		} catch (SQLException e) {

			throw e;

		}
		
	}


	public boolean isCurrency (int n) throws SQLException {
	
		try {
		
			return GetColAttrib(n).bCurrency;

		} catch (SQLException e) {

			throw e;

		}
		
	}


	public boolean isDefinitelyWritable(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).bDefiniteWriteable;

		} catch (SQLException e) {

			throw e;

		}

	}


	public int isNullable(int n) throws SQLException {

		try {
		
			// Returns the server's integer as sent, not a boolean.
			return GetColAttrib(n).nNullable;

		} catch (SQLException e) {

			throw e;

		}

	}


	public boolean isReadOnly(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).bReadOnly;

		} catch (SQLException e) {

			throw e;

		}

	}


	public boolean isSearchable(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).bSearchable;

		} catch (SQLException e) {

			throw e;

		}
		
	}


	public boolean isSigned(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).bSigned;

		} catch (SQLException e) {

			throw e;

		}
		
	}


	public boolean isWritable(int n) throws SQLException {

		try {
		
			return GetColAttrib(n).bWriteable;

		} catch (SQLException e) {

			throw e;

		}
		
	}


	/**
	 * This method and the two wrapper methods below always throw.
	 */
	public String getColumnClassName(int n) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public boolean isWrapperFor(Class<?> iface) throws SQLException {

		throw new SQLException("Not Supported");

	}


	public <T> T unwrap(Class<T> iface) throws SQLException {

		throw new SQLException("Not Supported");

	}


}
