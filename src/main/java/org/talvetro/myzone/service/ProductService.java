/*
 * Manages the products of one order through the static DbProducts helper and returns JAX-RS
 * responses with Gson JSON bodies. Every method first calls OrderService.getSingleOrder, which
 * also checks the customer, and treats its 404 as an SQLException. A product is then looked up
 * under product id, myzoneId and orderId before it is returned, changed or deleted. Each method
 * closes the DbProducts connection in finally. SQLException becomes 404 (409 in
 * createProductRecord), and any other exception becomes 500.
 */
package org.talvetro.myzone.service;

import com.google.gson.Gson;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.talvetro.myzone.database.DbProducts;
import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.model.ProductModel;

public class ProductService {
	
	/**
	 * Inserts the product for the order, then reads it back by the id from DbProducts.getRecentId,
	 * so the returned JSON is the stored row.
	 */
	public Response createProductRecord(ProductModel pm,String orderId,String myzoneId) {
		
		String recentId2 = null;
		ProductModel obj = null;
		Gson gson=new Gson();
		
		try {
			
			OrderService os=new OrderService();
			Response osr=os.getSingleOrder(orderId,myzoneId);
			
			// A missing order or customer is sent to the same catch block as database errors.
			if(osr.getStatus() == 404)
				throw new SQLException();
			
			DbProducts.CreateConnection();
			DbProducts.insertProduct(pm,orderId,myzoneId);
			recentId2=DbProducts.getRecentId();
			ResultSet rs=DbProducts.getRecordById(recentId2,myzoneId,orderId);
			
			if(rs.next())
				obj = new ProductModel(rs.getString(1),rs.getString(2),rs.getInt(3), rs.getString(4));
			
			DbProducts.close();
		} 
		catch(SQLException e){
			// Both a missing order and any database error produce a 409 response whose body still
			// carries code 404.
			ErrorModel em = new ErrorModel(404,"Data not found",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.CONFLICT).entity(json).build();
		}
		catch (Exception e) {
			ErrorModel em = new ErrorModel(500,"Something wrong in DB",e.getMessage());
			String json = gson. toJson(em);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(json).build();
		} finally {
			try {
				DbProducts.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String json = gson. toJson(obj);
		// The new product id is used as the header name, with ":ProductID" as its value.
		return Response.status(Response.Status.CREATED).header(recentId2,":ProductID").entity(json).build();
	}

	/**
	 * Deletes a product only after confirming it belongs to this order and customer; the delete
	 * call itself is keyed by ProductID alone.
	 */
	public Response deleteProduct(String ProductID,String orderId,String myzoneId) {
		
		Gson gson = new Gson();
		ProductModel obj = null;
		
		try {
			
			OrderService os=new OrderService();
			Response osr=os.getSingleOrder(orderId,myzoneId);
			
			if(osr.getStatus() == 404)
				throw new SQLException();
			
			DbProducts.CreateConnection();
			ResultSet rs=DbProducts.getRecordById(ProductID,myzoneId,orderId);
			
			if(rs.next())
				obj = new ProductModel(rs.getString(1),rs.getString(2),rs.getInt(3), rs.getString(4));
			// No matching row means obj is null, and the thrown SQLException sends the request to
			// the 404 branch before any delete runs.
			if(obj == null)
				throw new SQLException();
			
		    DbProducts.deleteProduct(ProductID);
			
			DbProducts.close();
		}
		catch(SQLException e){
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
				DbProducts.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return Response.status(Response.Status.NO_CONTENT).header(ProductID,": Product Deleted").build();
	}

	/**
	 * Returns the order's product list; an order with no products is reported as 404 rather than
	 * as an empty array.
	 */
	public Response getProductList(String OrderID,String myzoneID) {
		
		Gson gson = new Gson();
		List<ProductModel> pml=new ArrayList<>();
		
		try {
			
			OrderService os=new OrderService();
			Response osr=os.getSingleOrder(OrderID,myzoneID);
			
			if(osr.getStatus() == 404)
				throw new SQLException();
			
			// No DbProducts.CreateConnection call is made in this method before the list is
			// fetched.
			pml=DbProducts.getAllProductList(OrderID,myzoneID);
		    if(pml.isEmpty())
		    	throw new SQLException();
			DbProducts.close();
		}
		catch(SQLException e){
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
				DbProducts.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String json = gson. toJson(pml);
		return Response.status(Response.Status.OK).entity(json).build();
	}

	/**
	 * Returns one product of the order as JSON, or 404 when the order, the customer or the product
	 * under that order is missing.
	 */
	public Response getProductByID(String productID,String OrderID,String myzoneID) {
		
		ProductModel obj = null;
		Gson gson = new Gson();
		
		try {
			
			OrderService os=new OrderService();
			Response osr=os.getSingleOrder(OrderID,myzoneID);
			
			if(osr.getStatus() == 404)
				throw new SQLException();
			
			DbProducts.CreateConnection();
			ResultSet rs=DbProducts.getRecordById(productID,myzoneID,OrderID);
			
			if(rs.next())
				obj = new ProductModel(rs.getString(1),rs.getString(2),rs.getInt(3), rs.getString(4));
			if(obj == null)
				throw new SQLException();
			DbProducts.close();
		}
		catch(SQLException e) {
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
				DbProducts.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String json = gson. toJson(obj);
		return Response.status(Response.Status.OK).entity(json).build();
	}

	/**
	 * Checks that the product exists under this order and customer, then updates it by productID
	 * alone.
	 */
	public Response updateProductRecord(ProductModel pm,String productID,String orderID,String myzoneID) {
		ProductModel obj=null;
		Gson gson=new Gson();
		try {
			
			OrderService os=new OrderService();
			Response osr=os.getSingleOrder(orderID,myzoneID);
			
			if(osr.getStatus() == 404)
				throw new SQLException();
			
			DbProducts.CreateConnection();
			
			ResultSet rs=DbProducts.getRecordById(productID,myzoneID,orderID);
			
			// obj is read before updateProduct runs, so it holds the values from before the
			// update.
			if(rs.next())
				obj = new ProductModel(rs.getString(1),rs.getString(2),rs.getInt(3), rs.getString(4));
			if(obj == null)
				throw new SQLException();
			DbProducts.updateProduct(pm,productID);
			DbProducts.close();
		}
		catch(SQLException e) {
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
				DbProducts.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String json = gson. toJson(obj);
		// The body holds the record as it was before the update, sent with status 204.
		return Response.status(Response.Status.NO_CONTENT).entity(json).build();
	}
}
