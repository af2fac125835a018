/*
 * Declares one accessor through which implementers hand out a Properties object.
 */
package JData1_2.sql;

import java.util.Properties;

public interface $JConnectionProperties
{
	public Properties getProperties();
}
