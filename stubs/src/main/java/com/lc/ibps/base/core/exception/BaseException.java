package com.lc.ibps.base.core.exception;

/**
 * Stand-in for the platform's base runtime exception.
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}
}
