package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server (see StandIn): one driver connection, kept under the id its connect
 * reply handed out, with its HSQLDB connection and the driver's statements by statement id.
 */
class Session
{
	final StandIn server;
	final int id;
	final Connection db;
	final boolean unicode;
	final Map<Integer, Stmt> stmts = new ConcurrentHashMap<>();

	/** A driver statement: the HSQLDB statement behind it and its current result. */
	static class Stmt
	{
		volatile Statement st;
		boolean prepared;
		List<Param> params = new ArrayList<>();
		ResultSet rs;
		String cursorName;
	}

	/**
	 * Connect: version, client class, database name, user, password, unpooled flag, flags, and a
	 * last value that is passed over.
	 */
	Session(StandIn server, int id, Request r) throws SQLException
	{
		this.server = server;
		this.id = id;
		String database = r.text(2);
		String url = server.jdbcUrl.replace("{db}", database);
		db = DriverManager.getConnection(url, r.text(3), r.text(4));
		unicode = r.text(6).startsWith("1");
	}

	void closeQuietly()
	{
		try {
			db.close();
		} catch (SQLException e) {
		}
	}

	byte[] handle(Request r)
	{
		try {
			byte[] data;
			switch (r.objectType) {
				case 1: data = connection(r); break;
				case 2: data = statement(r); break;
				case 3: data = resultSet(r); break;
				case 4: data = columnAttributes(stmts.get(r.statementId).rs.getMetaData()); break;
				case 5: data = r.method == 1 ? capabilities() : new byte[0]; break;
				default: throw new SQLException("Unknown object type " + r.objectType);
			}
			return Wire.reply(id, false, true, data);
		} catch (InvocationTargetException e) {
			return Wire.error(id, e.getCause());
		} catch (Exception e) {
			return Wire.error(id, e);
		}
	}

	private byte[] connection(Request r) throws SQLException
	{
		Wire.Bundles out = new Wire.Bundles();
		switch (r.method) {
			case 2: db.setAutoCommit(r.text(0).equals("1")); break;
			case 3: db.commit(); break;
			case 4: db.rollback(); break;
			case 5: db.setTransactionIsolation(r.args[0][0]); break;
			case 6: db.setReadOnly(r.text(0).equals("1")); break;
			case 7: out.text(db.getCatalog()); break;
			case 8: out.text(db.nativeSQL(r.text(0))); break;
			case 9:
			case 10:
				server.sessions.remove(id);
				db.close();
				break;
			case 11: db.setCatalog(r.text(0)); break;
			case 98: break;
			default: throw new SQLException("Unknown connection method " + r.method);
		}
		return out.toBytes();
	}

	private Stmt stmt(int statementId)
	{
		return stmts.computeIfAbsent(statementId, k -> new Stmt());
	}

	private byte[] statement(Request r) throws Exception
	{
		Stmt s = stmt(r.statementId);
		switch (r.method) {
			case 1: return r.args.length > 10 ? metadataCall(s, r) : execute(s, r);
			case 2:
				stmts.remove(r.statementId);
				if (s.st != null)
					s.st.close();
				return new byte[0];
			case 3:
				s.st = db.prepareStatement(sql(r.args[2]), resultSetType(r.number(0), r.number(1)), concurrency(r.number(1)));
				s.prepared = true;
				return new byte[0];
			case 11:
				s.st = db.prepareCall(sql(r.args[2]), resultSetType(r.number(0), r.number(1)), concurrency(r.number(1)));
				s.prepared = true;
				return new byte[0];
			case 4:
				return s.prepared ? executePrepared(s, r) : metadataCall(s, r);
			case 5: return outputParameters(s);
			case 9: return moreResults(s);
			case 97:
				if (s.st != null)
					s.st.cancel();
				return new byte[0];
			default: throw new SQLException("Unknown statement method " + r.method);
		}
	}

	/**
	 * A catalog call (code 4 on a statement that was not prepared, or with driverType 1 code 1
	 * with arguments after the slots): the DatabaseMetaData method named in slot 9, its arguments
	 * from slot 10 (the text null is a null, types split at commas).
	 */
	private byte[] metadataCall(Stmt s, Request r) throws Exception
	{
		String name = new String(r.args[9]);
		int n = r.args.length - 10;
		Method call = null;
		for (Method m : DatabaseMetaData.class.getMethods())
			if (m.getName().equals(name) && (m.getParameterCount() == n || (call == null && m.getParameterCount() == 0)))
				call = m;
		if (call == null)
			throw new SQLException("Unknown metadata call " + name);
		Class<?>[] types = call.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			String a = r.text(10 + i);
			if (types[i] == int.class)
				args[i] = Integer.valueOf(a);
			else if (types[i] == boolean.class)
				args[i] = Boolean.valueOf(a);
			else if (!a.equals("null"))
				args[i] = types[i] == String[].class ? a.split(",") : a;
		}
		return resultReply(s, (ResultSet) call.invoke(db.getMetaData(), args));
	}

	/** Binds the parameters after the ten slots, registers the output ones, and executes. */
	private byte[] executePrepared(Stmt s, Request r) throws SQLException
	{
		PreparedStatement ps = (PreparedStatement) s.st;
		applySlots(s, ps, r);
		ps.clearParameters();
		s.params = Param.unpack(r.args, 10);
		for (Param p : s.params) {
			if (p.direction != Param.OUT) {
				if (p.isNull)
					ps.setNull(p.index, jdbcType(p.type));
				else
					ps.setObject(p.index, p.object());
			}
			if (p.direction != Param.IN)
				((CallableStatement) ps).registerOutParameter(p.index, jdbcType(p.type), p.scale);
		}
		return executeReply(s, ps.execute());
	}

	/** The driver's Unicode character type is NVARCHAR to HSQLDB. */
	private static int jdbcType(int type)
	{
		return type == -8 ? Types.NVARCHAR : type;
	}

	/** One bundle per parameter index, in order: the output values, nulls for the others. */
	private byte[] outputParameters(Stmt s) throws SQLException
	{
		Wire.Bundles out = new Wire.Bundles();
		int n = 0;
		for (Param p : s.params)
			n = Math.max(n, p.index);
		for (int i = 1; i <= n; i++) {
			Param p = null;
			for (Param q : s.params)
				if (q.index == i)
					p = q;
			int type = p == null ? Types.NULL : wireType(p.type);
			Object o = p == null || p.direction == Param.IN ? null : ((CallableStatement) s.st).getObject(i);
			out.add(type, o == null ? null : value(o, type));
		}
		return out.toBytes();
	}

	/** A flag byte (1 = a result set follows), then as an execute reply. */
	private byte[] moreResults(Stmt s) throws SQLException
	{
		boolean more = s.st.getMoreResults();
		Wire.Bundles flag = new Wire.Bundles().add(Types.BIT, new byte[] {(byte) (more ? 1 : 0)});
		return flag.raw(executeReply(s, more)).toBytes();
	}

	/** An updatable forward-only result opens scroll-insensitive, since the driver names changed rows by number. */
	private static int resultSetType(int n, int concurrency)
	{
		if ((n == 0 || n == ResultSet.TYPE_FORWARD_ONLY) && concurrency(concurrency) == ResultSet.CONCUR_UPDATABLE)
			return ResultSet.TYPE_SCROLL_INSENSITIVE;
		return n == 0 ? ResultSet.TYPE_FORWARD_ONLY : n;
	}

	private static int concurrency(int n)
	{
		return n == 0 ? ResultSet.CONCUR_READ_ONLY : n;
	}

	/** SQL text: UTF-16LE on a Unicode connection, else platform bytes. */
	private String sql(byte[] b)
	{
		return unicode ? new String(b, StandardCharsets.UTF_16LE) : new String(b);
	}

	/** Applies the ten statement slots that come with every execute. */
	private void applySlots(Stmt s, Statement st, Request r) throws SQLException
	{
		st.setMaxFieldSize(r.number(0));
		st.setMaxRows(r.number(1));
		st.setQueryTimeout(r.number(2));
		st.setEscapeProcessing(Boolean.parseBoolean(r.text(3)));
		if (r.args[4].length > 0) {
			s.cursorName = r.text(4);
			st.setCursorName(s.cursorName);
		}
		st.setFetchSize(r.number(5));
	}

	private byte[] execute(Stmt s, Request r) throws SQLException
	{
		if (s.st != null)
			s.st.close();
		Statement st = db.createStatement(resultSetType(r.number(6), r.number(7)), concurrency(r.number(7)));
		applySlots(s, st, r);
		s.st = st;
		return executeReply(s, st.execute(sql(r.args[9])));
	}

	/** Update count, or -1 and the result's column count, names and scales. */
	private byte[] executeReply(Stmt s, boolean hasResultSet) throws SQLException
	{
		if (hasResultSet)
			return resultReply(s, s.st.getResultSet());
		s.rs = null;
		return new Wire.Bundles().number(s.st.getUpdateCount()).toBytes();
	}

	private byte[] resultReply(Stmt s, ResultSet rs) throws SQLException
	{
		s.rs = rs;
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		Wire.Bundles out = new Wire.Bundles().number(-1).text(String.valueOf(n));
		for (int i = 1; i <= n; i++) {
			out.text(md.getColumnLabel(i));
			out.text(String.valueOf(md.getScale(i)));
		}
		return out.toBytes();
	}

	/** Result set metadata: 18 values per column, all text, flags 1 or 0 (signed is 0). */
	private static byte[] columnAttributes(ResultSetMetaData md) throws SQLException
	{
		Wire.Bundles out = new Wire.Bundles();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			out.text(md.getColumnLabel(i)).text(md.getCatalogName(i)).text(String.valueOf(md.getColumnDisplaySize(i)))
				.text(String.valueOf(md.getColumnType(i))).text(md.getColumnTypeName(i)).text(String.valueOf(md.getPrecision(i)))
				.text(String.valueOf(md.getScale(i))).text(md.getSchemaName(i)).text(md.getTableName(i))
				.text(flag(md.isAutoIncrement(i))).text(flag(md.isCaseSensitive(i))).text(flag(md.isCurrency(i)))
				.text(flag(md.isDefinitelyWritable(i))).text(String.valueOf(md.isNullable(i))).text(flag(md.isReadOnly(i)))
				.text(flag(md.isSearchable(i))).text(flag(!md.isSigned(i))).text(flag(md.isWritable(i)));
		}
		return out.toBytes();
	}

	private static String flag(boolean b)
	{
		return b ? "1" : "0";
	}

	/** The DatabaseMetaData values in the order $DatabaseMetaData.GetData reads them; 12 is unused. */
	private static final String[] CAPABILITIES = {"allProceduresAreCallable", "allTablesAreSelectable",
		"supportsTransactions", "getCatalogSeparator", "getCatalogTerm", "getDatabaseProductName",
		"getDatabaseProductVersion", "getExtraNameCharacters", "getProcedureTerm", "getSchemaTerm",
		"getSearchStringEscape", "getSQLKeywords", null, "getDefaultTransactionIsolation", "isCatalogAtStart",
		"supportsExpressionsInOrderBy", "supportsOrderByUnrelated", "supportsGroupByUnrelated", "supportsGroupBy",
		"supportsMixedCaseIdentifiers", "storesUpperCaseIdentifiers", "storesLowerCaseIdentifiers",
		"storesMixedCaseIdentifiers", "supportsMixedCaseQuotedIdentifiers", "storesUpperCaseQuotedIdentifiers",
		"storesLowerCaseQuotedIdentifiers", "storesMixedCaseQuotedIdentifiers", "supportsCatalogsInDataManipulation",
		"supportsCatalogsInIndexDefinitions", "supportsCatalogsInPrivilegeDefinitions", "supportsCatalogsInProcedureCalls",
		"supportsCatalogsInTableDefinitions", "supportsSchemasInDataManipulation", "supportsSchemasInIndexDefinitions",
		"supportsSchemasInPrivilegeDefinitions", "supportsSchemasInProcedureCalls", "supportsSchemasInTableDefinitions",
		"supportsOpenCursorsAcrossCommit", "supportsOpenCursorsAcrossRollback", "supportsOpenStatementsAcrossCommit",
		"supportsOpenStatementsAcrossRollback", "getNumericFunctions", "getStringFunctions", "getSystemFunctions",
		"getTimeDateFunctions", "supportsPositionedUpdate", "supportsPositionedDelete", "getMaxBinaryLiteralLength",
		"getMaxCharLiteralLength", "getMaxCatalogNameLength", "getMaxColumnNameLength", "getMaxColumnsInGroupBy",
		"getMaxColumnsInIndex", "getMaxColumnsInOrderBy", "getMaxColumnsInSelect", "getMaxColumnsInTable",
		"getMaxConnections", "getMaxCursorNameLength", "getMaxIndexLength", "getMaxProcedureNameLength",
		"getMaxRowSize", "getMaxSchemaNameLength", "getMaxStatementLength", "getMaxStatements",
		"getMaxTableNameLength", "getMaxTablesInSelect", "getMaxUserNameLength"};

	private byte[] capabilities() throws Exception
	{
		DatabaseMetaData md = db.getMetaData();
		Wire.Bundles out = new Wire.Bundles();
		for (String name : CAPABILITIES) {
			Object o = name == null ? "" : DatabaseMetaData.class.getMethod(name).invoke(md);
			out.text(o instanceof Boolean ? flag((Boolean) o) : String.valueOf(o));
		}
		return out.toBytes();
	}

	private byte[] resultSet(Request r) throws SQLException
	{
		Stmt s = stmts.get(r.statementId);
		switch (r.method) {
			case 1: return fetch(s, r.text(0), r.number(1));
			case 2:
				if (s != null && s.rs != null)
					s.rs.close();
				return new byte[0];
			case 3: return new Wire.Bundles().text(s.cursorName != null ? s.cursorName : "CURSOR" + r.statementId).toBytes();
			case 4:
				s.rs.moveToInsertRow();
				change(s.rs, r);
				s.rs.insertRow();
				s.rs.moveToCurrentRow();
				return new byte[0];
			case 5:
			case 6:
				changeRow(s.rs, r);
				return new byte[0];
			default: throw new SQLException("Unknown result set method " + r.method);
		}
	}

	/** The rows a fetch direction names, at most size of them. */
	private byte[] fetch(Stmt s, String position, int size) throws SQLException
	{
		if (s == null || s.rs == null)
			throw new SQLException("No result set");
		ResultSet rs = s.rs;
		Wire.Bundles out = new Wire.Bundles();
		char direction = position.charAt(0);
		int p = Integer.parseInt(position.substring(2));
		boolean backward = direction == 'P' || (direction == 'A' && p < 0);
		boolean more;
		if (direction == 'A')
			more = rs.absolute(p);
		else
			more = backward ? rs.previous() : rs.next();
		for (int n = 0; more && n < size; n++) {
			row(rs, out);
			if (n + 1 < size)
				more = backward ? rs.previous() : rs.next();
		}
		return out.toBytes();
	}

	/** Updates (method 5) or deletes the row numbered in the first value, then puts the cursor back where the last fetch left it, so a relative fetch goes on from there. */
	private static void changeRow(ResultSet rs, Request r) throws SQLException
	{
		int at = rs.isAfterLast() ? -1 : rs.getRow();
		rs.absolute(r.number(0));
		if (r.method == 5) {
			change(rs, r);
			rs.updateRow();
		}
		else
			rs.deleteRow();
		if (at < 0)
			rs.afterLast();
		else
			rs.absolute(at);
	}

	/** The values of an insert or update buffer, packed as bound parameters (index = column). */
	private static void change(ResultSet rs, Request r) throws SQLException
	{
		for (Param p : Param.unpack(r.args, 1))
			rs.updateObject(p.index, p.object());
	}

	/** One row, a bundle per column, typed as the driver's getters read it. */
	private void row(ResultSet rs, Wire.Bundles out) throws SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			int type = wireType(md.getColumnType(i));
			Object o = rs.getObject(i);
			out.add(type, o == null ? null : value(o, type));
		}
	}

	/** The type code a column travels with: one that fits a byte and that the getters know. */
	int wireType(int t)
	{
		switch (t) {
			case Types.BOOLEAN: return Types.BIT;
			case Types.CHAR: case Types.NCHAR: return unicode ? Types.NVARCHAR : Types.CHAR;
			case Types.VARCHAR: case Types.NVARCHAR: return unicode ? Types.NVARCHAR : Types.VARCHAR;
			case Types.LONGVARCHAR: case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
				return unicode ? Types.NVARCHAR : Types.LONGVARCHAR;
			case Types.BLOB: return Types.LONGVARBINARY;
			case Types.TIME_WITH_TIMEZONE: return Types.TIME;
			case Types.TIMESTAMP_WITH_TIMEZONE: return Types.TIMESTAMP;
			default: return t == (byte) t ? t : Types.VARCHAR;
		}
	}

	/** A value as text (numbers, dates, times, timestamps), raw bytes, or a string. */
	private byte[] value(Object o, int type) throws SQLException
	{
		if (o instanceof Blob)
			return ((Blob) o).getBytes(1, (int) ((Blob) o).length());
		if (o instanceof byte[])
			return (byte[]) o;
		String text;
		if (o instanceof Clob)
			text = ((Clob) o).getSubString(1, (int) ((Clob) o).length());
		else if (o instanceof Boolean)
			text = (Boolean) o ? "1" : "0";
		else if (o instanceof BigDecimal)
			text = ((BigDecimal) o).toPlainString();
		else
			text = o.toString();
		return type == Types.NVARCHAR ? text.getBytes(StandardCharsets.UTF_16LE) : text.getBytes();
	}
}
