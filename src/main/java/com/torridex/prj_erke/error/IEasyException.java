/*
 * A checked exception that carries only a message string.
 */
package com.torridex.prj_erke.error;

/**
 * 异常基类
 */
public class IEasyException extends Exception {

	private static final long serialVersionUID = 1L;

	public IEasyException(String message) {
		super(message);
	}
}
