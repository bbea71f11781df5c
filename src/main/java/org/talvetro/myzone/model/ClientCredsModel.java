/*
 * Holds a client id and secret as a JAXB root element, so request bodies can be bound through its
 * getters and setters.
 */
package org.talvetro.myzone.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ClientCredsModel {

	private String clientId;
	private String clientSecret;


	public String getClientId() {
		return clientId;
	}


	public String getClientSecret() {
		return clientSecret;
	}


	public void setClientId(String clientId) {
		this.clientId = clientId;
	}


	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

}
