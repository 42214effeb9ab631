/*
 * Keys accepted on the left of "=" in a pipeline config file.
 */
package ru.mivero.pipeline;

public enum ConfigEnum {
    INPUT_FILE,
    OUTPUT_FILE,
    EXECUTOR,
    EXECUTORS_CONFIG,
    READERS_CONFIG,
    WRITERS_CONFIG
}
