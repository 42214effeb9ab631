/*
 * Runs ManagerDA3 end to end on files in a temporary directory. config writes the input, a
 * block-size file and one file per executor, then run builds the manager, expects Status.OK from
 * CreateExecutors and returns the output file's text. The tests cover block-wise copying, each
 * executor alone and chained, a short last block, rejected configs and Main without arguments.
 */
package ru.mivero.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.mivero.pipeline.logging.UtilLogger;

class ManagerDA3Test {
    /**
     * Executors are named in the config by fully qualified class name.
     */
    private static final String REVERSE = ExecutorDA3.class.getName();
    private static final String CUT = ExecutorCharDelDA3.class.getName();
    private static final String ADD = ExecutorStringAddDA3.class.getName();

    @TempDir
    Path dir;

    private final UtilLogger logger = UtilLogger.of(Logger.getLogger("test"));

    /** Writes the input and a manager config; executors come as class name, block size pairs. */
    private Path config(String input, int readerBlock, Object... executors) throws IOException {
        // The reader's block-size file also serves as the writer config.
        StringBuilder sb = new StringBuilder()
                .append("INPUT_FILE=").append(write("input.txt", input)).append('\n')
                .append("OUTPUT_FILE=").append(dir.resolve("output.txt")).append('\n')
                .append("READERS_CONFIG=").append(write("reader.txt", String.valueOf(readerBlock))).append('\n')
                .append("WRITERS_CONFIG=").append(dir.resolve("reader.txt")).append('\n');
        // Stepping by two pairs each class name with its block size, so files are named exec0.txt,
        // exec2.txt and so on; an odd count of arguments would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < executors.length; i += 2) {
            sb.append("EXECUTOR=").append(executors[i]).append('\n')
              .append("EXECUTORS_CONFIG=").append(write("exec" + i + ".txt", String.valueOf(executors[i + 1]))).append('\n');
        }
        return write("manager.txt", sb.toString());
    }

    private Path write(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text);
    }

    private String run(String input, int readerBlock, Object... executors) throws IOException {
        ManagerDA3 manager = new ManagerDA3(config(input, readerBlock, executors).toString(), logger);
        assertEquals(Status.OK, manager.CreateExecutors());
        return Files.readString(dir.resolve("output.txt"));
    }

    @Test
    void copiesInputBlockByBlock() throws IOException {
        assertEquals("abcdef", run("abcdef", 3));
    }

    @Test
    void reversesEachBlock() throws IOException {
        assertEquals("cbafed", run("abcdef", 3, REVERSE, 3));
    }

    @Test
    void cutsEachBlockToItsFirstChars() throws IOException {
        // Blocks of four, abcd, efgh and i, each cut to two chars, give ab, ef and i.
        assertEquals("abefi", run("abcdefghi", 4, CUT, 2));
    }

    @Test
    void appendsExclamationToEachBlock() throws IOException {
        assertEquals("abc!def!", run("abcdef", 3, ADD, 3));
    }

    @Test
    void chainsExecutorsInConfigOrder() throws IOException {
        // Reversal gives cba and fed, cutting gives cb and fe, and appending gives cb! and fe!.
        assertEquals("cb!fe!", run("abcdef", 3, REVERSE, 3, CUT, 2, ADD, 3));
    }

    @Test
    void lastShortBlockCarriesNoBytesOfTheBlockBefore() throws IOException {
        // Eight bytes in blocks of three end with gh, which reverses to hg with nothing left over
        // from def.
        assertEquals("abcdefgh", run("abcdefgh", 3));
        // Removes the first run's output so the second assertion reads only what the second run
        // produced.
        Files.delete(dir.resolve("output.txt"));
        assertEquals("cbafedhg", run("abcdefgh", 3, REVERSE, 3));
    }

    @Test
    void badManagerConfigsGiveError() throws IOException {
        String good = Files.readString(config("abc", 3));
        // Cases: unknown key, key without value, missing reader and writer configs, missing reader
        // config, EXECUTORS_CONFIG before any EXECUTOR, and an executor class that does not exist.
        List<String> bad = List.of(
                good + "UNKNOWN=x\n",
                good + "EXECUTOR\n",
                "INPUT_FILE=a\nOUTPUT_FILE=b\n",
                "INPUT_FILE=a\nOUTPUT_FILE=b\nWRITERS_CONFIG=c\n",
                "EXECUTORS_CONFIG=" + dir.resolve("reader.txt") + "\n" + good,
                good + "EXECUTOR=ru.mivero.pipeline.NoSuchExecutor\nEXECUTORS_CONFIG=" + dir.resolve("reader.txt") + "\n");
        for (String text : bad) {
            // The config text is the failure message, naming which case failed.
            assertEquals(Status.ERROR, new ManagerDA3(write("bad.txt", text).toString(), logger).CreateExecutors(), text);
        }
        assertEquals(Status.ERROR, new ManagerDA3(dir.resolve("missing.txt").toString(), logger).CreateExecutors());
        ManagerDA3 noBlockSize = new ManagerDA3(config("abc", 0).toString(), logger);
        // A zero block size must end as READER_ERROR; the preemptive timeout fails the test
        // instead of letting a stalled read hang it.
        assertEquals(Status.READER_ERROR, assertTimeoutPreemptively(Duration.ofSeconds(10), noBlockSize::CreateExecutors));
    }

    @Test
    void mainWithoutArgumentLogsIt() {
        List<String> messages = new ArrayList<>();
        // Main is expected to report a wrong argument count on the logger with this name.
        Logger log = Logger.getLogger("myLog.txt");
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { messages.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        log.addHandler(handler);
        try {
            Main.main(new String[0]);
        } finally {
            // Removing in finally keeps the handler off this shared named logger for later tests.
            log.removeHandler(handler);
        }
        assertTrue(messages.contains("not right count of arguments"), messages.toString());
    }
}
