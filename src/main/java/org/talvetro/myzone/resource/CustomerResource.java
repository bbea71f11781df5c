/*
 * Maps HTTP requests under /mysql/customers to CustomerService calls and returns the service's
 * Response unchanged; only the query search chooses its filter here. Every handler builds a fresh
 * CustomerService and prints a fixed banner before delegating. Requests under /{customerID}/orders
 * are handed to an OrderResource, which reads the same customerID path value.
 */
package org.talvetro.myzone.resource;

import com.google.gson.Gson;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.talvetro.myzone.model.CustomerModel;
import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.service.CustomerService;

@Path("/mysql/customers")
public class CustomerResource {
	
	/**
	 * Prints a fixed three-line banner to standard output, and the nested resources call it too: a
	 * GET on .../orders/5/products prints it three times, once in each of the two locators and
	 * once in the handler.
	 */
	public static void message()
	{
		System.out.println("*****************************************************************************");
		System.out.println("***WARNING:- THIS REST API WEB-SERVICE IS DEVELOPED BY UDEMY INSTRUCTOR - "
				+ "JANE DOE. UN-AUTHORIZED DISTRIBUTION OR USAGE IN OTHER COURSES NOT ALLOWED.");
		System.out.println("******************************************************************************");
	}

	
//	Post customer
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response postRecord(CustomerModel cm)
	{
		CustomerService cs = new CustomerService();
		message();
		return cs.createCustomerRecord(cm);
	}
	
	
//	get customer
	@GET
	@Path("/{customerID}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getRecord(@PathParam("customerID") String id)
	{
		CustomerService cs = new CustomerService();
		message();
		return cs.getCustomerRecord(id);
	}
	
	
//	Delete mapping
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{customerID}")
	public Response deleteRecord(@PathParam("customerID") String id)
	{
		CustomerService cs= new CustomerService();
		message();
		return cs.deleteRecord(id);
	}
	
	
//	get customer records by query
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getRecordByQuery(@QueryParam("firstName")String firstName, @QueryParam("lastName")String lastName,
			@QueryParam("phone")long phone, @QueryParam("email")String email,
			@QueryParam("city") String city, @QueryParam("zipcode")String zipcode,
			@QueryParam("country") String country, @QueryParam("state")String state)
	{
		CustomerService cs= new CustomerService();
		message();
		
		Gson gson = new Gson();
		Response response =null;
		
		// Only the first present parameter in this fixed order is searched and the rest are
		// ignored; for ?city=a&state=b only city is used.
		if(firstName!=null)
		{
			String colName = "firstName";
			response = cs.getCustomerRecordByQuery(colName, firstName);
			
		}else if(lastName!=null)
		{
			String colName = "lastName";
			response = cs.getCustomerRecordByQuery(colName, lastName);
			
		}else if(phone>0)
		{
			String colName = "phone";
			// The long is boxed to a Long here because the service takes the value as Object.
			response = cs.getCustomerRecordByQuery(colName, phone);
			
		}else if(email!=null)
		{
			String colName = "email";
			response = cs.getCustomerRecordByQuery(colName, email);
		}else if(city!=null)
		{
			String colName = "city";
			response =cs.getCustomerRecordByQuery(colName, city);
			
		}else if(zipcode!=null)
		{
			String colName = "zipcode";
			response = cs.getCustomerRecordByQuery(colName, zipcode);
		}else if(country!=null)
		{
			String colName = "country";
			response = cs.getCustomerRecordByQuery(colName, country);
		}else if(state!=null)
		{
			String colName = "state";
			response = cs.getCustomerRecordByQuery(colName, state);
		}else
		{
			// Reached when no parameter is usable, so a 400 body is built here without calling the
			// service.
			ErrorModel em = new ErrorModel(400,"Invalid Query Parameter","Try again with Valid Query Parameter");
			String json = gson.toJson(em);
			
			response = Response.status(Status.BAD_REQUEST).entity(json).build();
		}
		
		return response;
	}
	
//	Put mapping
	@PUT
	@Path("/{customerID}")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response updateRecord(@PathParam("customerID") String myzoneId,CustomerModel cm)
	{
		CustomerService cs= new CustomerService();
		message();
		// The service takes the body first and the path ID second, the reverse of this method's
		// parameters.
		return cs.updateRecord(cm,myzoneId);
	}
	

	
//	Entering order API
	@Path("/{customerID}/orders")
	public OrderResource getOrders()
	{
		// Resource locator: it has no HTTP method annotation, so JAX-RS matches the rest of the
		// path against the returned OrderResource, where customerID can still be read with
		// @PathParam.
		message();
		return new OrderResource();
	}
}
