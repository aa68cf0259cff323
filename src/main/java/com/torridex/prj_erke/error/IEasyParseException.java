/*
 * Exception subtype that hands its message straight to the IEasyException constructor.
 */
package com.torridex.prj_erke.error;

public class IEasyParseException extends IEasyException{

	private static final long serialVersionUID = 1L;

	public IEasyParseException(String message) {
		super(message);
	}

}
