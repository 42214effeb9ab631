package ru.mivero.pipeline;

import java.util.Collections;
import java.util.Set;

public interface Producer extends Fallible {
	interface DataAccessor{
		Object get();
		long size();
	}
	/**
	 * The default holds only the canonical name "byte[]", the type string getAccessor expects.
	 */
	Set<String> DEFAULT_TYPES = Collections.singleton(byte[].class.getCanonicalName());

	/*
	Should return an accessor to the data of the requested type
	@return accessor for the given type
	 */
	DataAccessor getAccessor(String type);

	default Set<String> outputDataTypes() {return DEFAULT_TYPES;}

}
