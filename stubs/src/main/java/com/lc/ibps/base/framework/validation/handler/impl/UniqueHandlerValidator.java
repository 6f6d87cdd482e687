package com.lc.ibps.base.framework.validation.handler.impl;

import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's unique handler validator, one shared bean: a key already in progress
 * is rejected; processAfterInvoke releases the keys that this thread took.
 */
public class UniqueHandlerValidator {
	private final Set<String> running = ConcurrentHashMap.newKeySet();
	private final ThreadLocal<UniqueHandlerValidation> validation = new ThreadLocal<>();
	private final ThreadLocal<List<String>> taken = ThreadLocal.withInitial(ArrayList::new);

	public void setValidation(UniqueHandlerValidation uniqueHandlerValidation) {
		validation.set(uniqueHandlerValidation);
	}

	public HandlerValidationErrors validate(String[] keys) {
		HandlerValidationErrors errors = new HandlerValidationErrors();
		for (String key : keys) {
			if (running.add(key)) {
				taken.get().add(key);
			} else {
				errors.add(validation.get().message(key));
			}
		}
		return errors;
	}

	public void processAfterInvoke() {
		running.removeAll(taken.get());
		taken.remove();
		validation.remove();
	}
}
