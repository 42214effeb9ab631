/*
 * Appends the bytes it receives from its producers to an output file. addProducer and addProducers
 * register a producer only if it offers the byte[] type, storing that producer's accessor.
 * loadDataFrom then takes the current block through that accessor and run appends it. Any failure
 * sets WRITER_ERROR, after which run does nothing, so the producer sees the error through
 * status().
 */
package ru.mivero.pipeline;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.mivero.pipeline.logging.Logger;

public class MyWriter implements Writer {
    //fields
    private byte[] data;
    private Status myStatus;
    private HashMap<Producer, Producer.DataAccessor> myProdFriends;
    private String output;
    private Logger logger;
    private String strConsTypeData;

    //Constructor
    public MyWriter(String fileName, String config, Logger logger) {
        this.logger = logger;
        myStatus = Status.OK;
        output = fileName;
        myProdFriends = new HashMap<>(1);
        strConsTypeData = byte[].class.getCanonicalName();
    }

    //Prod -- friend
    @Override
    public long loadDataFrom(@NotNull Producer producer) {
        // The producer must have been registered first; for an unknown producer the map returns
        // null and the get call throws NullPointerException.
        Producer.DataAccessor dataAccessor = myProdFriends.get(producer);
        data = (byte[]) dataAccessor.get();
        return dataAccessor.size();
    }

    //Main routine
    @Override
    public void run() {
        if(myStatus == Status.OK) {
            // Opened in append mode on every run, so each block lands after the previous ones and
            // after whatever the file already held.
            try (FileOutputStream file = new FileOutputStream(output, true)) {
                if (data != null) file.write(data);
                else {
                    myStatus = Status.WRITER_ERROR;
                    logger.log("ERROR: Writer can not write the file. Writer / run() / line 50");
                }
            } catch (IOException e) {
                myStatus = Status.WRITER_ERROR;
                logger.log("ERROR: Writer can not open the file. Writer / run() / line 54");
            }
        }
    }

    @NotNull
    @Override
    public Status status() {
        return myStatus;
    }

    //Manager
    @Override
    public void addProducer(@NotNull Producer producer) {
        Set<String> producerstypes = producer.outputDataTypes();
        String defaulttype = null;
        for (String type : producerstypes) {
            if (type.equals(strConsTypeData)) {
                defaulttype = type;
                break;
            }
        }
        // No byte[] among the producer's types: the producer is not stored and the writer stays in
        // error, so later runs write nothing.
        if (defaulttype == null) {
            myStatus = Status.WRITER_ERROR;
            logger.log("ERROR: I CAN'T TALK WITH THIS PEOPLE. ExecutorDA3 / addProducer / line 99");
        }
        else
            myProdFriends.put(producer, producer.getAccessor(defaulttype));
    }

    @Override
    public void addProducers(@NotNull List<Producer> list) {
        for (Producer producer: list) {
            // A null entry sets the error, but the loop goes on and registers the remaining
            // producers.
            if(producer == null) {
                myStatus = Status.WRITER_ERROR;
                logger.log("ERROR: null producer for me. MyWriter / addProducers / line 90");
            } else {
                Set<String> producerstypes = producer.outputDataTypes();
                String defaulttype = null;
                for (String type : producerstypes) {
                    if (type.equals(strConsTypeData)) {
                        defaulttype = type;
                        break;
                    }
                }
                if (defaulttype == null) {
                    myStatus = Status.WRITER_ERROR;
                    logger.log("ERROR: I can't work with this people. MyWriter / addProducers / line 102");
                }
                else
                    myProdFriends.put(producer, producer.getAccessor(defaulttype));
            }
        }
    }
}
