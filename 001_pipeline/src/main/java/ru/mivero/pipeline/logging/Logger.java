/*
 * Declares a logging contract whose overloads take an optional java.util.logging Level and an
 * optional Throwable.
 */
package ru.mivero.pipeline.logging;

import java.util.logging.Level;

public interface Logger {
	Level DEFAULT_LEVEL = Level.INFO;
	void log(String msg);
	void log(String msg, Throwable throwable);
	void log(Level level, String msg);
	void log(Level level, String msg, Throwable throwable);
}
