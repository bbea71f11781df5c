/*
 * Inserts three rows into items.products before each test, all prefixed with a per-instance tag,
 * and deletes them afterwards. Each test then checks the lookups of Db, DbProducts and DbOrders
 * against those rows. names() filters out rows that lack the tag, so other data in the table does
 * not affect the assertions. Each test opens the static connection of the class it checks and
 * closes it in finally.
 */
package org.talvetro.myzone.database;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Looks up the item catalog items.products with rows of its own. */
public class CatalogTest {

	/**
	 * The prefix goes on name, department and manager, so lookups by any of them match only this
	 * instance's rows. Price stays unprefixed.
	 */
	final String tag = "T" + System.nanoTime();
	Connection connection;

	@Before
	public void insertRows() throws Exception {
		connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/myzone", "root", "<db-password>");
		insert("Pen", "Office", "Grace", 5);
		insert("Pencil", "Office", "Alan", 2);
		insert("Desk", "Furniture", "Grace", 150);
	}

	void insert(String name, String dept, String manager, int price) throws SQLException {
		// Placeholders are positional, so the table's column order must be name, department,
		// manager, price.
		PreparedStatement ps = connection.prepareStatement("insert into items.products values(?,?,?,?)");
		ps.setString(1, tag + name);
		ps.setString(2, tag + dept);
		ps.setString(3, tag + manager);
		ps.setInt(4, price);
		ps.executeUpdate();
		ps.close();
	}

	@After
	public void deleteRows() throws Exception {
		// All three inserted names start with the tag, so this prefix match removes exactly this
		// test's rows.
		connection.createStatement().executeUpdate("delete from items.products where iname like '" + tag + "%'");
		connection.close();
	}

	/** The names of this test's rows among those found. */
	Set<String> names(ResultSet rs) throws SQLException {
		// Values are compared by content, so Set.of(...) equals this set whatever order the rows
		// came back in.
		Set<String> names = new TreeSet<>();
		while (rs.next())
			if (rs.getString("iname").startsWith(tag))
				names.add(rs.getString("iname").substring(tag.length()));
		return names;
	}

	@Test
	public void dbListsAndCountsAllItems() throws Exception {
		Db.CreateConnection();
		try {
			assertEquals(Set.of("Desk", "Pen", "Pencil"), names(Db.getAllRecords()));
			int count = Db.getTotalRecordsCount();
			// Deletes Desk through this test's own connection between the two counts, so the
			// second count is expected to be exactly one lower.
			connection.createStatement().executeUpdate("delete from items.products where iname = '" + tag + "Desk'");
			assertEquals(count - 1, Db.getTotalRecordsCount());
		} finally {
			Db.close();
		}
	}

	@Test
	public void dbProductsLooksUpByPriceDeptManagerAndName() throws Exception {
		DbProducts.CreateConnection();
		try {
			// Range 3 to 150 keeps Pen (5) and Desk (150) and drops Pencil (2), so both bounds are
			// expected to be inclusive.
			assertEquals(Set.of("Desk", "Pen"), names(DbProducts.getAllRecords(3, 150)));
			assertEquals(Set.of("Desk"), names(DbProducts.getAllRecords(tag + "Furniture")));
			assertEquals(Set.of("Pencil"), names(DbProducts.getAllRecordsDeptManager(tag + "Alan")));
			// The prefix tag+"Pen" matches both Pen and Pencil, so the name lookup is expected to
			// match on the start of the name.
			assertEquals(Set.of("Pen", "Pencil"), names(DbProducts.getAllRecordsByName(tag + "Pen")));
		} finally {
			DbProducts.close();
		}
	}

	@Test
	public void dbOrdersLooksUpByPriceDeptAndName() throws Exception {
		DbOrders.CreateConnection();
		try {
			assertEquals(Set.of("Desk", "Pen"), names(DbOrders.getAllRecords(3, 150)));
			// Office covers Pen and Pencil, while Desk is in Furniture.
			assertEquals(Set.of("Pen", "Pencil"), names(DbOrders.getAllRecords(tag + "Office")));
			assertEquals(Set.of("Desk"), names(DbOrders.getAllRecordsByName(tag + "Desk")));
		} finally {
			DbOrders.close();
		}
	}
}
