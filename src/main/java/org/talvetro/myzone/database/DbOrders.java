/*
 * Reads and changes a customer's order rows in MySQL, and also runs product searches on the items
 * catalogue. The calling thread must first call CreateConnection, which fills this class's own
 * connect ThreadLocal, separate from those of Db and DbProducts. getAllOrdersList is the one
 * method that opens and closes its connection itself. For each order it fetches that order's
 * products through DbProducts. insertRecord leaves the generated order ID for getRecentId on the
 * same thread.
 */
package org.talvetro.myzone.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.talvetro.myzone.model.OrderModel;
import org.talvetro.myzone.model.ProductModel;

public class DbOrders {
	
	// one of each per request thread, so that concurrent requests keep their own
	private static final ThreadLocal<Connection> connect = new ThreadLocal<>();
	private static final ThreadLocal<PreparedStatement> preparedStatement = new ThreadLocal<>();
	private static final ThreadLocal<ResultSet> resultSet = new ThreadLocal<>();
	private static final ThreadLocal<String> recentId = new ThreadLocal<>();
	
	public static void CreateConnection() throws ClassNotFoundException, SQLException{
		Class.forName("com.mysql.jdbc.Driver");
		connect.set(DriverManager.getConnection("jdbc:mysql://localhost:3306/myzone", "root", "<db-password>"));
	}
	
	/**
	 * Returns every order row of one customer. The result set is not stored in a ThreadLocal, so
	 * read it before close() shuts the connection.
	 */
	public static ResultSet getAllOrders(String id) throws SQLException{
		String query = "select * from myzone.orders where myzoneID = ?";
		PreparedStatement ps = connect.get().prepareStatement(query);	
		ps.setString(1, id);
		ResultSet rs =  ps.executeQuery();
		return rs;
	}	

	public static void insertRecord(String myzoneId) throws SQLException{
		Random rand = new Random();		
		// Uses the same seven-digit scheme as customer IDs, from 1000000 to 9999999; a draw of 7
		// gives ord1000007.
		recentId.set("ord" + (rand.nextInt(9000000) + 1000000));	
		Date dt = new Date();
		PreparedStatement ps = connect.get().prepareStatement("insert into myzone.orders(orderID, orderCreated, orderShipped,"
									+ "orderStatus, myZoneID) values(?,?,?,?,?)");
		ps.setString(1, recentId.get());
		ps.setString(2, new Timestamp(dt.getTime()).toString());
		// A new order starts with an empty shipped field and the status Order Created;
		// updateRecord later sets both columns.
		ps.setString(3, "");
		ps.setString(4, "Order Created");		
		ps.setString(5, myzoneId);
		ps.executeUpdate();
		if(ps != null)
			ps.close();
	}
	
	public static void updateRecord(OrderModel om, String orderID, String myzoneID) throws SQLException{
		// Matching on both orderID and myzoneID means an order ID paired with another customer's
		// ID changes no row.
		String query = "update myzone.orders set orderShipped = ?, orderStatus = ? where orderID = ? and myzoneID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, om.getOrderShipped());
		pp.setString(2, om.getOrderStatus());		
		pp.setString(3, orderID);
		pp.setString(4, myzoneID);
		pp.executeUpdate();
		if(pp != null)
			pp.close();
	}
	
	public static void deleteRecord(String orderID, String myzoneID) throws SQLException{
		// Uses the same two-key match as updateRecord, so only the given customer's order is
		// removed.
		String query = "delete from myzone.orders where orderID = ? and myzoneID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, orderID);
		pp.setString(2, myzoneID);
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

	public static String getRecentId() {
		return recentId.get();
	}
	
	public static ResultSet getAllRecords(int sPrice, int ePrice) throws SQLException{
		// Both bounds are inclusive: 10 and 50 return products priced from 10 through 50, and a
		// start above the end returns no rows.
		String query = "select * from items.products where price >= ? and price <= ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setInt(1, sPrice);
		ppl.setInt(2, ePrice);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}
	
	public static ResultSet getAllRecords(String deptName) throws SQLException{
		// MySQL regexp matches anywhere in dept, so a short pattern can select several
		// departments.
		String query = "select * from items.products where dept regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setString(1,deptName);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}
	
	/**
	 * When the order does not belong to that customer, the result set is empty rather than null.
	 */
	public static ResultSet getOrderID(String orderID, String myzoneID) throws SQLException{
		String query = "select * from myzone.orders where orderID = ? and myzoneID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, orderID);
		pp.setString(2, myzoneID);		
		return pp.executeQuery();
		
	}
	
	public static ResultSet getAllRecordsByName(String pName) throws SQLException{
		String query = "select * from items.products where iname regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setString(1,pName);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}

	public static List<OrderModel> getAllOrdersList(String myzoneId) throws ClassNotFoundException, SQLException {
		List<OrderModel> orders = new ArrayList<OrderModel>();
		// Opens this class's connection, which the order result set relies on until close() below.
		CreateConnection();
		ResultSet rs = getAllOrders(myzoneId);
		while(rs.next()){
			// DbProducts keeps its own connection and opens and closes it inside this call, so the
			// order rows being iterated here stay open while each order's products load.
			List<ProductModel> prdl = DbProducts.getAllProductList(rs.getString(1), myzoneId);
			// orderID, orderCreated and orderShipped are read by column position and follow the
			// table's column order, while the status is read by name.
			OrderModel ord = new OrderModel(rs.getString(1), rs.getString(2), 
				rs.getString(3), rs.getString("orderStatus"), prdl);
			orders.add(ord);				
		}		
		close();
		return orders;
	}

}
