/*
 * Adds links to a producer and a consumer step on top of execute.
 */
package ru.mivero.pipeline;

public interface IPipelineStep extends IExecutable {
    public RetCode.SetterCode setConsumer(IExecutable next);
    public RetCode.SetterCode setProducer(IExecutable next);
}
