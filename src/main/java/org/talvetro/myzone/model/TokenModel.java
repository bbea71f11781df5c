/*
 * Describes an issued token: the caller supplies the access token, while setValidity and
 * setTokenType fill in fixed text without arguments.
 */
package org.talvetro.myzone.model;

public class TokenModel {

	private String accessToken;
	private String validity;
	private String tokenType;


	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


	public void setValidity() {
		this.validity = "Until a new token is issued";
	}


	// the word TokenService stores before the token
	public void setTokenType() {
		this.tokenType = "Bearer";
	}

}
