/*
 * Parses a pipeline config file of "KEY = value" lines into a map of file settings and an ordered
 * list of executor entries, recording OK or ERROR in status. Each line is split on "=", trimmed
 * and matched to ConfigEnum, and EXECUTOR and EXECUTORS_CONFIG lines must alternate so each
 * executor gets one config. Parsing stops at the first bad line. Afterwards it needs at least
 * three accepted lines plus the input, output and reader config entries.
 */
package ru.mivero.pipeline;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Scanner;

public class ConfigDA3 {
    private final static String separator = "=";
    private Status status;
    private int errors;
    private HashMap<ConfigEnum, String> configValues;
    private ArrayList<Executor_Config> exec_conf;

    public ConfigDA3(String config_name) {
        this.configValues = new HashMap<>();
        this.exec_conf = new ArrayList<Executor_Config>(1);
        int counter_lines = 1;
        Scanner scanner = null;
        this.status = Status.OK;
        final int has_errors = 1;
        try {
            scanner = new Scanner(new File(config_name));
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // String.split drops trailing empty parts, so "INPUT_FILE=" yields one part and
                // "a=b=c" yields three, and both fail the two-part check.
                final String[] args = line.split(separator);
                final int two_string = 2;
                if (args.length != two_string) {
                    this.errors = has_errors;
                    this.status = Status.ERROR;
                    break;
                }
                args[0] = args[0].trim();
                args[1] = args[1].trim();
                final String emptyStr = "";
                // An unknown key makes valueOf throw IllegalArgumentException, which is caught
                // below as an error; keys are trimmed but stay case-sensitive.
                switch (ConfigEnum.valueOf(args[0])) {
                    case EXECUTOR:
                        // If the previous executor's config is still empty, two EXECUTOR lines
                        // came without an EXECUTORS_CONFIG between them.
                        if ((this.exec_conf.size() > 0) && (this.exec_conf.get(this.exec_conf.size() - 1).getConfig().equals(emptyStr))) {
                            this.errors = has_errors;
                            System.out.println("You_have_not_config_for_your_executor. ConfigDA3 / CTOR / line 43");
                            this.status = Status.ERROR;
                            break;
                        }
                        this.exec_conf.add(new Executor_Config(args[1]));
                        break;
                    case EXECUTORS_CONFIG:
                        if ((this.exec_conf.size() > 0) && (!(this.exec_conf.get(this.exec_conf.size() - 1).getConfig().equals(emptyStr)))) {
                            this.errors = has_errors;
                            System.out.println("You_already_have_config_for_your_executor. ConfigDA3 / CTOR / line 54");
                            this.status = Status.ERROR;
                            break;
                        }
                        // With no EXECUTOR line before it, get(-1) throws
                        // IndexOutOfBoundsException, which is caught and marks the file as broken.
                        this.exec_conf.get(this.exec_conf.size() - 1).setConfig(args[1]);
                        break;
                    case WRITERS_CONFIG:
                    case READERS_CONFIG:
                    case INPUT_FILE:
                    case OUTPUT_FILE:
                        this.configValues.put(ConfigEnum.valueOf(args[0]), args[1]);
                        break;
                    default:
                        this.errors = has_errors;
                        this.status = Status.ERROR;
                        break;
                }
                // The breaks inside the switch only leave the switch, so this check is what stops
                // reading at the first failing line.
                if (this.errors == has_errors) {
                    break;
                }
                counter_lines++;
            }
        } catch (IOException | IllegalArgumentException | NullPointerException | IndexOutOfBoundsException exception) {
            this.errors = has_errors;
            this.status = Status.ERROR;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        // counter_lines starts at 1 and counts accepted lines, so three accepted lines give 4 and
        // pass, while two give 3 and fail. The reader and the writer need their three files named.
        final int four_lines = 4;
        if (counter_lines < four_lines || !this.configValues.keySet().containsAll(
                EnumSet.of(ConfigEnum.INPUT_FILE, ConfigEnum.OUTPUT_FILE, ConfigEnum.READERS_CONFIG))) {
            this.errors = has_errors;
            this.status = Status.ERROR;
        }
    }

    public String getString(ConfigEnum code) {
        return this.configValues.get(code);
    }

    public Status getStatus() {
        return this.status;
    }

    public ArrayList<Executor_Config> getExec_conf() {
        return exec_conf;
    }
}
