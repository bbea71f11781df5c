/*
 * Carries an error code, message and documentation text, all fixed when the constructor builds it.
 */
package org.talvetro.myzone.model;

public class ErrorModel {

	private int errorCode;
	private String errorMessage;
	private String documentation;


	public ErrorModel(int errorCode, String errorMessage, String documentation) {
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.documentation = documentation;
	}

}
