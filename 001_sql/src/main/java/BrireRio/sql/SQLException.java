/*
 * Exception type that stores only its message and returns it from both getMessage and getSQLState,
 * ignoring any extra constructor arguments.
 */
package BrireRio.sql;

public class SQLException extends Throwable
{
	String sMessage;

	public SQLException(String Message)
	{ sMessage=Message; }

	public SQLException(String Message,String NotUsed,int SameHere)
	{ sMessage=Message; }

	public SQLException(String Message,String NotUsed)
	{ sMessage=Message; }

	public  String getSQLState()
	{ return( sMessage ); }
	
	public  String getMessage()
	{ return( sMessage ); }
}
