/*
 * Stores and reads the products attached to a customer's order in MySQL, and runs catalogue
 * searches by price, department, department manager and name. A thread must call CreateConnection
 * before any other method, because each reads the connection from this class's own ThreadLocal.
 * Order product rows carry a generated product ID together with orderID and myZoneID.
 * getAllProductList wraps the open, query and close cycle and turns rows into ProductModel
 * objects, and DbOrders calls it once per order.
 */
package org.talvetro.myzone.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.talvetro.myzone.model.ProductModel;

public class DbProducts {
	
	// one of each per request thread, so that concurrent requests keep their own
	private static final ThreadLocal<Connection> connect = new ThreadLocal<>();
	private static final ThreadLocal<PreparedStatement> preparedStatement = new ThreadLocal<>();
	private static final ThreadLocal<ResultSet> resultSet = new ThreadLocal<>();
	private static final ThreadLocal<String> recentId = new ThreadLocal<>();
	
	public static void CreateConnection() throws ClassNotFoundException, SQLException{
		Class.forName("com.mysql.jdbc.Driver");
		connect.set(DriverManager.getConnection("jdbc:mysql://localhost:3306/myzone", "root", "<db-password>"));
	}
	
	public static ResultSet getRecordById(String id, String myzoneID, String orderID) throws SQLException{
		// All three keys must match, so a product ID looked up under the wrong order or customer
		// returns no rows.
		String query = "select * from myzone.products where prodcutID = ? and myZoneID = ? and orderID = ?";
		PreparedStatement ps = connect.get().prepareStatement(query);	
		ps.setString(1, id);
		ps.setString(2, myzoneID);
		ps.setString(3, orderID);
		ResultSet rs =  ps.executeQuery();
		return rs;
	}
	
	/**
	 * Returns the product rows of one order. The result set is not kept in a ThreadLocal, so read
	 * it before close() shuts the connection.
	 */
	public static ResultSet getAllProducts(String orderID, String myzoneID) throws SQLException{
		String query = "select * from myzone.products where orderID = ? and myZoneID = ?";
		PreparedStatement ps = connect.get().prepareStatement(query);	
		ps.setString(1, orderID);
		ps.setString(2, myzoneID);
		ResultSet rs =  ps.executeQuery();
		return rs;
	}
	
	public static void insertProduct(ProductModel pm, String orderID, String myzoneID) throws SQLException{
		Random rand = new Random();		
		// prd is followed by seven digits from 1000000 to 9999999; a draw of 8999999 gives
		// prd9999999. The ID is held per thread for getRecentId.
		recentId.set("prd" + (rand.nextInt(9000000) + 1000000));		
		PreparedStatement ps = connect.get().prepareStatement("insert into myzone.products(prodcutID, productName,"
									+ "cost,trackingID,orderID,myZoneID) values(?,?,?,?,?,?)");
		ps.setString(1, recentId.get());
		ps.setString(2, pm.getProductName());
		ps.setInt(3, pm.getCost());
		ps.setString(4, pm.getTrackingID());
		ps.setString(5, orderID);
		ps.setString(6, myzoneID);
		ps.executeUpdate();
		if(ps != null)
			ps.close();
	}
	
	public static void updateProduct(ProductModel pm, String ProductID) throws SQLException{
		String query = "update myzone.products set productName = ?, cost = ?,"
				+ "trackingID = ? where prodcutID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, pm.getProductName());
		pp.setInt(2, pm.getCost());		
		pp.setString(3, pm.getTrackingID());
		pp.setString(4, ProductID);
		pp.executeUpdate();
		if(pp != null)
			pp.close();
	}
	
	public static void deleteProduct(String productID) throws SQLException{
		// Removes by product ID alone; the order and customer keys are not checked.
		String query = "delete from myzone.products where prodcutID = ?";
		PreparedStatement pp = connect.get().prepareStatement(query);
		pp.setString(1, productID);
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
		// Both bounds are inclusive, and a start price above the end price returns no rows.
		String query = "select * from items.products where price >= ? and price <= ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setInt(1, sPrice);
		ppl.setInt(2, ePrice);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}
	
	public static ResultSet getAllRecords(String deptName) throws SQLException{
		String query = "select * from items.products where dept regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setString(1,deptName);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}
	
	public static ResultSet getAllRecordsDeptManager(String deptManager) throws SQLException{
		// MySQL regexp matches anywhere in deptManager, so a partial name finds every manager
		// containing it.
		String query = "select * from items.products where deptManager regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setString(1,deptManager);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}
	
	public static ResultSet getAllRecordsByName(String pName) throws SQLException{
		// MySQL regexp matches anywhere in iname, so a partial product name finds every match.
		String query = "select * from items.products where iname regexp ?";
		PreparedStatement ppl = connect.get().prepareStatement(query);		
		ppl.setString(1,pName);
		resultSet.set(ppl.executeQuery());
		return resultSet.get();
	}

	/**
	 * Opens a fresh connection for this thread, replacing the one stored here, and closes it again
	 * at the end. This lets DbOrders.getAllOrdersList call it once per order inside its own loop.
	 * An order with no products yields an empty list.
	 */
	public static List<ProductModel> getAllProductList(String orderID, String myzoneID) throws ClassNotFoundException, SQLException {
		List<ProductModel> products = new ArrayList<ProductModel>();
		CreateConnection();
		ResultSet rs = getAllProducts(orderID, myzoneID);
		while(rs.next()){
			// Columns 1 to 4 are read by position into ProductModel, following the table's column
			// order.
			ProductModel prd = new ProductModel(rs.getString(1), rs.getString(2), 
				rs.getInt(3), rs.getString(4));
			products.add(prd);				
		}		
		// Besides the connection, close() also closes any statement or result set this thread left
		// in the ThreadLocals from earlier catalogue searches.
		close();
		return products;
	}
}
