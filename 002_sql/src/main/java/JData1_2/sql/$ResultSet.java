package JData1_2.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * Description:  $ResultSet class handles client-side operations <br>
 * of the result sets. getXXX and update/delete/insert operation <br>
 * are supported. Operations other than getXXX and moving operations are blocking methods <br>
 * which means requests are sent to the server and waits until the <br>
 * answer is returned. <br>
 * When setFetchSize is be greater than one client stores minimum <br>
 * of (setFetchSize (or 100 if FetchSize is not set) or rows returned by execute statemet)  <br>
 * records in a vector and returns them to the user while moving on the records.  <br>
 * Moves within the current rowset are done on the client side, <br>
 * e.g. if FetchSize is set to 2 first two records are placed into <br>
 * a vector. Moving between these two records has no relation with db. <br>
 */

public class $ResultSet
        extends $Base
        implements ResultSet {
    /**
     * nRowsetPos is the 1-based absolute number of the first cached row. When it is positive,
     * later vector entries are later rows. When it is negative, the rowset is anchored at the end
     * and entry k is row nRowsetPos - k, e.g. -1 and k=2 is the third row from the end. 0 means no
     * rowset has been positioned yet.
     */
    private $Statement sStatement;
    private byte nResultSetNumber;
    private InputStream iStream;
    protected Vector vResult;
    /**
     * nRowsetRow is an index into vResult, or BEFORE_FIRST / AFTER_LAST.
     */
    protected int nRowsetRow;
    protected int nRowsetPos;
    protected int nFetchSize;
    private boolean bClosed;
    private $BoundParams oUpdate;
    private $BoundParams oInsert;
    private $BoundParams oActive;
    protected char nFetchOrient = 'N';
    protected int POSITION_NOT_SET;
    protected final int BEFORE_FIRST = -1;
    protected final int AFTER_LAST = -2;
    private boolean bInsertMode;
    int nFetchDirection = ResultSet.FETCH_FORWARD;

    public $ResultSet($Connection conn, $Statement stmt) {
        init(conn, stmt);
    }

    /**
     * initializes required objects <br>
     * @param conn  $Connection
     * @param stmt  $Statement
     */
    protected void init($Connection conn, $Statement stmt) {
        sStatement = stmt;
        nObjectType = TYPE_RESULTSET;
        cConnection = conn;
        nObjectId = cConnection.NextId(true);
        nStatementId = stmt.nObjectId;
        // A fetch size of zero or less on the statement falls back to 100, as in setFetchSize.
        if (stmt.nFetchSize > 0)
            nFetchSize = stmt.nFetchSize;
        else
            nFetchSize = DEF_FETCHSIZE;
        oUpdate = new $BoundParams();
        oInsert = new $BoundParams();
        ResetRowset();
        // A new result set starts in update mode.
        SetChangeMode(true);
    }

    private void NotSupported()
            throws SQLException {
        throw new SQLException("Not Supported");
    }

    /**
     * Clears all rows from the vector
     */
    protected void ResetRowset() {
        vResult = new Vector(0);
        nRowsetPos = 0;
        nRowsetRow = BEFORE_FIRST;
    }

    /**
     * used for getXXX and setXXX methods it selects
     * oActive object, which is used to store values
     * changed and inserted by client
     * @param b boolean bInsertMode
     */
    private void SetChangeMode(boolean b) {
        // updateXXX writes to oActive. This only selects which of the two buffers receives the
        // values; each keeps its contents across switches.
        if (b) {
            oActive = oUpdate;
            bInsertMode = false;
        }
        else {
            oActive = oInsert;
            bInsertMode = true;
        }
    }

    /**
     * sends <b>select current</b> command to server <br>
     * in order to get another set of records.<br>
     * Used to receive rowset of records <br>
     * Result is stored in local buffer <br>
     * of client, which is bReceive,
     * and data is copied to vResult
     * @param cDir
     * @param nPos
     * @throws SQLException
     * @return Vector
     */
    protected Vector getRowset(char cDir, int nPos)
            throws SQLException {
        Vector vRows = new Vector(nFetchSize);
        if (driverType != 1)
            nRowsetRow = BEFORE_FIRST;
        String sParams[] = new String[2];
        // The server request is "direction:position" plus the fetch size, e.g. "A:101" and "100".
        // Forward-only reads pass position 0 and rely on the server cursor's own position.
        sParams[0] = (new StringBuffer(String.valueOf(cDir))).append(":").append(nPos).toString();
        sParams[1] = String.valueOf(nFetchSize);
        cConnection.ToServer(this, RS_FETCH, sParams);
        int nCols = sStatement.nCols;
        long nRecvLength = bReceive.length;
        int offset = 0;
        while (offset < nRecvLength) {
            int startRow = offset;
            for (int col = 0; col < nCols; col++) {
                // Each column is stored as a 6-byte header followed by nLen data bytes. Byte 4 of
                // the header is the type code and byte 5 the null flag, as read in Column.
                // Example: two columns of 3 and 0 data bytes make a 15-byte row. An empty reply
                // yields an empty vector.
                int nLen = BytesToInt(bReceive, offset);
                offset += nLen + DATA_VALUE_OFFSET;
            }
            int len = offset - startRow;
            byte[] bRow = new byte[len];
            System.arraycopy(bReceive, startRow, bRow, 0, len);
            vRows.addElement(bRow);
        }
        return vRows;
    }

    private int RowsetSize() {
        return vResult.size();
    }

    /**
     * for moving operations, client may need to send a message to <br>
     * server This function also checks if rowset is valid according to its <br>
     * current position and fetch orientation and chooses whether it will send <br>
     * a message to server and fetch the rowset from server or not. <br>
     * @param cDir char
     * @param nVal int
     * @throws SQLException
     * @return boolean
     */
    protected boolean Move(char cDir, int nVal)
            throws SQLException {
        // Any stream returned by a getter is closed on the next move or the next Column call.
        // Callers must read it before then.
        ClearStream();
        int nCurRowsetSize = RowsetSize();
        boolean bIsBeforeFirst = isBeforeFirst();
        boolean bIsAfterLast = isAfterLast();
        if (cDir == 'N') {
            //move actual row to next row
            // or get the first row of rowset
            if (bIsAfterLast)
                return false;
            // The rowset held before the first row need not be the first one.
            if (bIsBeforeFirst && !sStatement.isForwardOnly())
                return absolute(1);
            if (bIsBeforeFirst)
                nRowsetRow = 0;
            else if (nRowsetPos >= 0)
                nRowsetRow++;
            else
                nRowsetRow--;
            if (nRowsetRow >= nCurRowsetSize || nRowsetRow < 0) {
                // it is the time to get a new rowset
                //if last rowset is not full size and result is forward only <br>
                //there is a high probabilty that last row reached
                if (sStatement.isForwardOnly() && !bIsBeforeFirst && (nCurRowsetSize < nFetchSize)) {
                    nRowsetRow = AFTER_LAST;
                    return false;
                }
                int nNewPos = 0;
                if (bIsBeforeFirst)
                    nNewPos = 1;
                else if (nRowsetPos >= 0)
                    nNewPos = nRowsetPos + nCurRowsetSize;
                else
                    nNewPos = nRowsetPos + 1;

                if (sStatement.isForwardOnly()) {
                    vResult = getRowset(cDir, 0);
                    nRowsetPos = nNewPos;
                    nRowsetRow = 0;
                    return RowsetSize() > 0;
                }
                // Scrollable results reload through absolute(), which sets nRowsetPos and
                // nRowsetRow itself. The row after index 0 of a backward rowset is
                // nRowsetPos + 1, e.g. -4 becomes -3; from -1 it is 0, past the end.
                //absolute returns false past the end of the result set, here it is not an error.
                if (!absolute(nNewPos))
                    return false;
            }
        }
        if (cDir == 'P') {
            //move actual row to previous row
            //if we are at end of file, go to last row
            if (bIsBeforeFirst)
                return false;
            // From after-last, the previous row is the last one; the rowset afterLast() anchored
            // at -1 serves it without a new fetch.
            if (bIsAfterLast)
                return absolute(-1);
            else if (nRowsetPos >= 0)
                nRowsetRow--;
            else
                nRowsetRow++;

            if (nRowsetRow >= nCurRowsetSize || nRowsetRow < 0) {
                //passes the bounds of rowset,get a new rowset from server
                // The row before a forward rowset is nRowsetPos - 1; a backward rowset goes on
                // with the rows before the server cursor.
                if (nRowsetPos >= 0)
                    return absolute(nRowsetPos - 1);
                else
                    nRowsetPos = nRowsetPos - nCurRowsetSize;
                vResult = getRowset(cDir, 0);
                nRowsetRow = 0;
            }
            // An empty rowset from the server leaves the cursor before the first row.
            if (nRowsetRow >= RowsetSize()) {
                nRowsetRow = BEFORE_FIRST;
                return false;
            }
        }
        if (cDir == 'A') {
            if (nVal == 0) {
                nRowsetRow = BEFORE_FIRST;
                return false;
            }
            if (nRowsetPos != 0) {
                // Served from cache when the target lies inside the current rowset. Example:
                // nRowsetPos 101 with 100 rows and nVal 150 gives index 49. For the negative case,
                // nRowsetPos -1 and nVal -5 give index 4. An empty vResult never matches, which is
                // how refreshRow forces a refetch.
                if (nVal > 0 && nRowsetPos > 0 && nVal >= nRowsetPos && nVal < nRowsetPos + nCurRowsetSize) {
                    nRowsetRow = nVal - nRowsetPos;
                    return true;
                }
                else if (nVal < 0 && nRowsetPos < 0 && nVal <= nRowsetPos && nVal > nRowsetPos - nCurRowsetSize) {
                    nRowsetRow = nRowsetPos - nVal;
                    return true;
                }
            }
            vResult = getRowset(cDir, nVal);
            nRowsetPos = nVal;
            nRowsetRow = 0;
            // An empty reply means the target lies past the end (positive nVal) or before the
            // start (negative nVal).
            if (nVal > 0 && RowsetSize() == 0) {
                nRowsetRow = AFTER_LAST;
                return false;
            }
            if (nVal < 0 && RowsetSize() == 0) {
                nRowsetRow = BEFORE_FIRST;
                return false;
            }
        }
        if (cDir == 'R') {
            // Relative moves need a positioned rowset; before any fetch they fail.
            if (nRowsetPos == 0)
                return false;
            if (nRowsetPos > 0) {
                nRowsetRow = nRowsetRow + nVal;
            }
            if (nRowsetPos < 0) {
                nRowsetRow = nRowsetRow - nVal;
            }
            int nCurSize = RowsetSize();
            if (nRowsetRow >= 0 && nRowsetRow < nCurSize) {
                return true;
            }
            else {
                int nNewPos = 0;
                // Converts the out-of-range index back to an absolute row. Example: nRowsetPos
                // 101, index 5, nVal 100 gives index 105, outside a 100-row rowset, so the cursor
                // goes to row 206.
                if (nRowsetPos > 0)
                    nNewPos = nRowsetPos + nRowsetRow;
                else
                    nNewPos = nRowsetPos - nRowsetRow;
                // A target of 0 or less has left a forward rowset's result set before the start;
                // one of 0 or more has left a backward rowset's after the end.
                if (nRowsetPos > 0 ? nNewPos <= 0 : nNewPos >= 0) {
                    if (nRowsetPos > 0)
                        nRowsetRow = BEFORE_FIRST;
                    else
                        nRowsetRow = AFTER_LAST;
                    return false;
                }
                // absolute() has parked before the first or after the last row when none is there.
                if (!absolute(nNewPos))
                    return false;
                // This repeats the state absolute() has just set for nNewPos.
                nRowsetRow = 0;
                nRowsetPos = nNewPos;
                if (nRowsetRow >= RowsetSize())
                    return false;
            }
        }
        return true;
    }

    /**
     * Moves cursor to the next row
     * @throws SQLException
     * @return boolean false if there is no next row
     */

    public boolean next()
            throws SQLException {
        if (Move('N', 0))
            return true;
        // Forward-only cursors stop here. afterLast() would call absolute(-1) and fetch from the
        // end, which they cannot do.
        if (sStatement.isForwardOnly())
            return false;
        afterLast();
        return false;
    }

    /**
     * Moves cursor to the previous row
     * @throws SQLException
     * @return boolean false if there is no previous row
     */
    public boolean previous()
            throws SQLException {
        // When no previous row exists, the cursor is parked before the first row. Move('P') may
        // already have loaded a different rowset, so the position is normalised here.
        if (Move('P', 0))
            return true;
        beforeFirst();
        return false;
    }

    /**
     * clears the stream used for Streams
     */
    private void ClearStream() {
        if (iStream != null) {
            try {
                iStream.close();
            }
            catch (IOException e) {
            }
            iStream = null;
        }
    }

    /**
     * sends messages to server.
     * used for all operations other than
     * moving and getXXX methods which <br>
     * uses
     * method ToServer of $Base
     * @param nMethod byte
     * @param sCom String[]
     * @throws SQLException
     */
    protected void Send(byte nMethod, String[] sCom)
            throws SQLException {
        cConnection.ToServer(this, nMethod, sCom);
    }

    /**
     * Used to get each individual column data sequentially
     * from the ResultSet. Throws if the column is out of range,
     * there is no current row or no result set.
     * @param nCol int
     * @throws SQLException
     * @return $ColumnData
     */
    protected $ColumnData Column(int nCol)
            throws SQLException {
        if (nCol < 1 || nCol > sStatement.GetNumColumns())
            throw new SQLException("Column out of range:" + nCol);

        // Same rule as in Move: the previous getter's stream is closed before another column is
        // read.
        ClearStream();
        int nOffset = 0;
        if (isBeforeFirst() || isAfterLast())
            throw new SQLException("No Current Row");
        if (vResult == null || vResult.isEmpty())
            throw new SQLException("No Result Set");
        // The header is walked over the preceding columns. Column 3 skips two headers plus their
        // data.
        byte bCurRow[] = (byte[]) vResult.elementAt(nRowsetRow);
        for (int i = 0; i < nCol - 1; i++) {
            int nLen = BytesToInt(bCurRow, nOffset);
            nOffset += DATA_VALUE_OFFSET + nLen;
        }
        $ColumnData col = new $ColumnData();
        col.b = Unbundle(bCurRow, nOffset);
        col.nType = bCurRow[nOffset + 4];
        col.wasNull = bCurRow[nOffset + 5] == 1;
        return col;
    }

    /**
     * Used by all getXXX methods method <br>
     * to get the string and converts it to unicode <br>
     * if there is need.
     * @see #Column
     * @param nCol int
     * @throws SQLException
     * @return String
     */

    public String getString(int nCol)
            throws SQLException {
        // The getters read bWasNull only after Column has run for the same column, so this order
        // must be kept.
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return null;
        try {
            if (driverType == 1) {
                return new String(bData, "UTF-8");
            }
            else if (isUnicode(Column(nCol).nType)) {
                // Two bytes per character, low byte first. For example, 0x41 0x00 gives 'A'. A
                // trailing odd byte is ignored.
                int nChars = bData.length / 2;
                StringBuffer sb = new StringBuffer(nChars);
                for (int i = 0; i < nChars; i++) {
                    int j = 2 * i;
                    int nChar = 0;
                    nChar = (bData[j + 1] & 0xff) << 8;
                    nChar += bData[j] & 0xff;
                    sb.append((char) nChar);
                }
                return new String(sb);
            }
            else {
                // Non-Unicode data is decoded with the connection's character set when one is set.
                // Otherwise the platform default charset is used.
                if ( (cConnection.characterSet != null) && !cConnection.isUnicode())
                    return new String(bData, cConnection.characterSet);
                else
                    return new String(bData);
            }
        }
        catch (UnsupportedEncodingException e) {
            throw new SQLException( e.toString() + " " + cConnection.characterSet);
        }
    }

    /**
     * Clears all warnings
     * Currently it does nothing.
     * @throws SQLException
     */
    public void clearWarnings()
            throws SQLException {
    }

    /**
     * Closes the cursor on the server.
     * @throws SQLException
     */
    public void close()
            throws SQLException {
        if (bClosed)
            return;
        // Cached rows are dropped even when the connection is closed. In that case the cursor is
        // not marked closed, so a later close() runs again.
        if (vResult != null)
            vResult.setSize(0);
        if (cConnection.isClosed())
            return;
        cConnection.ToServer(this, RS_CLOSE, null, null, null);
        // Set only after the server call returns. If ToServer throws, the result set stays open.
        bClosed = true;
    }

    /**
     * Returns the ordinal of the column which has name sName
     * @param sName  String
     * @return int
     * @throws SQLException  When column is not found
     */
    public int findColumn(String sName)
            throws SQLException {
        int nCols = sStatement.GetNumColumns();
        for (int i = 0; i < nCols; i++)
            if (sStatement.sColName[i].equalsIgnoreCase(sName))
                return i + 1;
        throw new SQLException("Column not found:" + sName);
    }

    /**
     * Returns data as a stream of ascii characters
     * @param nCol int column number
     * @throws SQLException
     * @return InputStream
     */
    public InputStream getAsciiStream(int nCol)
            throws SQLException {
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return null;
        iStream = new ByteArrayInputStream(bData);
        return iStream;
    }

    /**
     * Returns data as a stream of ascii characters
     * @param sName String column name
     * @throws SQLException
     * @return InputStream
     */
    public InputStream getAsciiStream(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getAsciiStream(nCol);
    }

    /**
     * to get data as a BigDecimal with the given scale.
     * @param nCol  int
     * @param nScale int
     * @throws SQLException
     * @return BigDecimal
     */
    public BigDecimal getBigDecimal(int nCol, int nScale)
            throws SQLException {
        return BytesToBigDec(Column(nCol).b, nScale);
    }

    /**
     *  Same as getBigDecimal(int nCol, int nScale)
     * @param sName String
     * @param nScale int
     * @throws SQLException
     * @return BigDecimal
     */

    public BigDecimal getBigDecimal(String sName, int nScale)
            throws SQLException {
        int nCol = findColumn(sName);
        return getBigDecimal(nCol, nScale);
    }

    /**
     * Returns data in binary stream form
     * @param nCol int
     * @throws SQLException
     * @return InputStream
     */
    public InputStream getBinaryStream(int nCol)
            throws SQLException {
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return null;
        iStream = new ByteArrayInputStream(bData);
        return iStream;
    }

    /**
     * Same as getBinaryStream(int nCol)
     * @param sName String
     * @throws SQLException
     * @return InputStream
     */
    public InputStream getBinaryStream(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getBinaryStream(nCol);
    }

    /**
     * since server always returns the value as string, we should
     * check it for being 0 or not. 0 or point(.) for false, <br>
     * all other values for true.
     * @param nCol int
     * @throws SQLException
     * @return boolean
     */
    public boolean getBoolean(int nCol)
            throws SQLException {
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return false;
        // The first byte decides: "0", "0.0" and ".5" give false, and "1" or "-1" give true. SQL
        // NULL gives false.
        return (bData[0] == '0' || bData[0] == '.') ? false : true;
    }

    /**
     *
     * @param sName String
     * @throws SQLException
     * @return boolean
     */

    public boolean getBoolean(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getBoolean(nCol);
    }

    /**
     * Returns a byte from database
     * @param nCol int
     * @throws SQLException
     * @return byte
     */

    public byte getByte(int nCol)
            throws SQLException {
        return (byte) getInt(nCol);
    } //getByte


    /**
     * Same with getByte(int nCol)
     * @param sName String
     * @throws SQLException
     * @return byte
     */

    public byte getByte(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getByte(nCol);
    }

    /**
     * Same with getBytes (int nCol)
     * @param sName String
     * @throws SQLException
     * @return byte[]
     */

    public byte[] getBytes(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getBytes(nCol);
    }

    /**
     * obtain the byte array directly form the vectot vResult.
     * @param nCol int
     * @throws SQLException
     * @return byte[]
     */

    public byte[] getBytes(int nCol)
            throws SQLException {
        $ColumnData col = Column(nCol);
        if (col.wasNull)
            return null;
        else
            return col.b;
    }

    public String getCursorName()
            throws SQLException {
        cConnection.ToServer(this, RS_GET_CURSOR_NAME, null, null, null);
        byte[] b = Unbundle(bReceive, 0);
        return new String(b);
    }

    private int toInt(byte[] bBytes, int nIdx) {
        return bBytes[nIdx] * 256 + bBytes[nIdx + 1];
    }

    /**
     * Returns date from result set, problems may arise from different locales
     * @param nCol int
     * @throws SQLException
     * @return Date
     */

    public Date getDate(int nCol)
            throws SQLException {
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return null;
        // Expects the year, month and day at character offsets 0-3, 5-6 and 8-9. The separator
        // characters are not checked. Data shorter than 10 bytes yields null rather than an
        // exception.
        if (bData.length < 10)
            return null;
        String sDate = new String(bData);
        int y = new Integer(sDate.substring(0, 4)).intValue();
        // The deprecated Date constructor takes the year minus 1900 and a 0-based month.
        y -= 1900;
        int m = new Integer(sDate.substring(5, 7)).intValue();
        m--;
        int d = new Integer(sDate.substring(8, 10)).intValue();
        return new Date(y, m, d);
    }

    public Date getDate(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getDate(nCol);
    }

    private double bitsToDouble(byte[] bBytes) { //convert 8 bytes
        long lVal = 0;
        int nShift = 0;
        for (int i = 0; i < 8; i++) {
            // Bytes are assembled least-significant first: bBytes[0] supplies bits 0-7 and
            // bBytes[7] bits 56-63.
            long l = 0xFF & bBytes[i];
            l = l << nShift;
            lVal += l;
            nShift += 8;
        }
        return Double.longBitsToDouble(lVal);
    }

    private float bitsToFloat(byte[] bBytes) {
        int iVal = 0;
        int nShift = 0;
        for (int i = 0; i < 4; i++) {
            int l = 0xFF & bBytes[i];
            l = l << nShift;
            iVal += l;
            nShift += 8;
        }
        return Float.intBitsToFloat(iVal);
    }

    /**
     * get a double value from DB
     * <br>ToDo: may have some problems with different locales
     * @param nCol int
     * @throws SQLException
     * @return double
     */

    public double getDouble(int nCol)
            throws SQLException {
        String sVal = new String(Column(nCol).b);
        if (bWasNull)
            return 0;
        else if (sVal == null)
            return 0;
        else {
            Double f = new Double(sVal.trim());
            return f.doubleValue();
        }
    }

    public double getDouble(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getDouble(nCol);
    }

    public float getFloat(int nCol)
            throws SQLException {
        String sVal = new String(Column(nCol).b);
        if (bWasNull)
            return 0;
        else if (sVal == null)
            return 0;
        else {
            Float f = new Float(sVal.trim());
            return f.floatValue();
        }
    }

    /**
     *
     * @param sName String
     * @throws SQLException
     * @return float
     */

    public float getFloat(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getFloat(nCol);
    }

    /**
     * Usage: used to implement getShort, getInt , getLong methods
     * since we need to extract int value of the numbers in String form
     * @param nCol int
     * @throws SQLException
     * @return int
     */
    protected int StringToInt(int nCol)
            throws SQLException {
        String s = new String(Column(nCol).b);
        if (bWasNull)
            return 0;
        // Exponent notation is parsed as float and truncated, so "1.5E2" gives 150.
        if (s.indexOf('E') >= 0) {
            Float f = new Float(s);
            return f.intValue();
        }
        if (s == null)
            return 0;
        s = s.trim();
        // The fraction is dropped, not rounded: "12.7" gives 12 and "-3.9" gives -3. A leading "."
        // gives 0.
        int p = s.indexOf(".");
        Integer i = null;
        if (p < 0)
            i = new Integer(s);
        else if (p == 0)
            return 0;
        else {
            s = s.substring(0, p);
            try {
                i = new Integer(s);
            }
            catch (NumberFormatException e) {
                // Only integer parts of 10 or more characters that fail to parse are clamped. For
                // example, "3000000000.5" gives Integer.MAX_VALUE. Values without a decimal point
                // throw NumberFormatException instead.
                if (s.length() >= 10) {
                    if (s.charAt(0) == '-')
                        return Integer.MIN_VALUE;
                    else
                        return Integer.MAX_VALUE;
                }
                else
                    throw new SQLException(e.toString());
            }
        }
        return i.intValue();
    }

    protected long StringToLong(int nCol)
            throws SQLException {
        String s = new String(Column(nCol).b);
        if (bWasNull)
            return 0;
        if (s == null)
            return 0;
        s = s.trim();
        // Unlike StringToInt, exponent notation is not handled here and overflow is not clamped.
        // Bad input raises NumberFormatException.
        int p = s.indexOf(".");
        Long l = null;
        if (p < 0)
            l = new Long(s);
        else if (p == 0)
            return 0;
        else {
            s = s.substring(0, p);
            l = new Long(s);
        }
        return l.longValue();
    }

    public int getInt(int nCol)
            throws SQLException {
        return StringToInt(nCol);
    }

    /**
     *
     * @param sName String
     * @throws SQLException
     * @return int
     */

    public int getInt(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getInt(nCol);
    }

    public long getLong(int nCol)
            throws SQLException {
        return StringToLong(nCol);
    }

    /**
     *
     * @param sName String
     * @throws SQLException
     * @return long
     */
    public long getLong(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getLong(nCol);
    }

    /**
     * returns $ResultSetMetaData object which can be used to obtain more
     * information about the result set, ,i.e. column names,types, etc...)
     * @throws SQLException
     * @return ResultSetMetaData
     */

    public ResultSetMetaData getMetaData()
            throws SQLException {
        $ResultSetMetaData md = new $ResultSetMetaData(cConnection, sStatement);
        if (driverType == 1)
            md.nObjectId = nObjectId;
        return md;
    }

    /**
     * According to the java.sql specs for getObject method for results of
     * CHAR, VARCHAR, LONGVARCHAR (for unicode chars even no unicode)
     * objects should be of type String if the resulting type is not CHAR
     * then we may obtain results which are of types
     * BigDecimal, Bytes, Date, Time, Timestamp
     * Left out types are not required by specification
     * OTHER, STRUCT
     * @param nCol int
     * @throws SQLException
     * @return Object
     */

    public Object getObject(int nCol)
            throws SQLException {
        Object o = null;
        // The type code comes from the row header. The cases follow java.sql.Types values, with
        // 9/10/11 also mapped to date, time and timestamp.
        int nType = Column(nCol).nType;
        if (bWasNull)
            return null;
        switch (nType) {
            case Types.BIT:
                o = new Boolean(getBoolean(nCol));
                break;
            case Types.TINYINT:
            case Types.SMALLINT:
                o = new Short(getShort(nCol));
                break;
            case Types.BIGINT:
                o = new Long(getLong(nCol));
                break;
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
                o = getBytes(nCol);
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                // The scale comes from the statement's column metadata, indexed from 0.
                o = getBigDecimal(nCol, sStatement.nColScale[nCol - 1]);
                break;
            case Types.INTEGER:
                o = new Integer(getInt(nCol));
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                o = new Double(getDouble(nCol));
                break;
            case Types.REAL:
                o = new Float(getFloat(nCol));
                break;
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
                if (o == null)
                    o = getString(nCol);
                break;
            case 9: //ODBC date code
            case Types.DATE:
                o = getDate(nCol);
                break;
            case 10: //ODBC time code
            case Types.TIME:
                o = getTime(nCol);
                break;
            case 11: //ODBC timestamp code
            case Types.TIMESTAMP:
                o = getTimestamp(nCol);
                break;
            default:
                break;
        } //switch
        // Unknown type codes, and the types above that produced null, fall back to the string
        // form.
        if (o == null) //in unusual cases, just get as string
            o = getString(nCol);
        return o;
    } //getObject


    /**
     *
     * @param sName String
     * @throws SQLException
     * @return Object
     */
    public Object getObject(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getObject(nCol);
    }

    /**
     * get Short value of result set
     * @param nCol int
     * @throws SQLException
     * @return short
     */

    public short getShort(int nCol)
            throws SQLException {
        return (short) StringToInt(nCol);
    }

    /**
     *
     * @param sName String
     * @throws SQLException
     * @return short
     */
    public short getShort(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getShort(nCol);
    }

    public String getString(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getString(nCol);
    }

    /**
     * get a Time object
     * @param nCol int
     * @throws SQLException
     * @return Time
     */

    public Time getTime(int nCol)
            throws SQLException {
        return (BytesToTime(Column(nCol).b));
    }

    public Time getTime(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getTime(nCol);
    }

    /**
     *
     * @param nCol int
     * @throws SQLException
     * @return Timestamp
     */
    public Timestamp getTimestamp(int nCol)
            throws SQLException {
        return BytesToTimestamp(Column(nCol).b);
    }


    public Timestamp getTimestamp(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getTimestamp(nCol);
    }

    /**
     *  Converts the byte stream into unicode in order to get unicode streams
     *
     * @param nCol int
     * @throws SQLException
     * @return InputStream
     */
    public InputStream getUnicodeStream(int nCol)
            throws SQLException {
        byte[] bData = Column(nCol).b;
        if (bWasNull)
            return null;
        byte[] bOut = null;
        if (driverType != 1) {
            // Each byte is widened to two bytes with a zero high byte first. For example, 'A'
            // (0x41) becomes 0x00 0x41.
            bOut = new byte[bData.length * 2];
            int nLen = bData.length;
            for (int i = 0; i < nLen; i++) {
                bOut[2 * i] = 0;
                bOut[2 * i + 1] = bData[i];
            }
        }
        else
            bOut = bData; //is UTF-8 ready
        iStream = new ByteArrayInputStream(bOut);
        return iStream;
    }

    public InputStream getUnicodeStream(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getUnicodeStream(nCol);
    }

    /**
     * Warnings are not supported in current version
     * @throws SQLException
     * @return SQLWarning
     */

    public SQLWarning getWarnings()
            throws SQLException {
        return null;
    }

    public boolean wasNull()
            throws SQLException {
        return bWasNull;
    }

    /**
     *  Moves cursor to specified row gets rowset of rows if returned rowset
     * does not contain the required row
     * @param nPos int
     * @throws SQLException
     * @return boolean
     */

    public boolean absolute(int nPos)
            throws SQLException {
        return Move('A', nPos);
    }

    /**
     * Moves cursor after the last row of the result set.
     * @throws SQLException
     */

    public void afterLast()
            throws SQLException {
        // Loads the rowset anchored at the last row and then marks the cursor after it. A
        // following previous() lands on index 0 of that rowset, which is the last row.
        absolute( -1);
        nRowsetRow = AFTER_LAST;
    }

    /**
     * move cursor before the first row of the result set
     * @throws SQLException
     */
    public void beforeFirst()
            throws SQLException {
        // Loads the first rowset and parks before it, so the next next() returns index 0, which is
        // row 1.
        absolute(1);
        nRowsetRow = BEFORE_FIRST;
    }

    public void cancelRowUpdates()
            throws SQLException {
    }

    /**
     * Deletes the row.
     * @throws SQLException
     */
    public void deleteRow()
            throws SQLException {
        String sParams [] = new String[1];
        // getRow() numbers the row for either rowset: negative counts from the end.
        sParams[0] = new Integer(getRow()).toString();
        Send(RS_DELETE_ROW, sParams);
    }

    /**
     * move cursor to first row
     * @throws SQLException
     * @return boolean
     */
    public boolean first()
            throws SQLException {
        return absolute(1);
    }

    /**
     * get the fetch size
     * @throws SQLException
     * @return int
     */

    public int getFetchSize()
            throws SQLException {
        return nFetchSize;
    }

    /**
     * returns the row number
     * @throws SQLException
     * @return int row number
     */
    public int getRow()
            throws SQLException {
        // Before the first fetch, and when before first or after last, row 0 is reported.
        if (nRowsetPos == 0 || isAfterLast() || isBeforeFirst())
            return 0;
        // A rowset anchored at the end yields negative row numbers. For example, nRowsetPos -1
        // with index 3 returns -4.
        if (nRowsetPos > 0)
            return (nRowsetPos + nRowsetRow);
        else
            return (nRowsetPos - nRowsetRow);
    }

    /**
     * Sends the values of the insert row to the server
     * @throws SQLException
     */
    public void insertRow()
            throws SQLException {
        byte bParams[][] = null;
        if (oInsert == null)
            bParams = new byte[1][];
        else
            bParams = new byte[oInsert.getPackLength() + 1][];
        // The insert request carries the rowset index, not an absolute row number.
        bParams[0] = String.valueOf(nRowsetRow).getBytes();
        // The insert buffer is sent whatever the current change mode is. Values set while in
        // update mode are not included.
        oInsert.packParams(bParams, 1, true);
        cConnection.ToServer(this, RS_INSERT_ROW, bParams, null, null);
    }

    /**
     *
     * @throws SQLException
     */

    public void setAfterLastRow()
            throws SQLException {
        nRowsetRow = AFTER_LAST;
    }

    public boolean isAfterLast()
            throws SQLException {
        return nRowsetRow == AFTER_LAST;
    }

    public boolean isBeforeFirst()
            throws SQLException {
        return nRowsetRow == BEFORE_FIRST;
    }

    public boolean isFirst()
            throws SQLException {
        return nRowsetPos == 1 && nRowsetRow == 0;
    }

    public boolean isLast()
            throws SQLException {
        return nRowsetPos == -1 && nRowsetRow == 0;
    }

    public boolean last()
            throws SQLException {
        return absolute( -1);
    }

    public void moveToCurrentRow()
            throws SQLException {
        SetChangeMode(true);
    }

    /**
     * Moves to the row buffer for inserting a new row, the actual row is not CHANGED. used for insert operations.
     * @throws SQLException
     */
    public void moveToInsertRow()
            throws SQLException {
        SetChangeMode(false);
    }

    public void refreshRow()
            throws SQLException {
        int nRow = getRow();
        // Emptying the cache makes absolute() miss its in-rowset check and fetch from the server
        // again.
        vResult = new Vector(0);
        absolute(nRow);
    }

    /**
     * moves to relative position to actual row
     * @param nVal int
     * @throws SQLException
     * @return boolean
     */

    public boolean relative(int nVal)
            throws SQLException {
        return Move('R', nVal);
    }

    /**
     * Sets the Fetch size of the result set
     * A size of zero sets the default of 100.
     * @param nSize int
     * @throws SQLException
     */
    public void setFetchSize(int nSize)
            throws SQLException {
        // The new size only affects later server fetches and the forward-only end-of-data test.
        // Rows already cached are kept.
        if (nSize > 0)
            nFetchSize = nSize;
        else if (nSize == 0)
            nFetchSize = DEF_FETCHSIZE;
        else
            throw new SQLException("Fetch size cannot be negative");

    }

    public void updateBoolean(int nCol, boolean xVal)
            throws SQLException {
        oActive.setBoolean(nCol, xVal);
    }

    public void updateBoolean(String sName, boolean xVal)
            throws SQLException {
        oActive.setBoolean(findColumn(sName), xVal);
    }

    public void updateByte(int nCol, byte xVal)
            throws SQLException {
        oActive.setByte(nCol, xVal);
    }

    public void updateByte(String sName, byte xVal)
            throws SQLException {
        oActive.setByte(findColumn(sName), xVal);
    }

    public void updateBytes(int nCol, byte[] xVal)
            throws SQLException {
        oActive.setBytes(nCol, xVal);
    }

    public void updateBytes(String sName, byte[] xVal)
            throws SQLException {
        oActive.setBytes(findColumn(sName), xVal);
    }

    public void updateDate(int nCol, Date xVal)
            throws SQLException {
        oActive.setDate(nCol, xVal);
    }

    public void updateDate(String sName, Date xVal)
            throws SQLException {
        oActive.setDate(findColumn(sName), xVal);
    }

    public void updateDouble(int nCol, double xVal)
            throws SQLException {
        oActive.setDouble(nCol, xVal);
    }

    public void updateDouble(String sName, double xVal)
            throws SQLException {
        oActive.setDouble(findColumn(sName), xVal);
    }

    public void updateFloat(int nCol, float xVal)
            throws SQLException {
        oActive.setFloat(nCol, xVal);
    }

    public void updateFloat(String sName, float xVal)
            throws SQLException {
        oActive.setFloat(findColumn(sName), xVal);
    }

    public void updateInt(int nCol, int nVal)
            throws SQLException {
        oActive.setInt(nCol, nVal);
    }

    public void updateInt(String sName, int nVal)
            throws SQLException {
        oActive.setInt(findColumn(sName), nVal);
    }

    public void updateLong(int nCol, long xVal)
            throws SQLException {
        oActive.setLong(nCol, xVal);
    }

    public void updateLong(String sName, long xVal)
            throws SQLException {
        oActive.setLong(findColumn(sName), xVal);
    }

    public void updateNull(int nCol)
            throws SQLException {
        oActive.setNull(nCol, Types.NULL);
    }

    public void updateNull(String sName)
            throws SQLException {
        oActive.setNull(findColumn(sName), Types.NULL);
    }

    public void updateRow()
            throws SQLException {
        byte bParams[][] = null;
        if (oUpdate == null)
            bParams = new byte[1][];
        else
            bParams = new byte[oUpdate.getPackLength() + 1][];
        // The target row is identified the same way as in deleteRow.
        bParams[0] = String.valueOf(getRow()).getBytes();
        // The update buffer is sent whatever the current change mode is. Values set after
        // moveToInsertRow are not included.
        oUpdate.packParams(bParams, 1, true);
        cConnection.ToServer(this, RS_UPDATE_ROW, bParams, null, null);
    }

    public void updateShort(int nCol, short xVal)
            throws SQLException {
        oActive.setShort(nCol, xVal);
    }

    public void updateShort(String sName, short xVal)
            throws SQLException {
        oActive.setShort(findColumn(sName), xVal);
    }

    public void updateString(int nCol, String sVal)
            throws SQLException {
        oActive.setString(nCol, sVal, cConnection.characterSet);
    }

    public void updateString(String sName, String sVal)
            throws SQLException {
        oActive.setString(findColumn(sName), sVal, cConnection.characterSet);
    }

    public void updateTime(int nCol, Time xVal)
            throws SQLException {
        oActive.setTime(nCol, xVal);
    }

    public void updateTime(String sName, Time xVal)
            throws SQLException {
        oActive.setTime(findColumn(sName), xVal);
    }

    public void updateTimestamp(int nCol, Timestamp xVal)
            throws SQLException {
        oActive.setTimestamp(nCol, xVal);
    }

    public void updateTimestamp(String sName, Timestamp xVal)
            throws SQLException {
        oActive.setTimestamp(findColumn(sName), xVal);
    }

    public Statement getStatement()
            throws SQLException {
        return sStatement;
    }

    public int getType()
            throws SQLException {
        return mapType(sStatement.nCursorType);
    }

    public int getConcurrency()
            throws SQLException {
        return mapConcur(sStatement.nCursorConcur);
    }

    public void setFetchDirection(int n)
            throws SQLException {
        nFetchDirection = n;
    }

    public int getFetchDirection()
            throws SQLException {
        return mapFetchDirection(nFetchDirection);
    }

    public int getHoldability()
            throws SQLException {
        NotSupported();
        return 0;
    }

    public boolean isClosed()
            throws SQLException {
        return bClosed;
    }

    public boolean rowDeleted()
            throws SQLException {
        NotSupported();
        return false;
    }

    public boolean rowInserted()
            throws SQLException {
        NotSupported();
        return false;
    }

    public boolean rowUpdated()
            throws SQLException {
        NotSupported();
        return false;
    }

    public BigDecimal getBigDecimal(int nCol)
            throws SQLException {
        return BytesToBigDec(Column(nCol).b, -1);
    }

    public BigDecimal getBigDecimal(String sName)
            throws SQLException {
        int nCol = findColumn(sName);
        return getBigDecimal(nCol);
    }

    public Array getArray(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Array getArray(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Blob getBlob(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Blob getBlob(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Reader getCharacterStream(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Reader getCharacterStream(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Clob getClob(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Clob getClob(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Reader getNCharacterStream(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Reader getNCharacterStream(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public NClob getNClob(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public NClob getNClob(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public String getNString(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public String getNString(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Ref getRef(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Ref getRef(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public RowId getRowId(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public RowId getRowId(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public SQLXML getSQLXML(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public SQLXML getSQLXML(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public URL getURL(int nCol)
            throws SQLException {
        NotSupported();
        return null;
    }

    public URL getURL(String sName)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Date getDate(int nCol, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Date getDate(String sName, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Time getTime(int nCol, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Time getTime(String sName, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Timestamp getTimestamp(int nCol, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Timestamp getTimestamp(String sName, Calendar cal)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Object getObject(int nCol, Map<String, Class<?>> map)
            throws SQLException {
        NotSupported();
        return null;
    }

    public Object getObject(String sName, Map<String, Class<?>> map)
            throws SQLException {
        NotSupported();
        return null;
    }

    public <T> T getObject(int nCol, Class<T> type)
            throws SQLException {
        NotSupported();
        return null;
    }

    public <T> T getObject(String sName, Class<T> type)
            throws SQLException {
        NotSupported();
        return null;
    }

    public void updateBigDecimal(int nCol, BigDecimal xVal)
            throws SQLException {
        oActive.setBigDecimal(nCol, xVal);
    }

    public void updateBigDecimal(String sName, BigDecimal xVal)
            throws SQLException {
        oActive.setBigDecimal(findColumn(sName), xVal);
    }

    public void updateObject(int nCol, Object xVal)
            throws SQLException {
        oActive.setObject(nCol, xVal, cConnection.characterSet);
    }

    public void updateObject(String sName, Object xVal)
            throws SQLException {
        oActive.setObject(findColumn(sName), xVal, cConnection.characterSet);
    }

    public void updateObject(int nCol, Object xVal, int nScale)
            throws SQLException {
        oActive.setObject(nCol, xVal, nScale, cConnection.characterSet);
    }

    public void updateObject(String sName, Object xVal, int nScale)
            throws SQLException {
        oActive.setObject(findColumn(sName), xVal, nScale, cConnection.characterSet);
    }

    public void updateArray(int nCol, Array xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateArray(String sName, Array xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateRef(int nCol, Ref xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateRef(String sName, Ref xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateRowId(int nCol, RowId xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateRowId(String sName, RowId xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateSQLXML(int nCol, SQLXML xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateSQLXML(String sName, SQLXML xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNString(int nCol, String xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNString(String sName, String xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(int nCol, Blob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(String sName, Blob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(int nCol, Clob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(String sName, Clob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(int nCol, NClob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(String sName, NClob xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(int nCol, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(int nCol, InputStream xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(int nCol, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(String sName, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(String sName, InputStream xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateAsciiStream(String sName, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(int nCol, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(int nCol, InputStream xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(int nCol, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(String sName, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(String sName, InputStream xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBinaryStream(String sName, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(int nCol, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(int nCol, Reader xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(int nCol, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(String sName, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(String sName, Reader xVal, int nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateCharacterStream(String sName, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateNCharacterStream(int nCol, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNCharacterStream(int nCol, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateNCharacterStream(String sName, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNCharacterStream(String sName, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(int nCol, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(int nCol, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(String sName, InputStream xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateBlob(String sName, InputStream xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(int nCol, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(int nCol, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(String sName, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateClob(String sName, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(int nCol, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(int nCol, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(String sName, Reader xVal)
            throws SQLException {
        NotSupported();
    }

    public void updateNClob(String sName, Reader xVal, long nLength)
            throws SQLException {
        NotSupported();
    }

    public boolean isWrapperFor(Class<?> iface)
            throws SQLException {
        NotSupported();
        return false;
    }

    public <T> T unwrap(Class<T> iface)
            throws SQLException {
        NotSupported();
        return null;
    }

} // $ResultSet
