/*
 * Works a $BoundParams through its fields. It checks how setters and addParam combine into each
 * entry's direction, data type and value, and how many entries packing needs. It also checks how
 * packParams lays out control, value and end entries and treats a parameter left unset.
 */
package JData1_2.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** The rules of $BoundParams that prepared and callable statements rest on. */
class BoundParamsTest
{
	@Test
	void directionFollowsTheOrderOfSettingAndRegistering() throws Exception
	{
		$BoundParams b = new $BoundParams();
		b.setInt(1, 5);
		b.addParam(1, Types.BIGINT, false, new byte[0], true);
		// Setting and then registering gives direction 2, while the data type stays the setter's
		// INTEGER, not the registered BIGINT.
		assertEquals(2, b.param[0].nIOType);
		assertEquals(Types.INTEGER, b.param[0].nDataType);
		assertEquals("5", new String(b.param[0].bValue));

		b.addParam(2, Types.DECIMAL, false, new byte[0], true);
		// Registered alone the direction is 1; the later setString raises it to 2 and replaces
		// DECIMAL with CHAR, so the setter's type wins in either order.
		assertEquals(1, b.param[1].nIOType);
		b.setString(2, "x", null);
		assertEquals(2, b.param[1].nIOType);
		assertEquals(Types.CHAR, b.param[1].nDataType);
		assertEquals(4 + 2, b.getPackLength());
		assertThrows(SQLException.class, () -> b.setInt(1026, 1));
	}

	@Test
	void packsControlValueAndEndEntries() throws Exception
	{
		$BoundParams b = new $BoundParams();
		b.setString(1, "A", "Unicode");
		b.setNull(2, Types.DATE);
		byte[][] out = new byte[b.getPackLength()][];
		b.packParams(out, 0, false);
		assertArrayEquals(new byte[] {0, 1, (byte) 0xFF, (byte) 0xF8, 0, 0}, out[0]);
		assertArrayEquals(new byte[] {0x41, 0}, out[1]);
		assertArrayEquals(new byte[] {0, 2, 0, 91, 0, 1}, out[2]);
		assertEquals(99, out[4][4]);
		// The two trailing entries are one and the same array object.
		assertSame(out[4], out[5]);

		$BoundParams gap = new $BoundParams();
		gap.setInt(2, 1);
		// Parameter 1 is never set, so packing without skipping fails; with skipping, the first
		// entry's second byte is 2, the byte that held each parameter's number in out[0] and
		// out[2] above.
		assertThrows(SQLException.class, () -> gap.packParams(new byte[gap.getPackLength()][], 0, false));
		byte[][] skipped = new byte[gap.getPackLength()][];
		gap.packParams(skipped, 0, true);
		assertEquals(2, skipped[0][1]);
	}
}
