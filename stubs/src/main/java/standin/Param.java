package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server (see StandIn): one bound parameter as the driver packs it, a
 * control entry (index, type, direction, null flag, and a scale when it is 7 bytes long) and a
 * value entry.
 */
class Param
{
	static final int IN = 0, OUT = 1, IN_OUT = 2, END = 99;

	final int index;
	final int type;
	final int direction;
	final boolean isNull;
	final int scale;
	/** 7-byte control entries come from driverType 1, whose text is UTF-8. */
	final boolean utf8;
	final byte[] value;

	private Param(byte[] control, byte[] value)
	{
		index = ((control[0] & 0xFF) << 8) | (control[1] & 0xFF);
		type = (short) (((control[2] & 0xFF) << 8) | (control[3] & 0xFF));
		direction = control[4];
		isNull = control[5] == 1;
		utf8 = control.length > 6;
		scale = utf8 ? control[6] : 0;
		this.value = value;
	}

	/** The parameters from argument 'from' up to the end pair. */
	static List<Param> unpack(byte[][] args, int from)
	{
		List<Param> params = new ArrayList<>();
		for (int i = from; i + 1 < args.length && args[i][4] != END; i += 2)
			params.add(new Param(args[i], args[i + 1]));
		return params;
	}

	/** The value as the Java object its type names, null for a null. */
	Object object()
	{
		if (isNull || type == Types.NULL)
			return null;
		String s = utf8 ? new String(value, StandardCharsets.UTF_8) : new String(value);
		switch (type) {
			case Types.BIT: return s.equals("1");
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.valueOf(s.trim());
			case Types.BIGINT: return Long.valueOf(s.trim());
			case Types.DECIMAL: case Types.NUMERIC: return new BigDecimal(s.trim());
			case Types.FLOAT: case Types.REAL: case Types.DOUBLE: return Double.valueOf(s.trim());
			case Types.DATE: return s.indexOf('-') > 0 ? Date.valueOf(s) : new Date(Long.parseLong(s));
			case Types.TIME: return Time.valueOf(s);
			case Types.TIMESTAMP: return Timestamp.valueOf(s);
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return value;
			case -8: return new String(value, StandardCharsets.UTF_16LE);
			default: return s;
		}
	}
}
