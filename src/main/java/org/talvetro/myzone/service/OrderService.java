/*
 * Services that turn order requests for one customer into JAX-RS responses with Gson JSON bodies,
 * backed by the static DbOrders helper and, for product lists, DbProducts. Every method except
 * updateOrder first calls CustomerService.getCustomerRecord and stops with a 404 body when that
 * response has status 404. Each method then opens the shared DbOrders connection, runs its query
 * and closes it again in finally. SQLException mostly maps to 404, or to 500 in createOrderRecord,
 * and any other exception maps to 500 "Something wrong in DB".
 */
package org.talvetro.myzone.service;

import com.google.gson.Gson;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.talvetro.myzone.database.DbOrders;
import org.talvetro.myzone.database.DbProducts;
import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.model.OrderModel;
import org.talvetro.myzone.model.ProductModel;

public class OrderService {
	
	/**
	 * Inserts an order row for the customer, then reads it back through the id from
	 * DbOrders.getRecentId, so the returned JSON reflects what the database stored; its product
	 * list is always empty.
	 */
	public Response createOrderRecord(String myzoneId) {
		
		String recentId2 = null;
		OrderModel obj = null;
		Gson gson=new Gson();
		List<ProductModel> prdl=new ArrayList<>(); 
		
		try {
			
			// Only a 404 status from the customer lookup stops the method; any other status lets
			// it go on to the insert.
			CustomerService cs = new CustomerService();
			Response csr = cs.getCustomerRecord(myzoneId);
			
		    if(csr.getStatus() == 404) {
		    	ErrorModel em = new ErrorModel(404,"Customer Not Found","Try again with existing customer ID");
				String json1 = gson. toJson(em);
		    	return Response.status(Response.Status.NOT_FOUND).entity(json1).build();
		    }
			
			// The calls must run in this order: the connection must exist before insertRecord, and
			// getRecentId is read right after the insert so it refers to this row.
			DbOrders.CreateConnection();
			DbOrders.insertRecord(myzoneId);
			recentId2=DbOrders.getRecentId();
			ResultSet rs=DbOrders.getOrderID(recentId2,myzoneId);
			
			// If the read-back finds no row, obj stays null and Gson writes the body as the JSON
			// literal null with status 201.
			if(rs.next())
				obj = new OrderModel(rs.getString(1), rs.getString(2),rs.getString(3), rs.getString("orderStatus"),prdl);
			
			DbOrders.close();
		} 
		catch(SQLException e){
			ErrorModel em = new ErrorModel(500,"DB Error",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		catch (Exception e) {
			ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		} finally {
			// The finally block calls close on every exit, including the early 404 return and
			// after the close already done in the try.
			try {
				DbOrders.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String json = gson. toJson(obj);
		// The new order id is passed as the header name, with the fixed text as its value.
		return Response.status(Response.Status.CREATED).header(recentId2,":CustomerID").entity(json).build();
	}

	/**
	 * Deletes only an order found under both orderID and myzoneID; an unmatched pair is turned
	 * into an SQLException with no message, so the 404 body carries a null detail.
	 */
	public Response deleteOrderByID(String orderID,String myzoneID) {
		
		Gson gson = new Gson();
		
		try {
			
			CustomerService cs = new CustomerService();
			Response csr = cs.getCustomerRecord(myzoneID);
			
		    if(csr.getStatus() == 404) {
		    	ErrorModel em = new ErrorModel(404,"Customer Not Found","Try again with existing customer ID");
				String json1 = gson. toJson(em);
		    	return Response.status(Response.Status.NOT_FOUND).entity(json1).build();
		    }
		    
			DbOrders.CreateConnection();
			ResultSet rs=DbOrders.getOrderID(orderID,myzoneID);
			
			if(rs.next())
				DbOrders.deleteRecord(orderID,myzoneID);
			else
				throw new SQLException();
			
			DbOrders.close();
		}
		catch(SQLException e){
			ErrorModel em = new ErrorModel(404,"Order Not Found",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.NOT_FOUND).entity(json).build();
		}
		catch (Exception e) {
			ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		} finally {
			try {
				DbOrders.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return Response.status(Response.Status.NO_CONTENT).header(orderID,": Deleted").build();
	}

	/**
	 * Builds one OrderModel per order row of the customer, each with its products from DbProducts;
	 * returns an empty JSON array with status 200 when the customer has no orders.
	 */
	public Response getAllOrders(String id) {
		
		  Gson gson=new Gson();
		  List<OrderModel> orders = new ArrayList<>();
		  List<ProductModel> prdl=new ArrayList<>(); 
		  
			// The customer check sits outside the try, so an exception it throws is not turned
			// into a 500 response here.
			CustomerService cs=new CustomerService();
			Response csr=cs.getCustomerRecord(id);
			
			if(csr.getStatus() == 404) {
				ErrorModel em = new ErrorModel(404,"Customer Not Found","Try again with existing customer ID");
				String json1 = gson. toJson(em);
		    	return Response.status(Response.Status.NOT_FOUND).entity(json1).build();
		    }
			
			try {
				DbOrders.CreateConnection();
				ResultSet rs=DbOrders.getAllOrders(id);
				
				while (rs.next()){
					// A product query runs for every order row while the order result set is still
					// open.
					prdl=DbProducts.getAllProductList(rs.getString("orderID"),id);
					OrderModel ord = new OrderModel(rs.getString(1), rs.getString(2),rs.getString(3),rs.getString("orderStatus"),prdl);
					orders.add(ord);
				}
				
				DbOrders.close();
			} 
			catch(SQLException e){
				ErrorModel em = new ErrorModel(404,"Data Not Found",e.getMessage());
				String json = gson. toJson(em);
				return Response.status(Response.Status.NOT_FOUND).entity(json).build();
			}
			catch (Exception e) {
				ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
				String json = gson. toJson(em);
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
			} finally {
				try {
					DbOrders.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// The count becomes the header name, e.g. 3 orders give header "3:" with value "Total
			// orders".
			String size=String.valueOf(orders.size())+":";
			String json = gson. toJson(orders);
			return Response.status(Response.Status.OK).header(size,"Total orders").entity(json).build();
	}

	/**
	 * Returns one order with its product list, or 404 when either the customer or the order under
	 * that customer is missing.
	 */
	public Response getSingleOrder(String orderID,String myzoneID) {
		
		Gson gson = new Gson();
		
		OrderModel obj = null;
		
		CustomerService cs=new CustomerService();
		Response csr=cs.getCustomerRecord(myzoneID);
		
		if(csr.getStatus() == 404) {
			ErrorModel em = new ErrorModel(404,"Customer Not Found","Try again with existing customer ID");
			String json1 = gson. toJson(em);
	    	return Response.status(Response.Status.NOT_FOUND).entity(json1).build();
	    }
		
		try {
			
			// The product list is fetched before the DbOrders connection is opened, so it does not
			// depend on that connection.
			List<ProductModel> prdl=DbProducts.getAllProductList(orderID,myzoneID);
			DbOrders.CreateConnection();
			ResultSet rs=DbOrders.getOrderID(orderID,myzoneID);
			
			if(rs.next())
				obj = new OrderModel(rs.getString(1), rs.getString(2),rs.getString(3), rs.getString("orderStatus"),prdl);
			
			// A missing order row is turned into an SQLException so the 404 branch below handles
			// it.
			if(obj == null)
				throw new SQLException();
			
			DbOrders.close();
		}
		catch(SQLException e) {
			ErrorModel em = new ErrorModel(404,"order Not Found",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.NOT_FOUND).entity(json).build();
		}
		catch (Exception e) {
			ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		} finally {
			try {
				DbOrders.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String json = gson. toJson(obj);
		return Response.status(Response.Status.OK).entity(json).build();
	}

	/**
	 * Updates an order only when the orderID and myzoneID pair matches a row; no customer lookup
	 * is made, so a missing customer also ends as 404 "Record Not Found".
	 */
	public Response updateOrder(OrderModel om,String myzoneID,String orderID) {
		
		Gson gson = new Gson();
		
		try {
			DbOrders.CreateConnection();
			ResultSet rs=DbOrders.getOrderID(orderID,myzoneID);
			
			if(rs.next())
				DbOrders.updateRecord(om,orderID,myzoneID);
			else
				throw new SQLException();
			DbOrders.close();
		}
		catch(SQLException e) {
			ErrorModel em = new ErrorModel(404,"Record Not Found",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.NOT_FOUND).entity(json).build();
		}
		catch (Exception e) {
			ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		} finally {
			try {
				DbOrders.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The order id is sent as the header name, with ": Updated" as its value.
		return Response.status(Response.Status.NO_CONTENT).header(orderID,": Updated").build();
	}
}
