/*
 * Groups result codes by operation: configuration loading, setter calls and algorithm execution.
 * Each enum lists CODE_SUCCESS first.
 */
package ru.mivero.pipeline;

public class RetCode {

    public enum ConfigCode {
        CODE_SUCCESS,
        CODE_FAILED_TO_READ,
        CODE_MISSING_PARAMETER,
        CODE_BAD_PARAMETER
    }
    public enum SetterCode {
        CODE_SUCCESS,
        CODE_INVALID_ARGUMENT
    }

    public enum AlgorithmCode {
        CODE_SUCCESS,
        CODE_INVALID_ARGUMENT,
        CODE_READING_ERROR,
        CODE_WRITING_ERROR
    }
}
