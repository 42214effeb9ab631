/*
 * Appends an exclamation mark to each String it pulls from a producer and offers the result to its
 * consumers as String, char[] or byte[]. Producers are matched on java.lang.String and stored with
 * their accessors. loadDataFrom sets the shared data field, and run hands this executor to each
 * consumer, whose accessors read data at the moment they are called. A config file is opened in
 * the constructor and its first integer kept; any error sets myStatus, which stops run from doing
 * anything.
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

public class ExecutorStringAddDA3 implements Executor{
    /**
     * Begins OK and is overwritten by each error path; run proceeds only while it is OK.
     */
    private Status myStatus = Status.OK;
    private ArrayList<Consumer> myConsFriends;
    private HashMap<Producer, Producer.DataAccessor> myProdFriends;

    private long sizeBlock = 0;
    private Logger logger;
    /**
     * Latest string with its appended mark; all accessors below read this field when called rather
     * than copying it at creation.
     */
    private String data;
    private Set<String> DEFAULT_TYPES;

    private String strConsTypeData;



    public ExecutorStringAddDA3(String config, Logger logger)
    {
        this.logger = logger;
        myConsFriends = new ArrayList<>(1);
        myProdFriends = new HashMap<>(1);
        // Producers must list "java.lang.String" among their output types to be accepted.
        strConsTypeData = String.class.getCanonicalName();
        DEFAULT_TYPES = new TreeSet<>();
        DEFAULT_TYPES.add(byte[].class.getCanonicalName());
        DEFAULT_TYPES.add(char[].class.getCanonicalName());
        DEFAULT_TYPES.add(String.class.getCanonicalName());
        try (var sc = new Scanner(new File(config)))
        {

            // A first token that is not an int, or is out of int range, leaves sizeBlock at 0.
            if (sc.hasNextInt())
                sizeBlock = sc.nextInt();
        }
        catch (FileNotFoundException e)
        {
            // A missing config file leaves the executor in error, so run skips all consumers.
            myStatus = Status.EXECUTOR_ERROR;
            this.logger.log("ERROR. I can't read my config. ExecutorStringAddDA3 / CTOR / line 39");
        }

    }



    public long loadDataFrom(@NotNull Producer producer)
    {
        Producer.DataAccessor dataAccessor = myProdFriends.get(producer);
        data = (String)dataAccessor.get();
        // For input "abc", data becomes "abc!", but the return below is the producer's size 3, not
        // 4.
        data+="!";
        return dataAccessor.size();
    }

    public void run()
    {
        if (myStatus == Status.OK)
        {
            for (var consumer : myConsFriends)
            {
                // A consumer that loads 0 from this executor is not run; otherwise it runs right
                // after loading.
                if (consumer.loadDataFrom(this) != 0)
                {
                    consumer.run();
                    if (consumer.status() != Status.OK)
                    {
                        // The first failing consumer ends the loop, and its status becomes this
                        // executor's status.
                        myStatus = consumer.status();
                        logger.log("ERROR: wrong working. ExecutorDA3 / run / line 78");
                        return;
                    }
                }
                else
                {
                    // This error does not stop the loop; later consumers are still loaded and run.
                    myStatus = Status.EXECUTOR_ERROR;
                    logger.log("ERROR: my cons has not my data. ExecutorStringAddDA3 / run / line 67");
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
        // Only the first match of strConsTypeData is used; with no match the producer is not
        // registered and the status becomes an error.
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
                // Null entries are logged and skipped, and the loop continues with the next
                // producer.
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
                // Consumers listed after the first null are not added.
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


        // Type names are compared against canonical names; each call returns a new accessor bound
        // to this instance.
        if (typename.equals(String.class.getCanonicalName())) return new StringAccessor();

        if (typename.equals(byte[].class.getCanonicalName()))  return new ByteArrayAccessor();

        if (typename.equals(char[].class.getCanonicalName())) return new CharArrayAccessor();

        // An unrecognised type name gets an accessor returning the String itself with size 0.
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
            // Throws NullPointerException if called before any loadDataFrom, since data starts
            // null.
            Objects.requireNonNull(data);

            var cData = data.toCharArray();
            byte[] bData = new byte[cData.length];

            for (int i = 0, n = cData.length; i < n; ++i) {
                // The cast keeps the low 8 bits of each char, so 'A' (0x41) stays 0x41 but U+0416
                // becomes 0x16.
                bData[i] = (byte) cData[i];
            }

            return bData;
        }
        public long size()
        {
            Objects.requireNonNull(data);
            var cData = data.toCharArray();
            // The array is rebuilt only to report its length, which equals data.length().
            byte[] bData = new byte[cData.length];

            for (int i = 0, n = cData.length; i < n; ++i) {
                bData[i] = (byte) cData[i];
            }

            return bData.length;
        }
    }

    public final class CharArrayAccessor implements Producer.DataAccessor {
        @NotNull
        public char[] get() {
            Objects.requireNonNull(data);
            // toCharArray returns a fresh copy, so callers can change it without touching data.
            return data.toCharArray();
        }

        public long size() {
            Objects.requireNonNull(data);
            return data.toCharArray().length;
        }

    }

    private final class StringAccessor implements Producer.DataAccessor {
        @NotNull
        public String get() {
            Objects.requireNonNull(data);

            return data;
        }

        public long size() {
           Objects.requireNonNull(data);

            // length() counts UTF-16 units, so this matches the char[] and byte[] sizes above.
            return data.length();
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
        // Every call returns the same TreeSet instance, ordered byte[], char[], java.lang.String.
        return DEFAULT_TYPES;
    }

}
