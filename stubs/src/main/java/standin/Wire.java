package standin;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;

/**
 * Part of the stand-in server (see StandIn): replies, each a message count (1), a 26-byte header
 * and bundles (4-byte length, type byte, null flag, data).
 */
class Wire
{
	static int getInt(byte[] b, int at)
	{
		return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
	}

	static void putInt(byte[] b, int at, int v)
	{
		b[at] = (byte) (v >> 24);
		b[at + 1] = (byte) (v >> 16);
		b[at + 2] = (byte) (v >> 8);
		b[at + 3] = (byte) v;
	}

	/** A reply message; carriesId marks bytes 12-15 as the new connection id. */
	static byte[] reply(int connectionId, boolean carriesId, boolean ok, byte[] data)
	{
		byte[] b = new byte[4 + 26 + data.length];
		putInt(b, 0, 1);
		putInt(b, 4, 26 + data.length);
		putInt(b, 4 + 12, connectionId);
		b[4 + 20] = (byte) (carriesId ? 1 : 0);
		b[4 + 22] = 1;
		b[4 + 23] = (byte) (ok ? 1 : 0);
		System.arraycopy(data, 0, b, 30, data.length);
		return b;
	}

	/** An error reply whose text carries the SQL state and vendor code where there are some. */
	static byte[] error(int connectionId, Throwable e)
	{
		String text = String.valueOf(e.getMessage());
		if (e instanceof SQLException && ((SQLException) e).getSQLState() != null) {
			SQLException se = (SQLException) e;
			text += " DBState:" + se.getSQLState() + ": DBVendorCode:" + se.getErrorCode() + ":";
		}
		Bundles d = new Bundles();
		d.add(12, text.getBytes());
		return reply(connectionId, false, false, d.toBytes());
	}

	/** A run of bundles. */
	static class Bundles
	{
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bundles add(int type, byte[] data)
		{
			byte[] h = new byte[6];
			putInt(h, 0, data == null ? 0 : data.length);
			h[4] = (byte) type;
			h[5] = (byte) (data == null ? 1 : 0);
			out.write(h, 0, 6);
			if (data != null)
				out.write(data, 0, data.length);
			return this;
		}

		/** Bundles made elsewhere, appended as they are. */
		Bundles raw(byte[] bundles)
		{
			out.write(bundles, 0, bundles.length);
			return this;
		}

		Bundles text(String s)
		{
			return add(12, s == null ? null : s.getBytes());
		}

		Bundles number(int n)
		{
			byte[] b = new byte[4];
			putInt(b, 0, n);
			return add(4, b);
		}

		byte[] toBytes()
		{
			return out.toByteArray();
		}
	}
}
