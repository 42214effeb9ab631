/*
 * Reads the manager config, builds a chain of reader, executors loaded by class name and writer,
 * then drives the whole run by starting the reader. Each link is made in both directions: the
 * upstream stage registers the next one as consumer, and the next one is given the upstream stage
 * as producer. The reader's final status is the manager's result.
 */
package ru.mivero.pipeline;

import java.util.ArrayList;

import ru.mivero.pipeline.logging.Logger;
import ru.mivero.pipeline.logging.UtilLogger;

public class ManagerDA3 {
    //Fields
    private String config;
    private UtilLogger logger;

    //Constructor
    public ManagerDA3 (String config, UtilLogger logger) {
        this.logger = logger;
        this.config = config;
    }

    //Main routine
    public Status CreateExecutors() {
        ConfigDA3 myConfig = new ConfigDA3(config);
        if (myConfig.getStatus() != Status.OK) {
            logger.log("Error with manager's config. Read it carefully. ConfigDA3 /... /line 28");
            return Status.ERROR;
        }
        ArrayList<Executor_Config> exec_conf = myConfig.getExec_conf(); //массив сохраненных данных о парах <executor; config>
        if (myConfig.getStatus() != Status.OK) {
            logger.log("Error with manager's config. Read it carefully. ConfigDA3 /... / line 33");
            return Status.ERROR;
        }

        MyReader reader = new MyReader(myConfig.getString(ConfigEnum.INPUT_FILE), myConfig.getString(ConfigEnum.READERS_CONFIG), logger);
        // current always holds the last stage added, starting with the reader, so each executor is
        // linked behind the previous one in config order.
        Object current = reader;
        for(Executor_Config executorConfig : exec_conf){
            Executor executor;
            try{
                Class executorClass = Class.forName(executorConfig.getExecutor());
                // Each executor class must have a public (String, Logger) constructor and
                // implement Executor; otherwise the manager returns ERROR.
                executor = (Executor) executorClass.getConstructor(String.class, Logger.class).newInstance(executorConfig.getConfig(), logger);
            }
            catch (Exception e){
                System.out.println("manager_error_43_line");
                logger.log("ERROR: I can't find this executor. ManagerDA3 / CreateExecutors() / line 43");
                return Status.ERROR;
            }

            ((InitializableProducer) current).addConsumer(executor);
            executor.addProducer((Producer) current);
            current = executor;
        }
        MyWriter writer = new MyWriter(myConfig.getString(ConfigEnum.OUTPUT_FILE), myConfig.getString(ConfigEnum.WRITERS_CONFIG), logger);
        ((InitializableProducer) current).addConsumer(writer);
        // MyWriter.addProducer picks the byte[] accessor of the last stage here; if that stage
        // does not offer byte[], the writer takes WRITER_ERROR and writes nothing.
        writer.addProducer((Producer)current);
        // Nothing is read before this call, so every link must be in place first; run returns when
        // the input ends or a direct consumer reports a non-OK status, and that status becomes the
        // result.
        reader.run();
        return reader.status();
    }
}
