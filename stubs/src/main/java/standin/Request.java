package standin;

/**
 * Part of the stand-in server (see StandIn): one request as the driver packs it, a 26-byte
 * header and then the arguments, each a 4-byte length, the bytes and a 0 byte.
 */
class Request
{
	final int connectionId;
	final int objectId;
	final int statementId;
	final int objectType;
	final int method;
	final byte[][] args;

	Request(byte[] b)
	{
		int n = Wire.getInt(b, 4);
		connectionId = Wire.getInt(b, 8);
		objectId = Wire.getInt(b, 12);
		statementId = Wire.getInt(b, 16);
		objectType = b[20];
		method = b[21] & 0xFF;
		args = new byte[n][];
		int at = 26;
		for (int i = 0; i < n; i++) {
			int len = Wire.getInt(b, at);
			at += 4;
			args[i] = new byte[len];
			System.arraycopy(b, at, args[i], 0, len);
			at += len + 1;
		}
	}

	/** Argument i as text in the platform charset, as the driver's getBytes() made it. */
	String text(int i)
	{
		return new String(args[i]);
	}

	int number(int i)
	{
		return Integer.parseInt(text(i).trim());
	}
}
