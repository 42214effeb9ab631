/*
 * Holds an executor name and a config path, both starting empty; after construction the path
 * changes only through setConfig.
 */
package ru.mivero.pipeline;

public class Executor_Config {

    private String executor; // test.Executor
    private String config;  // config.txt

    public Executor_Config(String executor)
    {
        // An empty name is reported on standard output but still stored; a null name throws
        // NullPointerException here.
        if (executor.isEmpty())  System.out.println("Executor_Config_15_emptyString");

        this.executor = executor;
        this.config = "";

    }

    public Executor_Config()
    {
        this.executor = "";
        this.config = "";

    }

    public String getExecutor()
    {
        return executor;
    }

    public String getConfig()
    {
        return config;
    }

    public void setConfig(String str)
    {
        // An empty string is rejected, leaving the previous path in place.
        if (str.isEmpty())
        {
            System.out.println("Executor_Config_38_emptyString");
            return;
        }

        this.config = str;
    }


}
