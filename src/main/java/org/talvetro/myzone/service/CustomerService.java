/*
 * Runs customer operations against the database through the static Db helper and turns each
 * outcome into a JAX-RS Response whose JSON body Gson builds. Each method calls
 * Db.CreateConnection, reads or writes, closes, and closes again in a finally block. SQLException
 * maps to 404 (409 on create) and any other exception to 500, each with an ErrorModel body.
 */
package org.talvetro.myzone.service;

import com.google.gson.Gson;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.talvetro.myzone.database.Db;
import org.talvetro.myzone.database.DbOrders;
import org.talvetro.myzone.model.CustomerModel;
import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.model.OrderModel;

public class CustomerService {

/**
 * 
 * Method for posting customer record
 */
	public Response createCustomerRecord(CustomerModel cm)
	{
		CustomerModel cm2 = null;
		Gson gson = new Gson();
		// A customer that was just created is returned with an empty order list.
		List<OrderModel> oml = new ArrayList<>();
		String recentId2;
		
		try {
			Db.CreateConnection();
			Db.insertRecord(cm);
			// The ID Db reports after the insert is used to re-read the row, so the reply shows
			// the record as stored rather than as posted.
			recentId2 = Db.getRecentId();
			ResultSet rs = Db.getRecordById(recentId2);
			
			if(rs.next())
			{
				// Columns 1 to 11 are read by position, column 4 as a long and 11 as a date, so
				// the constructor's argument order must follow the table's column order.
				cm2 = new CustomerModel(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getDate(11), oml);
			}
			Db.close();

			
		} catch (SQLException e) {
			ErrorModel em = new ErrorModel(409, "Data already exists", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.CONFLICT).entity(json).build();
		} catch (Exception e)
		{
			ErrorModel em = new ErrorModel(500, "Something wrong in DB", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		finally
		{
			try 
			{
				Db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		String json = gson.toJson(cm2);
		// The 201 reply carries the new ID in a CustomerID header as well as the record in the
		// body.
		return Response.status(Status.CREATED).header("CustomerID",recentId2).entity(json).build();
	}
	
/**
 * 
 * Method for Deleting record	
 */
	public Response deleteRecord(String id) {
		Gson gson = new Gson();
		
		try {
			Db.CreateConnection();
			ResultSet rs = Db.getRecordById(id);
			// An unknown ID is turned into an SQLException so that it shares the 404 branch with
			// any SQL failure of the delete itself.
			if(rs.next())
			{
				Db.deleteRecord(id);
				Db.close();
			}else
			{
				throw new SQLException();
			}
			
		} catch (SQLException e) {
			ErrorModel em = new ErrorModel(404,"Record Not Found", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.NOT_FOUND).entity(json).build();
		}catch (Exception e)
		{
			ErrorModel em = new ErrorModel(500, "Something wrong in DB", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		finally
		{
			try 
			{
				Db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The header name is the customer ID itself, with ': Deleted' as its value; the 204 has no
		// body.
		return Response.status(Status.NO_CONTENT).header(id, ": Deleted").build();
	}
	
/**
 * 
 * Method for geting record by ID
 */
	public Response getCustomerRecord(String id) {
		CustomerModel cm=null;
		Gson gson = new Gson();
		
		try {
			
			// Orders are loaded through DbOrders before the customer row is checked, so that
			// lookup runs even for an unknown ID.
			List<OrderModel> oml = DbOrders.getAllOrdersList(id);
			Db.CreateConnection();
			ResultSet rs = Db.getRecordById(id);
			
			if(rs.next())
			{
				cm = new CustomerModel(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getDate(11),oml);
				
				String json = gson.toJson(cm);
				
				Db.close();
				
				// Returning inside try still runs the finally block, so Db.close is called once
				// more after this.
				return Response.status(Status.OK).entity(json).build();
			}else
			{
				Db.close();
				
				ErrorModel em = new ErrorModel(404,"Data Not Found","Try with valid customer ID");
				String json = gson.toJson(em);
				return Response.status(Status.NOT_FOUND).entity(json).build();
			}
		
			} catch (SQLException e) {
			ErrorModel em = new ErrorModel(404,"Data Not Found", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.NOT_FOUND).entity(json).build();
		} catch (Exception e ) 
		{
			ErrorModel em =new ErrorModel(500, "Something wrong in DB happend", e.getMessage());
			String json = gson.toJson(em);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		finally 
		{
			try
			{
				Db.close();
			}catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	
/**
 * 
 * Method for updating record
 */
	public Response updateRecord(CustomerModel cm, String myzoneId) {
		Gson gson = new Gson();
		ResultSet rs=null;
		
		try {
			Db.CreateConnection();
			rs = Db.getRecordById(myzoneId);
			if(rs.next())
			{
				Db.updateCustomerRecord(cm,myzoneId);
				Db.close();
			}else 
			{
				// As in delete, an unknown ID throws to reach the 404 branch, whose message here
				// is fixed text rather than the exception's.
				throw new SQLException();
			}
			
			
		}catch (SQLException e) 
		{
			ErrorModel em= new ErrorModel(404, "Record Not Found", "Try with valid customerID");
			String json =gson.toJson(em);
			return Response.status(Status.NOT_FOUND).entity(json).build();
		}catch (Exception e)
		{
			ErrorModel em= new ErrorModel(500,"Something wrong in DB", e.getMessage());
			String json= gson.toJson(em);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		finally
		{
			try {
				Db.close();
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		// Replies 204 with the ID as header name and ': Updated' as its value.
		return Response.status(Status.NO_CONTENT).header(myzoneId, ": Updated").build();
	}

	/**
	 * Searches the column named by colName for queryParam and returns every matching customer;
	 * orders are not loaded, so each record gets null for its list.
	 */
	public Response getCustomerRecordByQuery(String colName,Object queryParam) {
		Gson gson = new Gson();
		ResultSet rs=null;
		List<CustomerModel> cml = new ArrayList<>();
		CustomerModel cm=null;
		
		try {
			Db.CreateConnection();
			rs= Db.getRecordByQuery(colName, queryParam);
			
			while(rs.next())
			{
				cm = new CustomerModel(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getDate(11),null);
				cml.add(cm);
				cm=null;
			}
			Db.close();
			
			// no matching rows is reported as "not found"
			if(cml.size()==0)
				throw new SQLException();
			
			// Gson writes the list as a JSON array, so two matches give [{...},{...}].
			String json = gson.toJson(cml);
			return Response.status(Status.OK).entity(json).build();
		}
		catch (SQLException e) 
		{
			ErrorModel em = new ErrorModel(404,"Record Not Found","Try with different parameter value");
			String json=gson.toJson(em);
			return Response.status(Status.NOT_FOUND).entity(json).build();
		}catch (Exception e)
		{
			ErrorModel em = new ErrorModel(500,"Something wrong in DB", e.getMessage());
			String json=gson.toJson(em);
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(json).build();
		}
		finally 
		{
			try {
				Db.close();
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}

	
}
