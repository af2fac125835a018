/*
 * Takes the connection URL from the first argument, or else uses port 1150, the StandIn server's
 * default port, and the database example.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** Connects to the stand-in server, creates a table, inserts two rows and prints them back. */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Class.forName("JData1_2.sql.$Driver");
		String url = args.length > 0 ? args[0] : "jdbc:JDataConnect://localhost:1150/example:sa:";
		try (Connection c = DriverManager.getConnection(url)) {
			Statement st = c.createStatement();
			st.executeUpdate("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(20))");
			st.executeUpdate("INSERT INTO fruit VALUES (1, 'apple')");
			st.executeUpdate("INSERT INTO fruit VALUES (2, 'pear')");
			ResultSet rs = st.executeQuery("SELECT id, name FROM fruit ORDER BY id");
			while (rs.next())
				System.out.println(rs.getInt("id") + " " + rs.getString("name"));
			rs.close();
			// Dropping the table lets the program run again against the same running server, where
			// the table would otherwise still exist and CREATE TABLE would fail.
			st.executeUpdate("DROP TABLE fruit");
		}
	}
}
