/*
 * Handles order requests under /mysql/customers/{customerID}/orders, reached through
 * CustomerResource's locator, passing the customerID path value and, where present, orderID to a
 * new OrderService per request. Paths under /{orderID}/products go on to ProductResource through a
 * second locator.
 */
package org.talvetro.myzone.resource;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.talvetro.myzone.model.OrderModel;
import org.talvetro.myzone.service.OrderService;

@Path("/")
public class OrderResource {
	
	
//	Post order
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response postOrder(@PathParam("customerID") String myzoneId)
	{
		OrderService os = new OrderService();
		System.out.println("This service is developed by Jane Doe "
				+ "for Udemy course. Un-Authorized use in other courses not allowed.");
		// Only the customer ID from the path is passed on; no request body is read.
		return os.createOrderRecord(myzoneId);
	}
	
	
//	Put order
	@PUT
	@Path("/{orderID}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateOrder(@PathParam("customerID") String myzoneId, @PathParam("orderID") String orderID,OrderModel om)
	{
		OrderService os = new OrderService();
		System.out.println("This service is developed by Jane Doe "
				+ "for Udemy course. Un-Authorized use in other courses not allowed.");
		// The service takes the body first, then customer ID, then order ID.
		return os.updateOrder(om, myzoneId, orderID);
	}


		
//	Get all records
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAllOrders(@PathParam("customerID") String myzoneId)
	{
		OrderService os = new OrderService();
		System.out.println("This service is developed by Jane Doe "
				+ "for Udemy course. Un-Authorized use in other courses not allowed.");
		return os.getAllOrders(myzoneId);
	}
	
//	Get Single order ID
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{orderID}")
	public Response getSingleOrder(@PathParam("orderID") String orderID, @PathParam("customerID") String myzoneID)
	{
		OrderService os = new OrderService();
		CustomerResource.message();
		// Order ID is passed before customer ID, the same order used for delete.
		return os.getSingleOrder(orderID,myzoneID);
	}
	
//	Delete record by order ID
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{orderID}")
	public Response getSingleOrders(@PathParam("orderID") String orderID, @PathParam("customerID") String myzoneID)
	{
		OrderService os = new OrderService();
		CustomerResource.message();
		// Handles DELETE on /{orderID}: the order is removed through the service's
		// deleteOrderByID.
		return os.deleteOrderByID(orderID,myzoneID);
	}


	
//  Path and resource Locator      
	@Path("/{orderID}/products")
	public ProductResource getOrders()
	{
		// Second locator: ProductResource has no @Path of its own, so it answers only here, with
		// both customerID and orderID readable as path parameters.
		CustomerResource.message();
		return new ProductResource();
	}
}
