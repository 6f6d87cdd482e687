package com.lc.ibps.base.db.tenant.exception;

/**
 * Stand-in for the platform's tenant exception.
 */
public class TenantException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TenantException(String message) {
		super(message);
	}

	public TenantException(Throwable cause) {
		super(cause);
	}

	public TenantException(String message, Throwable cause) {
		super(message, cause);
	}
}
