/*
 * Holds one order as plain data for JSON or XML binding: an ID, created and shipped values and a
 * status, all kept as strings, plus the order's products; it has no logic beyond its constructors
 * and accessors.
 */
package org.talvetro.myzone.model;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class OrderModel {
	
	private String orderID;
	/**
	 * Created and shipped values are plain text, so no date format is checked here.
	 */
	private String orderCreated;
	private String orderShipped;
	private String orderStatus;
	/**
	 * The constructor and setter store the caller's list reference as given, so later changes to
	 * that list show through here.
	 */
	private List<ProductModel> products;
	

	public OrderModel()
	{}
	
	
	
	
	public OrderModel(String orderID, String orderCreated, String orderShipped, String orderStatus,
			List<ProductModel> products) {
		super();
		this.orderID = orderID;
		this.orderCreated = orderCreated;
		this.orderShipped = orderShipped;
		this.orderStatus = orderStatus;
		this.products = products;
	}




	public String getOrderID() {
		return orderID;
	}




	public String getOrderCreated() {
		return orderCreated;
	}




	public String getOrderShipped() {
		return orderShipped;
	}




	public String getOrderStatus() {
		return orderStatus;
	}




	public List<ProductModel> getProducts() {
		return products;
	}




	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}




	public void setOrderCreated(String orderCreated) {
		this.orderCreated = orderCreated;
	}




	public void setOrderShipped(String orderShipped) {
		this.orderShipped = orderShipped;
	}




	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}




	public void setProducts(List<ProductModel> products) {
		this.products = products;
	}



	
	
}
