/*
 * Marks a stage that both consumes and produces, with initialization for each role.
 */
package ru.mivero.pipeline;

public interface Executor extends Consumer, Producer, InitializableConsumer, InitializableProducer {
}
