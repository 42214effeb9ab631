/*
 * Pipeline stage contract: a string config, consumer and producer objects, then execute on data,
 * each returning an int.
 */
package ru.mivero.pipeline;

public interface IExecutor {
    int setConfig(String config);
    int setConsumer(Object in);
    int setProducer(Object out);

    int execute(Object data);
}
