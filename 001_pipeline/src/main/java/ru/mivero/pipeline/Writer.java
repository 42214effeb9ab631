/*
 * Marks a stage that only consumes, with initialization for the consumer role.
 */
package ru.mivero.pipeline;

public interface Writer extends Consumer, InitializableConsumer {
}
