/*
 * Combines file-based configuration with pipeline linking and execution in one contract.
 */
package ru.mivero.pipeline;

public interface IExecutor extends IConfigurable, IPipelineStep {
}
