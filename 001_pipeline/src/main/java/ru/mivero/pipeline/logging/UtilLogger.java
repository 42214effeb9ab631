/*
 * Adapts a java.util.logging logger to the pipeline's Logger interface by forwarding each call
 * unchanged; calls without a level use DEFAULT_LEVEL.
 */
package ru.mivero.pipeline.logging;

import java.util.logging.Level;

public class UtilLogger implements Logger {
	private final java.util.logging.Logger logger;

	/**
	 * Private, so instances come only from of.
	 */
	private UtilLogger(java.util.logging.Logger logger) {
		this.logger = logger;
	}

	public static UtilLogger of(java.util.logging.Logger logger) {
		return new UtilLogger(logger);
	}

	@Override
	public void log(String msg) {
		// DEFAULT_LEVEL is inherited, not declared in this class.
		logger.log(DEFAULT_LEVEL, msg);
	}

	@Override
	public void log(String msg, Throwable throwable) {
		logger.log(DEFAULT_LEVEL, msg, throwable);
	}

	@Override
	public void log(Level level, String msg) {
		logger.log(level, msg);
	}

	@Override
	public void log(Level level, String msg, Throwable throwable) {
		logger.log(level, msg, throwable);
	}
}
