/*
 * Splits an input file into fixed-size byte blocks and pushes each block, one at a time, to its
 * registered consumers, which pull the bytes through accessor objects. The block size comes from
 * the first integer in a config file; a missing config file or a non-positive size puts the reader
 * in READER_ERROR, so run does nothing. For each block, run calls loadDataFrom and then run on
 * each consumer in registration order. It stops at the first non-OK status and keeps that status
 * as its own. Accessors turn the current block into byte[], char[] or String on demand.
 */
package ru.mivero.pipeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

import ru.mivero.pipeline.logging.Logger;

public class MyReader implements Reader {
    //fields
    private Status myStatus = Status.OK;
    private ArrayList<Consumer> myConsFriends;
    //friends as Consumers
    private String input;
    private int sizeBlock;
    private byte[] data;
    private Logger logger;
    /**
     * Canonical names the reader can supply, "byte[]", "char[]" and "java.lang.String"; a consumer
     * picks one of these and passes it to getAccessor.
     */
    private Set<String> DEFAULT_TYPES; //дефолтный набор выходных данных

    //Constructor
    public MyReader(String fileName, String config, Logger logger) {
        input = fileName;
        this.logger = logger;

        myConsFriends = new ArrayList<>(1);

        DEFAULT_TYPES = new TreeSet<>();
        DEFAULT_TYPES.add(byte[].class.getCanonicalName());
        DEFAULT_TYPES.add(char[].class.getCanonicalName());
        DEFAULT_TYPES.add(String.class.getCanonicalName());


        try(Scanner scanner = new Scanner(new File(config))){
            if(scanner.hasNextInt()){
                // Only the first integer in the config is used.
                sizeBlock = scanner.nextInt();
            }
            if(sizeBlock <= 0){ // no block to read: the reader fails instead of looping
                // Reset to 0 so the buffer allocation below gets a valid length; a negative value
                // would make new byte[sizeBlock] throw.
                sizeBlock = 0;
                myStatus = Status.READER_ERROR;
                logger.log("ERROR: Reader has no block size in its config. MyReader / CTOR");
            }
        } catch (FileNotFoundException e) {
            myStatus = Status.READER_ERROR;
            logger.log("ERROR: Reader has not open config file. MyReader / CTOR / line 33");
        }

        // Single buffer reused for every block (a shorter last block gets one of its own). Accessors
        // read it at call time, so each one sees the current block.
        data = new byte[sizeBlock];
    }

    //main routine
    @Override
    public void run() {
        if(myStatus != Status.OK) return;
        try (FileInputStream file = new FileInputStream(input)){
            // Bytes are read one at a time through a one-byte buffer; read returns 1 per byte and
            // -1 at end of file.
            byte[] buf = new byte[1];
            int numberOfCharacters = file.read(buf);
            int count_symbol = 0;
            int EOF = -1;

            while (numberOfCharacters != EOF) {
                //читаем во временный блок sizeBlock символов
                for (; count_symbol < sizeBlock && numberOfCharacters != EOF ; numberOfCharacters = file.read(buf), count_symbol++) {
                    data[count_symbol] = buf[0];
                }
                // Example: block size 4 and a 10-byte file give blocks of 4, 4 and 2; for the last
                // one the buffer and sizeBlock shrink to 2, so accessors report 2 bytes. A file of
                // exactly 8 bytes gives two full blocks and no empty third one, and an empty file
                // sends nothing.
                if (count_symbol < sizeBlock) { // end of file: pass on only the bytes read
                    data = Arrays.copyOf(data, count_symbol);
                    sizeBlock = count_symbol;
                }
                count_symbol = 0;
                //отсылаем этот блок дальше
                for (Consumer consumer : myConsFriends) {
                    // The block must be loaded before run so that the consumer works on this block
                    // and not the previous one.
                    consumer.loadDataFrom(this);
                    consumer.run();
                    Status cStatus = consumer.status();
                    // The first failing consumer ends reading, and its status is what status()
                    // then returns to the manager.
                    if (cStatus != Status.OK) {
                        myStatus = cStatus;
                        file.close();
                        return;
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("the file" + input + "is not exist");
            myStatus = Status.READER_ERROR;
            logger.log("ERROR: reading...I can't open the input file. MyReader / run / line 70");
        }
    }


    @NotNull
    @Override
    public Status status() {
        return myStatus;
    }

    //добавление друзей
    @Override
    public void addConsumer(@NotNull Consumer consumer) {
        myConsFriends.add(consumer);
    }

    @Override
    public void addConsumers(@NotNull List<Consumer> list) {
        myConsFriends.addAll(list);
    }

    //для проверки консюмера - он тут
    @NotNull
    @Override
    public DataAccessor getAccessor(@NotNull String s) {
        // Each call returns a new accessor; the name is compared with equals against the canonical
        // names, so an unknown name falls through to the last branch.
        if(s.equals(String.class.getCanonicalName()))
            return new StringAccessor();

        else if(s.equals(byte[].class.getCanonicalName()))
            return new ByteArrayAccessor();

        else if(s.equals(char[].class.getCanonicalName()))
            return new CharArrayAccessor();

        else return new DataAccessor() {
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

    //инкапсуляция данных
    public class CharArrayAccessor implements DataAccessor {
        @NotNull
        @Override
        public char[] get() {
            Objects.requireNonNull(data);
            char[] cData = new char[sizeBlock];
            for(int i = 0; i < sizeBlock; i++){
                cData[i] = (char)data[i];
            }
            return cData;
        }
        @Override
        public long size() {
            Objects.requireNonNull(data);
            char[] cData = new char[sizeBlock];
            for(int i = 0; i < sizeBlock; i++){
                cData[i] = (char)data[i];
            }
            return cData.length;
        }
    }
    public class StringAccessor implements DataAccessor {
        @NotNull
        @Override
        public String get() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            for(int i = 0; i < sizeBlock; i++){
                // Same byte-to-char cast as the char[] accessor, one char per byte, so the string
                // length equals sizeBlock.
                sData.append((char)data[i]);
            }
            return sData.toString();
        }
        @Override
        public long size() {
            Objects.requireNonNull(data);
            StringBuilder sData = new StringBuilder();
            for(int i = 0; i < sizeBlock; i++){
                sData.append((char)data[i]);
            }
            return sData.length();
        }
    }
    public class ByteArrayAccessor implements DataAccessor {
        @NotNull
        @Override
        public byte[] get() {
            Objects.requireNonNull(data);
        // Returns the reader's own buffer, not a copy, so a full block's contents are overwritten
        // when the next block is read.
        return data;
        }
        @Override
        public long size() {
            Objects.requireNonNull(data);
            return data.length;
        }
    }

    @NotNull
    @Override
    public Set<String> outputDataTypes() {
        if(DEFAULT_TYPES == null) {
            logger.log("ERROR: The next executor isn't talkative! ExecutorDA3 / outputDataTypes / line 226");
            myStatus = Status.READER_ERROR;
        }
        return DEFAULT_TYPES;
    }
}
