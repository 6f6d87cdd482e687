package com.lc.ibps.cloud.entity;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * Stand-in for the platform's API result: a state, the data and, on failure, the cause.
 */
public class APIResult<T> {
	private final int state;
	private final String cause;
	private final T data;

	private APIResult(int state, String cause, T data) {
		this.state = state;
		this.cause = cause;
		this.data = data;
	}

	public static <T> APIResult<T> success(T data) {
		return new APIResult<>(StateEnum.SUCCESS.getCode(), null, data);
	}

	public static <T> APIResult<T> failure(String cause) {
		return new APIResult<>(StateEnum.ERROR.getCode(), cause, null);
	}

	public int getState() {
		return state;
	}

	public String getCause() {
		return cause;
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return state == StateEnum.SUCCESS.getCode();
	}
}
