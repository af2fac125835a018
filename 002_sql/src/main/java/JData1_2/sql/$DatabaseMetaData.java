/*
 * Answers JDBC DatabaseMetaData questions for one $Connection in three ways. At construction,
 * GetData sends a single DBMETA_DATA request and walks the 67 values of the reply in order into
 * private fields, which the plain getters then return with no further traffic. Catalog queries
 * such as getTables or getColumns pack their arguments as strings and pass them, with the method's
 * own name, to executeMetaQuery on a new statement from the same connection. Many other capability
 * checks send a TRACE message naming the method and then return a fixed answer, and nearly all of
 * the methods at the end of the class throw SQLException.
 */
package JData1_2.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Fields used but not declared here, such as cConnection, bReceive, driverType, DATA_VALUE_OFFSET
 * and the request codes, are inherited; this class only adds the cached capability values and the
 * methods that read or forward them.
 */
public class $DatabaseMetaData extends $Base implements DatabaseMetaData {

    /**
     * Capability flags filled once by GetData from fixed reply positions 0 to 2, 14 to 40 and 45
     * to 46. Each is true only when that value's first byte is '1', and each stays false if
     * GetData stops before reaching it.
     */
    private boolean ballProceduresAreCallable;
    private boolean ballTablesAreSelectable;
    private boolean bsupportsTransactions;
    private boolean bisCatalogAtStart;
    private boolean bsupportsExpressionsInOrderBy;
    private boolean bsupportsOrderByUnRelated;
    private boolean bsupportsGroupByUnRelated;
    private boolean bsupportsGroupBy;
    private boolean bsupportsMixedCaseIdentifiers;
    private boolean bstoresUpperCaseIdentifiers;
    private boolean bstoresLowerCaseIdentifiers;
    private boolean bstoresMixedCaseIdentifiers;
    private boolean bsupportsMixedCaseQuotedIdentifiers;
    private boolean bstoresUpperCaseQuotedIdentifiers;
    private boolean bstoresLowerCaseQuotedIdentifiers;
    private boolean bstoresMixedCaseQuotedIdentifiers;
    private boolean bsupportsCatalogsInDataManipulation;
    private boolean bsupportsCatalogsInIndexDefinitions;
    private boolean bsupportsCatalogsInPrivilegeDefinitions;
    private boolean bsupportsCatalogsInProcedureCalls;
    private boolean bsupportsCatalogsInTableDefinitions;
    private boolean bsupportsSchemasInDataManipulation;
    private boolean bsupportsSchemasInIndexDefinitions;
    private boolean bsupportsSchemasInPrivilegeDefinitions;
    private boolean bsupportsSchemasInProcedureCalls;
    private boolean bsupportsSchemasInTableDefinitions;
    private boolean bsupportsOpenCursorsAcrossCommit;
    private boolean bsupportsOpenCursorsAcrossRollback;
    private boolean bsupportsOpenStatementsAcrossCommit;
    private boolean bsupportsOpenStatementsAcrossRollback;
    private boolean bsupportsPositionedUpdate;
    private boolean bsupportsPositionedDelete;

    /**
     * Function-name lists from reply positions 41 to 44, kept as the text the server sent; they
     * stay null if loading never reached them.
     */
    private String sNumericFunctions;
    private String sStringFunctions;
    private String sSystemFunctions;
    private String sDateTimeFunctions;

    /**
     * Numeric limits from reply positions 47 to 66, parsed as decimal text, with 0 when a value
     * does not parse. Positions 62 and 63 fill nMaxStatementLength and then nMaxStatements, which
     * is not the order they are declared in here.
     */
    private int nMaxBinaryLiteralLength;
    private int nMaxCharacterLiteralLength;
    private int nMaxCatalogNameLength;
    private int nMaxColumnNameLength;
    private int nMaxColumnsInGroupBy;
    private int nMaxColumnsInIndex;
    private int nMaxColumnsInOrderBy;
    private int nMaxColumnsInSelect;
    private int nMaxColumnsInTable;
    private int nMaxConnections;
    private int nMaxCursorNameLength;
    private int nMaxIndexLength;
    private int nMaxProcedureNameLength;
    private int nMaxRowSize;
    private int nMaxSchemaNameLength;
    private int nMaxStatements;
    private int nMaxStatementLength;
    private int nMaxTableNameLength;
    private int nMaxTablesInSelect;
    private int nMaxUserNameLength;
    /**
     * Taken from position 13 as a single digit character, not through the decimal parse that the
     * limits use.
     */
    private int ngetDefaultTransactionIsolation;

    /**
     * Names and terms from reply positions 3 to 11, turned into text by new String(byte[]) with
     * the platform default charset.
     */
    private String sCatalogSeparator;
    private String sCatalogTerm;
    private String sDatabaseProductName;
    private String sDatabaseProductVersion;
    private String sExtraNameCharacters;
    private String sProcedureTerm;
    private String sSchemaTerm;
    private String sSearchStringEscape;
    private String sSQLKeywords;


    /**
     * Builds the object and loads the capability block at once, so every cached getter later reads
     * fields only. A SQLException from GetData is caught here and construction still succeeds; any
     * field not reached by then keeps its Java default of false, null or 0.
     */
    public $DatabaseMetaData($Connection conn) {

        // cConnection has to be set before GetData runs, because GetData sends its request through
        // it, and every later catalog query also creates its statement from it.
        cConnection = conn;
        nStatementId = -1;
        nObjectType  = TYPE_DATABASE_METADATA;
        try {
            GetData();
        } catch (SQLException e) {
        }

    }

    /**
     * Decodes a flag from its first byte alone: {'1'} and {'1','0'} both give true, while null, an
     * empty array, {'0'} or the text "true" all give false.
     */
    private boolean Bool(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        if (bytes.length == 0) {
            return false;
        }
        return (bytes[0] == (byte)'1');
    }

    /**
     * Makes the one round trip that fills the cached fields. Entries must be read strictly in
     * sequence, because the start of each one is worked out from the lengths of all the entries
     * before it, so nValues has to match the number of entries the reply holds.
     */
    private void GetData() throws SQLException {

        // DBMETA_DATA asks for the whole capability block. The reply is then read from bReceive
        // starting at offset 0.
        cConnection.ToServer(this, DBMETA_DATA, null, null, null);

        // nOffset always points at the length prefix of the next entry to read.
        int nOffset = 0;

        // the server answers with 67 length-prefixed values in a fixed order
        int nValues = 67;
        byte[] value;
        int nVal;

        // One pass per entry. The if chain below maps each index to at most one field, and an
        // index with no matching test, such as 12, is read only so the offset can move past it.
        for (int i = 0; i < nValues; i++) {

            // Unbundle pulls this entry's value out of bReceive, starting at the current prefix.
            value = Unbundle(bReceive, nOffset);
            // Moves past both the prefix and the payload. The length is read again from the prefix
            // with BytesToInt, so an entry whose prefix holds 3 moves nOffset forward by
            // DATA_VALUE_OFFSET + 3.
            nOffset += DATA_VALUE_OFFSET + BytesToInt(bReceive, nOffset);

            // Boolean positions go through Bool. String positions keep the bytes as text, so a
            // zero-length value becomes "" rather than null.
            if (i == 0) ballProceduresAreCallable = Bool(value);
            if (i == 1) ballTablesAreSelectable = Bool(value);
            if (i == 2) bsupportsTransactions = Bool(value);
            if (i == 3) sCatalogSeparator = new String(value);
            if (i == 4) sCatalogTerm = new String(value);
            if (i == 5) sDatabaseProductName = new String(value);
            if (i == 6) sDatabaseProductVersion = new String(value);
            if (i == 7) sExtraNameCharacters = new String(value);
            if (i == 8) sProcedureTerm = new String(value);
            if (i == 9) sSchemaTerm = new String(value);
            if (i == 10) sSearchStringEscape = new String(value);
            if (i == 11) sSQLKeywords = new String(value);
            // The level is the first byte minus the code of '0' (48). A reply of "2" gives 2 and
            // "8" gives 8, which match Connection.TRANSACTION_READ_COMMITTED and
            // TRANSACTION_SERIALIZABLE when the server sends one of those digits.
            if (i == 13) ngetDefaultTransactionIsolation = value[0] - 48;
            if (i == 14) bisCatalogAtStart = Bool(value);
            if (i == 15) bsupportsExpressionsInOrderBy = Bool(value);
            if (i == 16) bsupportsOrderByUnRelated = Bool(value);
            if (i == 17) bsupportsGroupByUnRelated = Bool(value);
            if (i == 18) bsupportsGroupBy = Bool(value);
            if (i == 19) bsupportsMixedCaseIdentifiers = Bool(value);
            if (i == 20) bstoresUpperCaseIdentifiers = Bool(value);
            if (i == 21) bstoresLowerCaseIdentifiers = Bool(value);
            if (i == 22) bstoresMixedCaseIdentifiers = Bool(value);
            if (i == 23) bsupportsMixedCaseQuotedIdentifiers = Bool(value);
            if (i == 24) bstoresUpperCaseQuotedIdentifiers = Bool(value);
            if (i == 25) bstoresLowerCaseQuotedIdentifiers = Bool(value);
            if (i == 26) bstoresMixedCaseQuotedIdentifiers = Bool(value);
            if (i == 27) bsupportsCatalogsInDataManipulation = Bool(value);
            if (i == 28) bsupportsCatalogsInIndexDefinitions = Bool(value);
            if (i == 29) bsupportsCatalogsInPrivilegeDefinitions = Bool(value);
            if (i == 30) bsupportsCatalogsInProcedureCalls = Bool(value);
            if (i == 31) bsupportsCatalogsInTableDefinitions = Bool(value);
            if (i == 32) bsupportsSchemasInDataManipulation = Bool(value);
            if (i == 33) bsupportsSchemasInIndexDefinitions = Bool(value);
            if (i == 34) bsupportsSchemasInPrivilegeDefinitions = Bool(value);
            if (i == 35) bsupportsSchemasInProcedureCalls = Bool(value);
            if (i == 36) bsupportsSchemasInTableDefinitions = Bool(value);
            if (i == 37) bsupportsOpenCursorsAcrossCommit = Bool(value);
            if (i == 38) bsupportsOpenCursorsAcrossRollback = Bool(value);
            if (i == 39) bsupportsOpenStatementsAcrossCommit = Bool(value);
            if (i == 40) bsupportsOpenStatementsAcrossRollback = Bool(value);
            if (i == 41) sNumericFunctions = new String(value);
            if (i == 42) sStringFunctions = new String(value);
            if (i == 43) sSystemFunctions = new String(value);
            if (i == 44) sDateTimeFunctions = new String(value);
            if (i == 45) bsupportsPositionedUpdate = Bool(value);
            if (i == 46) bsupportsPositionedDelete = Bool(value);

            // Reset on each pass. Only positions 47 to 66 parse a number, and a failed parse there
            // leaves 0 as well.
            nVal = 0;
            if (i >= 47 && i <= 66) {
                try {
                    // Decimal text such as "255" gives 255. Text such as "", "-" or "none" throws
                    // NumberFormatException and gives 0, which JDBC treats as no known limit.
                    nVal = (new Integer(new String(value))).intValue();
                } catch (NumberFormatException e) {
                    nVal = 0;
                }
            }

            // Each limit position is copied to exactly one field.
            if (i == 47) nMaxBinaryLiteralLength = nVal;
            if (i == 48) nMaxCharacterLiteralLength = nVal;
            if (i == 49) nMaxCatalogNameLength = nVal;
            if (i == 50) nMaxColumnNameLength = nVal;
            if (i == 51) nMaxColumnsInGroupBy = nVal;
            if (i == 52) nMaxColumnsInIndex = nVal;
            if (i == 53) nMaxColumnsInOrderBy = nVal;
            if (i == 54) nMaxColumnsInSelect = nVal;
            if (i == 55) nMaxColumnsInTable = nVal;
            if (i == 56) nMaxConnections =nVal;
            if (i == 57) nMaxCursorNameLength = nVal;
            if (i == 58) nMaxIndexLength = nVal;
            if (i == 59) nMaxProcedureNameLength = nVal;
            if (i == 60) nMaxRowSize = nVal;
            if (i == 61) nMaxSchemaNameLength = nVal;
            if (i == 62) nMaxStatementLength = nVal;
            if (i == 63) nMaxStatements = nVal;
            if (i == 64) nMaxTableNameLength = nVal;
            if (i == 65) nMaxTablesInSelect = nVal;
            if (i == 66) nMaxUserNameLength = nVal;
        }

    }

    /**
     * Sends TRACE with the method name. The callers' return values do not depend on any
     * reply. If this throws, the SQLException reaches the caller and no answer is returned.
     */
    private void Trace(String name) throws SQLException {
        // TRACE carries a single argument, the method name, and goes through the three-argument
        // ToServer form rather than the five-argument form GetData uses.
        String[] args = new String[1];
        args[0] = name;
        cConnection.ToServer(this, TRACE, args);
    }

    /**
     * Builds a result set that has the given column names but no rows, for metadata calls this
     * driver type does not forward. It takes a new statement from the connection, sizes the name
     * table with initColNames before filling sColName by index, sets nCols to the same count, and
     * wraps the statement in a $ResultSet.
     */
    private ResultSet notSupportedResultSet(String[] colNames) throws SQLException {

        // The cast relies on createStatement returning this driver's $Statement, whose column
        // fields are then set directly.
        $Statement stmt = (($Statement)cConnection.createStatement());
        stmt.initColNames(colNames.length);
        for (int i = 0; i < colNames.length; i++) {
            stmt.sColName[i] = colNames[i];
        }
        stmt.nCols = colNames.length;
        $ResultSet rs = new $ResultSet(cConnection, stmt);
        rs.setAfterLastRow(); // always empty
        return rs;
    }

    /**
     * Cached getters like this one never contact the server. They return what GetData stored at
     * construction, or the Java default if loading failed.
     */
    public boolean allProceduresAreCallable() throws SQLException {
        return ballProceduresAreCallable;
    }

    public boolean allTablesAreSelectable() throws SQLException {
        return ballTablesAreSelectable;
    }

    /**
     * A constant answer. The capability block has no entry for it, so the server only learns of
     * the call through Trace.
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        Trace("dataDefinitionCausesTransactionCommit");
        return true;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        Trace("dataDefinitionIgnoredInTransactions");
        return true;
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        Trace("doesMaxRowSizeIncludeBlobs");
        return false;
    }

    /**
     * Forwarded to the server as a named meta query. scope and nullable are sent as text, so scope
     * 2 with nullable true becomes "2" and "true" in args[3] and args[4].
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {

        String[] args = new String[5];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        args[3] = (new Integer(scope)).toString();
        args[4] = (new Boolean(nullable)).toString();

        // Each catalog query creates its own statement from the connection and passes this
        // method's name to executeMetaQuery as the query name.
        $Statement sStatement = (($Statement)cConnection.createStatement());

        return sStatement.executeMetaQuery("getBestRowIdentifier", args);
    }

    /**
     * There are no arguments, so null is passed instead of an empty array; getSchemas(),
     * getTableTypes and getTypeInfo do the same.
     */
    public ResultSet getCatalogs() throws SQLException {

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getCatalogs", null);
    }

    /**
     * String getters return null if the constructor's load failed before reaching the matching
     * position.
     */
    public String getCatalogSeparator() throws SQLException {
        return sCatalogSeparator;
    }

    public String getCatalogTerm() throws SQLException {
        return sCatalogTerm;
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {

        // Only driverType 1 forwards privilege queries. Any other value returns an empty result
        // that still carries the standard JDBC column names, so callers can read the column
        // layout.
        if (driverType == 1) {
            String[] args = new String[4];
            args[0] = catalog;
            args[1] = schema;
            args[2] = table;
            args[3] = columnNamePattern;
            $Statement sStatement = (($Statement)cConnection.createStatement());
            return sStatement.executeMetaQuery("getColumnPrivileges", args);
        } else {

            // The eight column names of a column-privilege row, in JDBC order.
            String[] cols = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME",
                "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"
            };
            return notSupportedResultSet(cols);
        }
    }
    
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    
        // Patterns and nulls go into args unchanged, in the same order as the JDBC parameters.
        String[] args = new String[4];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = tableNamePattern;
        args[3] = columnNamePattern;
        
        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getColumns", args);
    }

    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {

        // Six arguments: the parent table's catalog, schema and name, then the same three for the
        // foreign table, in that order.
        String[] args = new String[6];
        args[0] = parentCatalog;
        args[1] = parentSchema;
        args[2] = parentTable;
        args[3] = foreignCatalog;
        args[4] = foreignSchema;
        args[5] = foreignTable;

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getCrossReference", args);
    }

    public String getDatabaseProductName() throws SQLException {
        return sDatabaseProductName;
    }

    public String getDatabaseProductVersion() throws SQLException {
        return sDatabaseProductVersion;
    }

    /**
     * Returns the digit decoded at position 13. If loading failed it is 0, the value of
     * Connection.TRANSACTION_NONE.
     */
    public int getDefaultTransactionIsolation() throws SQLException {
        return ngetDefaultTransactionIsolation;
    }

    /**
     * Read from the connection on every call rather than cached at construction.
     */
    public int getDriverMajorVersion() {
        return cConnection.nMajorVersion;
    }

    public int getDriverMinorVersion() {
        return cConnection.nMinorVersion;
    }

    public String getDriverName() {
        return ("JDataConnect");
    }

    public String getDriverVersion() throws SQLException {
        // Joins the connection's two version numbers with a dot, so major 3 and minor 0 give
        // "3.0".
        return new StringBuffer(String.valueOf(cConnection.nMajorVersion)).append(".").append(cConnection.nMinorVersion).toString();
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {

        String[] args = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;

        $Statement sStatement = (($Statement)cConnection.createStatement());

        return sStatement.executeMetaQuery("getExportedKeys", args);
    }

    public String getExtraNameCharacters() throws SQLException {
        return sExtraNameCharacters;
    }

    public String getIdentifierQuoteString() throws SQLException {
        // Always the single double-quote character, whatever the server block says.
        char[] quote = new char[1];
        quote[0] = '"';
        return new String(quote);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {

        String[] args = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getImportedKeys", args);
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {

        // unique and approximate are sent as "true" or "false" in args[3] and args[4].
        String[] args = new String[5];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        args[3] = (new Boolean(unique)).toString();
        args[4] = (new Boolean(approximate)).toString();

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getIndexInfo", args);
    }

    /**
     * The limit getters all follow one rule: 0 means the server value was missing or was not a
     * decimal number.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        return nMaxBinaryLiteralLength;
    }

    public int getMaxCharLiteralLength() throws SQLException {
        return nMaxCharacterLiteralLength;
    }

    public int getMaxCatalogNameLength() throws SQLException {
        return nMaxCatalogNameLength;
    }

    public int getMaxColumnNameLength() throws SQLException {
        return nMaxColumnNameLength;
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        return nMaxColumnsInGroupBy;
    }

    public int getMaxColumnsInIndex() throws SQLException {
        return nMaxColumnsInIndex;
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        return nMaxColumnsInOrderBy;
    }

    public int getMaxColumnsInSelect() throws SQLException {
        return nMaxColumnsInSelect;
    }

    public int getMaxColumnsInTable() throws SQLException {
        return nMaxColumnsInTable;
    }

    public int getMaxConnections() throws SQLException {
        return nMaxConnections;
    }

    public int getMaxCursorNameLength() throws SQLException {
        return nMaxCursorNameLength;
    }

    public int getMaxIndexLength() throws SQLException {
        return nMaxIndexLength;
    }

    public int getMaxProcedureNameLength() throws SQLException {
        return nMaxProcedureNameLength;
    }

    public int getMaxRowSize() throws SQLException {
        return nMaxRowSize;
    }

    public int getMaxSchemaNameLength() throws SQLException {
        return nMaxSchemaNameLength;
    }

    public int getMaxStatementLength() throws SQLException {
        return nMaxStatementLength;
    }

    public int getMaxStatements() throws SQLException {
        return nMaxStatements;
    }

    public int getMaxTableNameLength() throws SQLException {
        return nMaxTableNameLength;
    }

    public int getMaxTablesInSelect() throws SQLException {
        return nMaxTablesInSelect;
    }

    public int getMaxUserNameLength() throws SQLException {
        return nMaxUserNameLength;
    }

    /**
     * The function lists come from positions 41 to 44; getTimeDateFunctions below returns position
     * 44.
     */
    public String getNumericFunctions() throws SQLException {
        return sNumericFunctions;
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {

        String[] args = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getPrimaryKeys", args);
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {

        String[] args = new String[4];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = procedureNamePattern;
        args[3] = columnNamePattern;

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getProcedureColumns", args);
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {

        String[] args = new String[3];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = procedureNamePattern;

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getProcedures", args);
    }

    public String getProcedureTerm() throws SQLException {
        return sProcedureTerm;
    }

    /**
     * This no-argument form is forwarded to the server, while the two-argument getSchemas further
     * down throws instead.
     */
    public ResultSet getSchemas() throws SQLException {

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getSchemas", null);
    }

    public String getSchemaTerm() throws SQLException {
        return sSchemaTerm;
    }

    public String getSearchStringEscape() throws SQLException {
        return sSearchStringEscape;
    }

    public String getSQLKeywords() throws SQLException {
        return sSQLKeywords;
    }

    public String getStringFunctions() throws SQLException {
        return sStringFunctions;
    }

    public String getSystemFunctions() throws SQLException {
        return sSystemFunctions;
    }

    public ResultSet getTablePrivileges(String catalog, String schema, String table) throws SQLException {

        // Uses the same driverType gate as getColumnPrivileges. The fallback lists the seven JDBC
        // columns of a table-privilege row.
        if (driverType == 1) {
            String[] args = new String[3];
            args[0] = catalog;
            args[1] = schema;
            args[2] = table;

            $Statement sStatement = (($Statement)cConnection.createStatement());
            return sStatement.executeMetaQuery("getTablePrivileges", args);

        } else {

            String[] cols = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME",
                "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"
            };
            return notSupportedResultSet(cols);

        }

    }

    /**
     * Folds the types array into one comma-separated string, because args holds only strings.
     * {"TABLE","VIEW"} becomes "TABLE,VIEW" and a one-element array adds no comma. An empty array
     * gives "" while a null array sends null, so empty and null reach the server differently.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        String[] args = new String[4];

        int count;
        String sTypes;

        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = tableNamePattern;

        if (types != null) {
            count = types.length;
            sTypes = "";
            for (int i = 0; i < count; i++) {
                sTypes = new StringBuffer(String.valueOf(sTypes)).append(types[i]).toString();
                // A comma is added only when another element follows, so the string never ends
                // with one.
                if (i < (count - 1)) {
                    sTypes = new StringBuffer(String.valueOf(sTypes)).append(",").toString();
                }
            }
            args[3] = sTypes;
        } else {
            args[3] = null;
        }

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getTables", args);
    }

    public ResultSet getTableTypes() throws SQLException {

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getTableTypes", null);
    }

    public String getTimeDateFunctions() throws SQLException {
        return sDateTimeFunctions;
    }

    public ResultSet getTypeInfo() throws SQLException {

        $Statement sStatement = (($Statement)cConnection.createStatement());
        return sStatement.executeMetaQuery("getTypeInfo", null);
    }

    /**
     * The URL and user name are read straight from the connection's fields on every call.
     */
    public String getURL() throws SQLException {
        return cConnection.sConnectionURL;
    }

    public String getUserName() throws SQLException {
        return cConnection.userName;
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {

        // Uses the same driverType gate. The fallback lists the eight JDBC version-column headers.
        if (driverType == 1) {
        
            String[] args = new String[3];
            args[0] = catalog;
            args[1] = schema;
            args[2] = table;

            $Statement sStatement = (($Statement)cConnection.createStatement());
            return sStatement.executeMetaQuery("getVersionColumns", args);
            
        } else {

            String[] cols = { "SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
                "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS",
                "PSEUDO_COLUMN"
            };
            return notSupportedResultSet(cols);

        }
    }
    
    /**
     * Returns position 14 of the reply.
     */
    public boolean isCatalogAtStart() throws SQLException {
        return bisCatalogAtStart;
    }
    
    /**
     * isReadOnly and the null-sorting answers below are constants too. nullsAreSortedAtStart and
     * nullsAreSortedLow return true, while nullsAreSortedAtEnd and nullsAreSortedHigh return
     * false.
     */
    public boolean isReadOnly() throws SQLException {
        Trace("isReadOnly");
        return false;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        Trace("nullPlusNonNullIsNull");
        return true;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        Trace("nullsAreSortedAtEnd");
        return false;
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        Trace("nullsAreSortedAtStart");
        return true;
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        Trace("nullsAreSortedHigh");
        return false;
    }

    public boolean nullsAreSortedLow() throws SQLException {
        Trace("nullsAreSortedLow");
        return true;
    }
    
    /**
     * The identifier-case answers come from positions 20 to 26 of the reply.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return bstoresLowerCaseIdentifiers;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return bstoresLowerCaseQuotedIdentifiers;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return bstoresMixedCaseIdentifiers;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return bstoresMixedCaseQuotedIdentifiers;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return bstoresUpperCaseIdentifiers;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return bstoresUpperCaseQuotedIdentifiers;
    }

    /**
     * The fixed true answers that follow share one pattern: a TRACE round trip, then a constant. A
     * failing connection therefore makes even these simple checks throw.
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        Trace("supportsAlterTableWithAddColumn");
        return true;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        Trace("supportsAlterTableWithDropColumn");
        return true;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        Trace("supportsANSI92EntryLevelSQL");
        return true;
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        Trace("supportsANSI92FullSQL");
        return true;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        Trace("supportsANSI92IntermediateSQL");
        return true;
    }

    /**
     * Catalog-usage flags come from positions 27 to 31.
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return bsupportsCatalogsInDataManipulation;
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return bsupportsCatalogsInIndexDefinitions;
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return bsupportsCatalogsInPrivilegeDefinitions;
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return bsupportsCatalogsInProcedureCalls;
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return bsupportsCatalogsInTableDefinitions;
    }

    public boolean supportsColumnAliasing() throws SQLException {
        Trace("supportsColumnAliasing");
        return true;
    }

    public boolean supportsConvert() throws SQLException {
        Trace("supportsConvert");
        return true;
    }

    /**
     * The type pair is not examined; every conversion is reported as supported.
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        Trace("supportsConvert");
        return true;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        Trace("supportsCoreSQLGrammar");
        return true;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        Trace("supportsCorrelatedSubqueries");
        return true;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        Trace("supportsDataDefinitionAndDataManipulationTransactions");
        return true;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        Trace("supportsDataManipulationTransactionsOnl");
        return true;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        Trace("supportsDifferentTableCorrelationNames");
        return true;
    }

    /**
     * Returns position 15. Group-by comes from 18, unrelated group-by from 17, and unrelated
     * order-by from 16.
     */
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return bsupportsExpressionsInOrderBy;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        Trace("supportsExtendedSQLGrammar");
        return true;
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        Trace("supportsFullOuterJoins");
        return true;
    }

    public boolean supportsGroupBy() throws SQLException {
        return bsupportsGroupBy;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        Trace("supportsGroupByBeyondSelect");
        return true;
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        return bsupportsGroupByUnRelated;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        Trace("supportsIntegrityEnhancementFacility");
        return true;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        Trace("supportsLikeEscapeClause");
        return true;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        Trace("supportsLimitedOuterJoins");
        return true;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        Trace("supportsMinimumSQLGramma");
        return true;
    }

    /**
     * Mixed-case support comes from position 19 for plain identifiers and from position 23 for
     * quoted ones.
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return bsupportsMixedCaseIdentifiers;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return bsupportsMixedCaseQuotedIdentifiers;
    }

    /**
     * One of the few traced answers that returns false.
     */
    public boolean supportsMultipleResultSets() throws SQLException {
        Trace("supportsMultipleResultSets");
        return false;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        Trace("supportsMultipleTransactions");
        return true;
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        Trace("supportsNonNullableColumns");
        return true;
    }

    /**
     * The cursor and statement survival flags come from positions 37 to 40.
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return bsupportsOpenCursorsAcrossCommit;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return bsupportsOpenCursorsAcrossRollback;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return bsupportsOpenStatementsAcrossCommit;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return bsupportsOpenStatementsAcrossRollback;
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        return bsupportsOrderByUnRelated;
    }

    public boolean supportsOuterJoins() throws SQLException {
        Trace("supportsOuterJoins");
        return true;
    }

    /**
     * Positioned delete comes from position 46 and positioned update from position 45.
     */
    public boolean supportsPositionedDelete() throws SQLException {
        return bsupportsPositionedDelete;
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        return bsupportsPositionedUpdate;
    }

    /**
     * Schema-usage flags come from positions 32 to 36.
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return bsupportsSchemasInDataManipulation;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return bsupportsSchemasInIndexDefinitions;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return bsupportsSchemasInPrivilegeDefinitions;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return bsupportsSchemasInProcedureCalls;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return bsupportsSchemasInTableDefinitions;
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        Trace("supportsSelectForUpdate");
        return true;
    }

    public boolean supportsStoredProcedures() throws SQLException {
        Trace("supportsStoredProcedures");
        return true;
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        Trace("supportsSubqueriesInComparison");
        return true;
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        Trace("supportsSubqueriesInExists");
        return true;
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        Trace("supportsSubqueriesInIns");
        return true;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        Trace("supportsSubqueriesInQuantifieds");
        return true;
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        Trace("supportsTableCorrelationNames");
        return true;
    }

    /**
     * level is not examined; every isolation level is reported as supported.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        Trace("supportsTransactionIsolationLevel");
        return true;
    }

    /**
     * Returns position 2 of the reply.
     */
    public boolean supportsTransactions() throws SQLException {
        return bsupportsTransactions;
    }

    public boolean supportsUnion() throws SQLException {
        Trace("supportsUnion");
        return true;
    }

    public boolean supportsUnionAll() throws SQLException {
        Trace("supportsUnionAll");
        return true;
    }

    /**
     * Both local-file answers are a constant false, returned after the trace.
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        Trace("usesLocalFilePerTable");
        return false;
    }

    public boolean usesLocalFiles() throws SQLException {
        Trace("usesLocalFiles");
        return false;
    }

    /**
     * Every method from here to the end throws SQLException("Not Supported"), except
     * getConnection.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean deletesAreDetected(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLException("Not Supported");
    }

    /**
     * Returns the $Connection passed to the constructor, which is the same object every forwarded
     * query uses.
     */
    public Connection getConnection() throws SQLException {
        return cConnection;
    }

    public int getDatabaseMajorVersion() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public int getJDBCMajorVersion() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public int getSQLStateType() throws SQLException {
        throw new SQLException("Not Supported");
    }

    /**
     * Unlike the no-argument getSchemas, this catalog-filtered form is not forwarded.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    /**
     * Throws rather than answering false, so wrapper checks on this object have to catch
     * SQLException.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsBatchUpdates() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw new SQLException("Not Supported");
    }

    /**
     * The arguments are never examined; the method throws for any type and concurrency pair.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsSavepoints() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new SQLException("Not Supported");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("Not Supported");
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        throw new SQLException("Not Supported");
    }

}
