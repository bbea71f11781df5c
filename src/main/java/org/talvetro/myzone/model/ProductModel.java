/*
 * Holds one product line of an order as plain data for binding: an ID, a name, an integer cost and
 * a tracking ID, read and written through getters and setters.
 */
package org.talvetro.myzone.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProductModel {

	private String productID;
	private String productName;
	/**
	 * A primitive int, so a product made with the no-argument constructor and never given a cost
	 * reads as 0, not null.
	 */
	private int cost;
	private String trackingID;
	
	
	public ProductModel()
	{}


	public ProductModel(String productID, String productName, int cost, String trackingID) {
		super();
		this.productID = productID;
		this.productName = productName;
		this.cost = cost;
		this.trackingID = trackingID;
	}


	public String getProductID() {
		return productID;
	}


	public String getProductName() {
		return productName;
	}


	public int getCost() {
		return cost;
	}


	public String getTrackingID() {
		return trackingID;
	}


	public void setProductID(String productID) {
		this.productID = productID;
	}


	public void setProductName(String productName) {
		this.productName = productName;
	}


	public void setCost(int cost) {
		this.cost = cost;
	}


	public void setTrackingID(String trackingID) {
		this.trackingID = trackingID;
	}
	
	
	
}
