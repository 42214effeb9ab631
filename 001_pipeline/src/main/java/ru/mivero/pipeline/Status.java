/*
 * Result codes: success, a general error, or an error tied to one kind of stage.
 */
package ru.mivero.pipeline;

public enum Status {
	OK,
	ERROR,
	READER_ERROR,
	WRITER_ERROR,
	EXECUTOR_ERROR
}
