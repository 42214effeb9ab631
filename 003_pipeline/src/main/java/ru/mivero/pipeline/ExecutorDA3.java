/*
 * Reverses the leading block of each byte array it pulls from a producer and offers the result to
 * its consumers as byte[], char[] or String. The block length comes from the first integer in a
 * config file read once in the constructor. Producers are matched on the byte[] type and stored
 * with their accessors. loadDataFrom fills the shared data field, and run then hands this executor
 * to every consumer, whose accessors read data at call time. Any failure sets myStatus, and run
 * does nothing once it is not OK.
 */
package ru.mivero.pipeline;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

import ru.mivero.pipeline.logging.Logger;

public class ExecutorDA3 implements Executor{
    /**
     * Starts as OK and is overwritten by every error path below; run checks it before doing any
     * work.
     */
    private Status myStatus = Status.OK;
    private ArrayList<Consumer> myConsFriends;
    /**
     * Maps each accepted producer to the accessor obtained for strConsTypeData, so loadDataFrom
     * expects a producer registered through addProducer or addProducers.
     */
    private HashMap<Producer, Producer.DataAccessor> myProdFriends;

    /**
     * Stays 0 when the config has no leading int, which makes every kept block empty.
     */
    private long sizeBlock = 0;
    private Logger logger;
    /**
     * Holds the latest reversed block; every accessor class below reads this field live, so a
     * later loadDataFrom changes what earlier-issued accessors return.
     */
    private byte[] data;
    private Set<String> DEFAULT_TYPES;

    private String strConsTypeData;



    public ExecutorDA3(String config, Logger logger)
    {
        this.logger = logger;
        myConsFriends = new ArrayList<>(1);
        myProdFriends = new HashMap<>(1);
        // The one type this executor requests from producers, "byte[]".
        strConsTypeData = byte[].class.getCanonicalName();
        DEFAULT_TYPES = new TreeSet<>();
        DEFAULT_TYPES.add(byte[].class.getCanonicalName());
        DEFAULT_TYPES.add(char[].class.getCanonicalName());
        DEFAULT_TYPES.add(String.class.getCanonicalName());
        try (var sc = new Scanner(new File(config)))
        {

            // hasNextInt is false for a non-number or a value outside int range, so such configs
            // leave sizeBlock at 0 rather than throwing.
            if (sc.hasNextInt())
                sizeBlock = sc.nextInt();
        }
        catch (FileNotFoundException e)
        {
            // A missing file marks the executor broken, so run later skips all work.
            myStatus = Status.EXECUTOR_ERROR;
            this.logger.log("ERROR. I can't read my config. ExecutorDA3 / CTOR / line 35");
        }

    }



    /**
     * Keeps the producer's first sizeBlock bytes in reverse order, e.g. sizeBlock 3 and {1,2,3,4}
     * give {3,2,1}; a shorter array, such as the last block, is reversed whole. The return value
     * is the producer's size, not the kept length.
     */
    public long loadDataFrom(@NotNull Producer producer)
    {
        // разворачиваем первые sizeBlock байт полученных данных
        Producer.DataAccessor dataAccessor = myProdFriends.get(producer);
        data = (byte[])dataAccessor.get();
        // Clamping to 0 below and to data.length above keeps indices in range: sizeBlock 5 with
        // {1,2,3} gives length 3, and a negative sizeBlock gives an empty array.
        byte[] Reversed = new byte[(int)Math.max(0L, Math.min(sizeBlock, data.length))];
        for (int i = 0; i < Reversed.length; ++i)
        {
            // Element i goes to the mirrored slot, so for {7,8,9} index 0 lands at index 2.
            Reversed[Reversed.length - i - 1] = data[i];
        }
        data = Reversed;

        return dataAccessor.size();
    }

    public void run()
    {
        if (myStatus == Status.OK)
        {
            // Consumers run in the order they were added.
            for (var consumer : myConsFriends)
            {
                // Each consumer pulls from this executor through its own loadDataFrom; a result of
                // 0 means its run is skipped.
                if (consumer.loadDataFrom(this) != 0)
                {
                    consumer.run();
                    if (consumer.status() != Status.OK)
                    {
                        // The consumer's failing status is copied and the loop stops, so later
                        // consumers are not run.
                        myStatus = consumer.status();
                        logger.log("ERROR: wrong working. ExecutorDA3 / run / line 78");
                        return;
                    }
                }
                else
                {
                    // Unlike a consumer failure, this does not end the loop; remaining consumers
                    // are still loaded and run.
                    myStatus = Status.EXECUTOR_ERROR;
                    logger.log("ERROR: my cons has not my data. ExecutorDA3 / run / line 80");
                }
            }
        }
    }

    @NotNull
    public Status status()
    {
        return myStatus;
    }

    @Override
    public void addProducer(@NotNull Producer producer) {
        // The producer is accepted only if it offers strConsTypeData; otherwise no accessor is
        // stored and the status turns to error.
        Set<String> ProdOutDataTypes = producer.outputDataTypes();
        String myType = null;
        for (String type : ProdOutDataTypes)
            if (type.equals(strConsTypeData)) {
                myType = type;
                break;
            }
        if (myType == null)
        {
            myStatus = Status.EXECUTOR_ERROR;
            logger.log("ERROR: I CAN'T TALK WITH THIS PEOPLE. ExecutorDA3 / addProducer / line 99");
        }
        else
        {
            myProdFriends.put(producer, producer.getAccessor(myType));
        }
    }
    public void addProducers(@NotNull List<Producer> list) {
        for (Producer producer: list)
        {
            String defaulttype = null;
            if  (producer == null)
            {
                myStatus = Status.EXECUTOR_ERROR;
                logger.log("ERROR: null producer for me. ExecutorDA3 / addProducers / line 104");
                // A null entry is logged and skipped; later producers in the list are still
                // registered.
                continue;
            }
            Set<String> producerstypes = producer.outputDataTypes(); // метод возвращает дефолтные типы
            for (var type:producerstypes)
                if (type.equals(strConsTypeData)) {
                    defaulttype = type;
                    break;
                }

            if (defaulttype == null)
            {
                myStatus = Status.EXECUTOR_ERROR;
                logger.log("ERROR: I can't work with this people. ExecutorDA3 / addProducers / line 123");
            }
            else
            {
                myProdFriends.put(producer,producer.getAccessor(defaulttype));
            }

        }
    }

    public void addConsumer(@NotNull Consumer consumer) {
        myConsFriends.add(consumer);
    }

    public void addConsumers(@NotNull List<Consumer> list) {
        for (Consumer cons: list)
            if (cons == null)
            {
                logger.log("ERROR: null consumer for me. ExecutorDA3 / addConsumers / line 135");
                myStatus = Status.EXECUTOR_ERROR;
                // Stops at the first null, so consumers before it are kept and those after it are
                // not added.
                break;
            }
            else
            {
                myConsFriends.add(cons);
            }
    }

    @Override
    @NotNull
    public Producer.DataAccessor getAccessor(@NotNull String typename) {

        // Each accessor is a fresh inner object bound to this executor, so it sees data as it
        // stands when get or size is called, not when the accessor was made.
        if (typename.equals(byte[].class.getCanonicalName()))  return new ByteArrayAccessor();

        if (typename.equals(char[].class.getCanonicalName())) return new CharArrayAccessor();

        if (typename.equals(String.class.getCanonicalName())) return new StringAccessor();

        // Any other type name gets an accessor returning the raw byte array with size 0.
        return new Producer.DataAccessor() {
            @NotNull
            @Override
            public Object get() {
                return data;
            }

            @Override
            public long size() {
                return 0;
            }
        };

    }

    public final class ByteArrayAccessor implements Producer.DataAccessor {
        @NotNull
        public byte[] get() {
            // Calling get or size before any loadDataFrom throws NullPointerException here, since
            // data starts null.
            Objects.requireNonNull(data);
            return data;
        }
        public long size()
        {
            Objects.requireNonNull(data);
            return data.length;
        }
    }

    public final class CharArrayAccessor implements Producer.DataAccessor {
        @NotNull
        public char[] get() {
            Objects.requireNonNull(data);
            char[] cData = new char[data.length];
            for (int i = 0; i < data.length; ++i) cData[i] = (char)data[i];

            return cData;
        }

        public long size() {
            Objects.requireNonNull(data);
            // Builds the same conversion as get only to report its length, which equals
            // data.length.
            char[] cData = new char[data.length];
            for (int i = 0; i < data.length; ++i) cData[i] = (char)data[i];

            return cData.length;
        }

    }

    public final class StringAccessor implements Producer.DataAccessor {
        @NotNull
        public String get() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            // Same per-byte cast as CharArrayAccessor, so the string has one char per byte.
            for (int i = 0; i < data.length; ++i) sData.append((char)data[i]);

            return sData.toString();
        }

        public long size() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            for (int i = 0; i < data.length; ++i) sData.append((char)data[i]);

            return sData.length();
        }
    }


    @Override
    @NotNull
    public Set<String> outputDataTypes() {
        if  (DEFAULT_TYPES == null)
        {
            logger.log("ERROR: The next executor isn't talkative! ExecutorDA3 / outputDataTypes / line 226");
            this.myStatus = Status.EXECUTOR_ERROR;

        }
        // Returns the same TreeSet instance on each call, sorted as byte[], char[],
        // java.lang.String.
        return DEFAULT_TYPES;
    }

}
