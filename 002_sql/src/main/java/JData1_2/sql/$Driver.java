package JData1_2.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/** 
*  The JData driver class.
*/
public class $Driver implements java.sql.Driver
{

/**
 * Loading the class registers one instance; registration errors are ignored.
 */
static
{
	try {
		DriverManager.registerDriver(new $Driver());
	} catch (Exception ex) {
	}
}

/**
*  Constructs an instance of the JData Driver class.
*  Registration with DriverManager is done in the static initializer.
*/
public $Driver()throws SQLException
{
}

/**
*  Sets up a new connection with a Url.
*  This is called externally usually via getConnection.
*/
public Connection connect(String sURL, Properties props) throws SQLException
{
	boolean bVer=acceptsURL(sURL);

	// Returning null, not throwing, lets DriverManager try other drivers for this URL.
	if(bVer==false)
		return null;

	$Connection c=new $Connection();

	try
	{
		c.Connect(sURL, props);
	}
	catch (SQLException e)
	{	throw e;	}

	return c;
}

/**
*  Determine whether a URL is valid for this driver.
*	@param String URL.
*  @return boolean true if URL, beginning with <i>JDBC:JDataConnect:</i>,
*  is valid for this driver.
*/
public boolean acceptsURL(String sURL) throws SQLException
{
	// The prefix check is case-insensitive and ignores surrounding whitespace.
	String sUrl=sURL.toUpperCase();
	sUrl=sUrl.trim();
	if(sUrl.startsWith("JDBC:JDATACONNECT"))
		return true;
	else
		return false;
}

/**
*  Get the drivers ability to be JDBC compliant.
* 	@return boolean which is true for this class.
*/
public boolean jdbcCompliant()
{
	return true;
}

/**
*  Return driver major version, taken from a new connection object.
* 	@return int nMajorVersion
*/
public int getMajorVersion()
{
	// Version numbers are read from a fresh, unconnected connection object.
	$Connection c=new $Connection();
	return c.nMajorVersion;
}

/**
*  Return driver minor version, taken from a new connection object.
* 	@return int nMinorVersion
*/
public int getMinorVersion()
{
	$Connection c=new $Connection();
	return c.nMinorVersion;
}

/**
*  Not implemented; returns null.
*/
public DriverPropertyInfo[] getPropertyInfo(String sURL, Properties info) throws SQLException
{
	return null;
}

/**
*  Parent logger; not supported.
*/
public Logger getParentLogger() throws SQLFeatureNotSupportedException
{
	throw new SQLFeatureNotSupportedException();
}
}
