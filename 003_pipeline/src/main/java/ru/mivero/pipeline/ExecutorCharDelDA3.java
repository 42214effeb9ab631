/*
 * Pipeline stage that takes char data from its producers, keeps at most the first sizeBlock chars,
 * and offers the result to its consumers as char[], byte[] or String. The block size is the first
 * integer in its config file. Producers are registered only when they offer char[], and their
 * accessors are stored per producer. Consumers pull through getAccessor's views, which read the
 * shared data field at call time. run hands the block to each consumer in turn and does nothing
 * once myStatus is not OK.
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

public class ExecutorCharDelDA3 implements Executor {

    private Status myStatus;
    private ArrayList<Consumer> myConsFriends;
    private HashMap<Producer, Producer.DataAccessor> myProdFriends;
    /**
     * Stays 0 when the config does not start with an int, so every kept block is then empty.
     */
    private long sizeBlock;
    private Logger logger;
    /**
     * Last block stored by loadDataFrom; accessors read it when called, so a later load changes
     * what accessors created earlier return.
     */
    private char[] data;
    /**
     * Canonical names "byte[]", "char[]" and "java.lang.String": the types getAccessor converts
     * the block to.
     */
    private Set<String> DEFAULT_TYPES;
    private String strConsTypeData;

    public ExecutorCharDelDA3(String config, Logger logger) {
        this.myStatus = Status.OK;
        this.sizeBlock = 0L;
        this.logger = logger;
        this.myConsFriends = new ArrayList<>(1);
        this.myProdFriends = new HashMap<>(1);
        strConsTypeData = char[].class.getCanonicalName();
        DEFAULT_TYPES = new TreeSet<>();
        DEFAULT_TYPES.add(byte[].class.getCanonicalName());
        DEFAULT_TYPES.add(char[].class.getCanonicalName());
        DEFAULT_TYPES.add(String.class.getCanonicalName());
        try(Scanner scanner = new Scanner(new File(config))) {
            if (scanner.hasNextInt()) {
                sizeBlock = scanner.nextInt();
            }
        } catch (FileNotFoundException e) {
            this.myStatus = Status.EXECUTOR_ERROR;
            this.logger.log("ERROR. I can't read my config. ExecutorCharDelDA3 / CTOR / line 39");
        }

    }

    @Override
    public long loadDataFrom(@NotNull Producer producer) {
        // The producer must have been registered through addProducer or addProducers; otherwise
        // the lookup gives null and the next line throws.
        Producer.DataAccessor dataAccessor = myProdFriends.get(producer);
        data = (char[])dataAccessor.get();
        // Truncates to the block size: sizeBlock 3 on "abcdef" keeps "abc", on "ab" keeps "ab".
        char[] cData = new char[(int)Math.max(0L, Math.min(sizeBlock, data.length))];
        System.arraycopy(data, 0, cData, 0, cData.length);
        data = cData;
        // Returns the producer's own size, not the kept length: sizeBlock 3 on "abcdef" keeps
        // three chars but returns 6.
        return dataAccessor.size();
    }

    public void run() {
        if (this.myStatus == Status.OK) {
            for (Consumer consumer : myConsFriends) {
                // Zero means the consumer got nothing; the stage is marked failed, but the
                // remaining consumers still get their turn.
                if (consumer.loadDataFrom(this) == 0L) {
                    this.myStatus = Status.EXECUTOR_ERROR;
                    logger.log("ERROR: my cons has not my data. ExecutorCharDelDA3 / run / line 69");
                    continue;
                }
                consumer.run();
                // A failing consumer's status is copied here, and the consumers after it are
                // skipped.
                if (consumer.status() != Status.OK) {
                    this.myStatus = consumer.status();
                    logger.log("ERROR: wrong working. ExecutorDA3 / run / line 78");
                    return;
                }
            }
        }
    }

    @Override
    @NotNull
    public Status status() {
        return this.myStatus;
    }

    @Override
    public void addProducer(@NotNull Producer producer) {
        Set<String> producerstypes = producer.outputDataTypes();
        String defaulttype = null;
        for (String type : producerstypes) {
            // Matches by the exact canonical name "char[]", so a producer offering only String or
            // byte[] is rejected.
            if (type.equals(strConsTypeData)) {
                defaulttype = type;
                break;
            }
        }
        if (defaulttype == null) {
            this.myStatus = Status.EXECUTOR_ERROR;
            this.logger.log("ERROR: I CAN'T TALK WITH THIS PEOPLE. ExecutorDA3 / addProducer / line 99");
        } else {
            myProdFriends.put(producer, producer.getAccessor(defaulttype));
        }
    }

    @Override
    public void addProducers(@NotNull List<Producer> list) {
        for (Producer producer : list) {
            // Null entries are skipped after marking the error, while addConsumers stops at the
            // first null.
            if (producer == null) {
                this.myStatus = Status.EXECUTOR_ERROR;
                this.logger.log("ERROR: null producer for me. ExecutorDA3 / addProducers / line 104");
                continue;
            }
            Set<String> producerstypes = producer.outputDataTypes();
            String defaulttype = null;
            for (String type : producerstypes) {
                if (type.equals(strConsTypeData)) {
                    defaulttype = type;
                    break;
                }
            }
            if (defaulttype == null) {
                this.myStatus = Status.EXECUTOR_ERROR;
                this.logger.log("ERROR: I can't work with this people. ExecutorDA3 / addProducers / line 123");
            } else {
                myProdFriends.put(producer, producer.getAccessor(defaulttype));
            }
        }
    }

    @Override
    public void addConsumer(@NotNull Consumer consumer) {
        myConsFriends.add(consumer);
    }

    @Override
    public void addConsumers(@NotNull List<Consumer> list) {
        for (Consumer consumer : list) {
            if (consumer == null) {
                logger.log("ERROR: null consumer for me. ExecutorDA3 / addConsumers / line 135");
                this.myStatus = Status.EXECUTOR_ERROR;
                // Consumers listed after a null entry are not added.
                break;
            }
            myConsFriends.add(consumer);
        }
    }

    @Override
    @NotNull
    public Producer.DataAccessor getAccessor(@NotNull String typename) {
        if (typename.equals(char[].class.getCanonicalName())) {
            return new CharArrayAccessor();
        } else if (typename.equals(String.class.getCanonicalName())) {
            return new StringAccessor();
        } else if (typename.equals(byte[].class.getCanonicalName())) {
            return new ByteArrayAccessor();
        }

        // Any other type name gets a view that returns the raw char[] and reports size 0.
        return new DataAccessor(){
            @Override
            @NotNull
            public Object get() {
                return data;
            }

            @Override
            public long size() {
                return 0L;
            }

        };
    }


    public final class CharArrayAccessor implements Producer.DataAccessor {

        @Override
        @NotNull
        public char[] get() {
            // Throws NullPointerException until loadDataFrom has set data; returns a copy, so
            // consumers cannot alter the stage's block.
            Objects.requireNonNull(data);
            char[] cData = new char[data.length];
            System.arraycopy(data, 0, cData, 0, data.length);
            return cData;
        }

        @Override
        public long size() {
            Objects.requireNonNull(data);
            return data.length;
        }
    }

    public final class ByteArrayAccessor implements Producer.DataAccessor {

        @Override
        @NotNull
        public byte[] get() {
            Objects.requireNonNull(data);
            int len = data.length;
            byte[] bData = new byte[len];
            for (int i = 0; i < len; i++) {
                // The cast keeps only the low 8 bits of each char: 'é' (0x00E9) becomes -23, and a
                // char above 0xFF loses its high byte.
                bData[i] = (byte)data[i];
            }
            return bData;
        }

        @Override
        public long size() {
            Objects.requireNonNull(data);
            return data.length;
        }
    }

    public final class StringAccessor implements Producer.DataAccessor {

        @Override
        @NotNull
        public String get() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            for (char datum : data) {
                sData.append(datum);
            }
            return sData.toString();
        }

        @Override
        public long size() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            // Each char adds one element, so the result always equals data.length.
            for (char datum : data) {
                sData.append(datum);
            }
            return sData.toString().length();
        }
    }

    @Override
    @NotNull
    public Set<String> outputDataTypes() {
        if (DEFAULT_TYPES == null) {
            this.logger.log("ERROR: The next executor isn't talkative! ExecutorDA3 / outputDataTypes / line 226");
            this.myStatus = Status.EXECUTOR_ERROR;
        }

        return DEFAULT_TYPES;
    }
}
