/*
 * Joins the step, consumer and producer contracts into one Runnable type with no members of its
 * own.
 */
package ru.mivero.pipeline;

public interface IExecutor extends IPipelineStep, IConsumer, IProducer, Runnable {
}
