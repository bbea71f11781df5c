/*
 * Handles product requests at /mysql/customers/{customerID}/orders/{orderID}/products and
 * /{productID} below it, reachable only through the two locators. Each handler builds a
 * ProductService, prints the shared banner and passes the product ID if there is one, then the
 * order ID and customer ID; for POST and PUT the body comes first.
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

import org.talvetro.myzone.model.ProductModel;
import org.talvetro.myzone.service.ProductService;

public class ProductResource {
	
//	Post product
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response postProduct(@PathParam("orderID") String orderId, @PathParam("customerID") String myzoneID, ProductModel pm)
	{
		ProductService ps = new ProductService();
		CustomerResource.message();
		return ps.createProductRecord(pm,orderId,myzoneID);
	}
	
//	Get all products
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAllProducts(@PathParam("orderID") String orderId, @PathParam("customerID") String myzoneID)
	{
		ProductService ps = new ProductService();
		CustomerResource.message();
		// This GET has no {productID}, so it matches the collection path itself and asks the
		// service for the order's product list.
		return ps.getProductList(orderId,myzoneID);
	}
	
//	delete product based on ID
	@DELETE
	@Path("/{productID}")
	public Response deleteProduct(@PathParam("productID") String productID,@PathParam("orderID") String orderId, @PathParam("customerID") String myzoneID)
	{
		ProductService ps = new ProductService();
		CustomerResource.message();
		return ps.deleteProduct(productID,orderId,myzoneID);
	}
	
//	get Product by ID
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{productID}")
	public Response getProduct(@PathParam("productID") String productID,@PathParam("orderID") String orderId, @PathParam("customerID") String myzoneID)
	{
		ProductService ps = new ProductService();
		CustomerResource.message();
		return ps.getProductByID(productID,orderId,myzoneID);
	}
	
//	PUT record by ID
	@PUT
	@Path("/{productID}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateProduct(@PathParam("productID") String productID,@PathParam("orderID") String orderId, @PathParam("customerID") String myzoneID, ProductModel pm)
	{
		ProductService ps = new ProductService();
		CustomerResource.message();
		// The body comes first, then the path IDs from innermost to outermost: product, order,
		// customer.
		return ps.updateProductRecord(pm,productID,orderId,myzoneID);
	}
}
