/*
 * Gives request code static calls that read, add, change and delete customer rows in a MySQL
 * database, plus two queries on the products catalogue. A thread must call CreateConnection first.
 * Every other method takes the thread's connection from the connect ThreadLocal and throws a
 * NullPointerException if none is set. insertRecord creates a random customer ID that the same
 * thread can read back with getRecentId. close() shuts the thread's connection and any statement
 * or result set held in the ThreadLocals.
 */
package org.talvetro.myzone.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Random;

import org.talvetro.myzone.model.CustomerModel;

public class Db {

	// one of each per request thread, so that concurrent requests keep their own
	private static final ThreadLocal<Connection> connect = new ThreadLocal<>();
	private static final ThreadLocal<PreparedStatement> preparedStatement = new ThreadLocal<>();
	private static final ThreadLocal<ResultSet> resultSet = new ThreadLocal<>();
	private static final ThreadLocal<String> recentId = new ThreadLocal<>();
	
	/**
	 * Loads the MySQL driver class and opens a connection for the calling thread only; it must run
	 * before any other method on that thread.
	 */
	public static void CreateConnection() throws ClassNotFoundException, SQLException{
		Class.forName("com.mysql.jdbc.Driver");
		connect.set(DriverManager.getConnection("jdbc:mysql://localhost:3306/myzone", "root", "<db-password>"));
	}
	
	/**
	 * The returned result set is not kept in a ThreadLocal, so the caller must read it before
	 * close() shuts the connection.
	 */
	public static ResultSet getRecordById(String id) throws SQLException{
		String query = "select * from myzone.customer where myZoneID = ?";
		PreparedStatement ps = connect.get().prepareStatement(query);	
		ps.setString(1, id);
		ResultSet rs =  ps.executeQuery();
		return rs;
	}
	
	/**
	 * Stores both the statement and the result set in the ThreadLocals so that close() releases
	 * them; a second call on the same thread replaces the stored pair.
	 */
	public static ResultSet getAllRecords() throws SQLException{
		preparedStatement.set(connect.get().prepareStatement("select * from items.products"));
		resultSet.set(preparedStatement.get().executeQuery());
		return resultSet.get();
	}
	
	public static int getTotalRecordsCount() throws SQLException{
		PreparedStatement ps = connect.get().prepareStatement("select count(*) from items.products");
		ResultSet rs = ps.executeQuery();
		
		// A count(*) query with no grouping returns exactly one row, so this single next() lands
		// on it before column 1 is read.
		rs.next();
		
		int count = rs.getInt(1);
		ps.close();
		rs.close();

		return count;
	}
	
	public static void insertRecord(CustomerModel cm) throws SQLException{
		Random rand = new Random();		
		// nextInt(9000000) + 1000000 spans 1000000 to 9999999, so the ID always has seven digits;
		// a draw of 42 gives cust1000042. The ID is set before the insert so getRecentId can
		// return it afterwards.
		recentId.set("cust" + (rand.nextInt(9000000) + 1000000));	
		Date dt = new Date();
		PreparedStatement ps = connect.get().prepareStatement("insert into myzone.customer(myZoneID, firstName, lastName,"
									+ "phone, email, address, city, state, zipcode, country,creationDate) values(?,?,?,?,?,?,?,?,?,?,?)");
		ps.setString(1, recentId.get());
		ps.setString(2, cm.getFirstName());
		ps.setString(3, cm.getLastName());
		ps.setLong(4, cm.getPhone());
		ps.setString(5, cm.getEmail());
		ps.setString(6, cm.getAddress());
		ps.setString(7, cm.getCity());
		ps.setString(8, cm.getState());
		ps.setString(9, cm.getZipcode());
		ps.setString(10, cm.getCountry());
		// creationDate is bound as the text of a Timestamp, in the form yyyy-mm-dd
		// hh:mm:ss.fffffffff.
		ps.setString(11, new Timestamp(dt.getTime()).toString());
		ps.executeUpdate();
		if(ps != null)
			ps.close();
	}
	
	/**
	 * Overwrites every editable column of the customer row whose myZoneID matches; the ID itself
	 * stays the same, and nothing changes if no row matches.
	 */
	public static void updateCustomerRecord(CustomerModel cm, String myzoneId) throws SQLException{
		String query = "update myzone.customer set firstName = ?, lastName = ?, phone = ?, email = ?,"
				+ " address = ?, city = ?, state = ?, zipcode = ?, country = ? where myZoneID = ?";
		
		PreparedStatement ps = connect.get().prepareStatement(query);
		ps.setString(1, cm.getFirstName());
		ps.setString(2, cm.getLastName());
		ps.setLong(3, cm.getPhone());
		ps.setString(4, cm.getEmail());
		ps.setString(5, cm.getAddress());
		ps.setString(6, cm.getCity());
		ps.setString(7, cm.getState());
		ps.setString(8, cm.getZipcode());
		ps.setString(9, cm.getCountry());
		ps.setString(10, myzoneId);
		ps.executeUpdate();
		if(ps != null)
			ps.close();
	}
	
	public static void deleteRecord(String id) throws SQLException{
		String query = "delete from myzone.customer where myZoneID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, id);
		pp.executeUpdate();
		if(pp != null)
			pp.close();		
	}
	
	public static void close() throws SQLException{
		if(connect.get() != null)
			connect.get().close();
		if(preparedStatement.get() != null)
			preparedStatement.get().close();
		if(resultSet.get() != null)
			resultSet.get().close();		
	}
	
	/**
	 * Returns null on a thread that has not yet called insertRecord.
	 */
	public static String getRecentId() {
		return recentId.get();
	}

	public static ResultSet getRecordByQuery(String colName, Object queryParam) throws SQLException {
		// colName is placed into the SQL text as written, so it must name a column of customer;
		// only queryParam is bound. MySQL regexp matches anywhere in the value, so the pattern an
		// finds both Dan and Dana.
		String query = "select * from myzone.customer where "+colName+" regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setObject(1,queryParam);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}

}
