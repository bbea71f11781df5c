/*
 * Holds one customer's contact details, creation date and orders as a plain bean marked as an XML
 * root element so JAXB can bind it. The full constructor sets every field at once, while the empty
 * constructor plus the setters let a binder fill the object one property at a time.
 */
package org.talvetro.myzone.model;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CustomerModel {

	private String myZoneID;
	private String firstName;
	private String lastName;
	/**
	 * A long is needed because a ten-digit number such as 5551234567 is larger than the int
	 * maximum of 2147483647.
	 */
	private long phone;
	private String email;
	private String address;
	private String city;
	private String state;
	/**
	 * Kept as a String so leading zeros survive, as in "02134", which would become 2134 as a
	 * number.
	 */
	private String zipcode;
	private String country;
	private Date creationDate;
	private List<OrderModel> orders;


	/**
	 * JAXB needs a public no-argument constructor to create the object before applying values, so
	 * this must stay even though it sets nothing.
	 */
	public CustomerModel()
	{}


	/**
	 * Stores the given orders list itself rather than a copy, so changes the caller later makes to
	 * that list show through this model.
	 */
	public CustomerModel(String myZoneID, String firstName, String lastName, long phone, String email,
			String address, String city, String state, String zipcode, String country, Date creationDate,
			List<OrderModel> orders) {
		super();
		this.myZoneID = myZoneID;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zipcode = zipcode;
		this.country = country;
		this.creationDate = creationDate;
		this.orders = orders;
	}


	public String getFirstName() {
		return firstName;
	}


	public String getLastName() {
		return lastName;
	}


	public long getPhone() {
		return phone;
	}


	public String getEmail() {
		return email;
	}


	public String getAddress() {
		return address;
	}


	public String getCity() {
		return city;
	}


	public String getState() {
		return state;
	}


	public String getZipcode() {
		return zipcode;
	}


	public String getCountry() {
		return country;
	}


	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}


	public void setLastName(String lastName) {
		this.lastName = lastName;
	}


	public void setPhone(long phone) {
		this.phone = phone;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public void setState(String state) {
		this.state = state;
	}


	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}


	public void setCountry(String country) {
		this.country = country;
	}

}
