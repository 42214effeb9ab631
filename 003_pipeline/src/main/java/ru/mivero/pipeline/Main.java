/*
 * Sets up a java.util.logging logger that writes to myLog.txt, wraps it as a UtilLogger, and
 * passes it with the single command-line argument to ManagerDA3, whose CreateExecutors is then
 * called.
 */
package ru.mivero.pipeline;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import ru.mivero.pipeline.logging.UtilLogger;

public class Main {
    public static UtilLogger logger;

    public static void main(String[] args)
    {
        final int just_one_config = 1;
        System.out.println("Hi! Laba3");

        Logger myLogger = Logger.getLogger("myLog.txt");
        try
        {
            // If the file cannot be created, the logger is still wrapped and used, but without
            // this file handler.
            FileHandler file_handler = new FileHandler("myLog.txt");
            myLogger.addHandler(file_handler);
            SimpleFormatter formatter = new SimpleFormatter();
            file_handler.setFormatter(formatter);
        }
        catch (IOException exception)
        {
            System.out.println("Unable to create log_file");
        }
        logger= UtilLogger.of(myLogger);

        // Exactly one argument is required, and it goes to ManagerDA3; any other count is only
        // logged.
        if (args.length == just_one_config)
        {
            ManagerDA3 manager = new ManagerDA3(args[0], logger);
            if  (manager.CreateExecutors() != Status.OK)
            {
                // A status other than OK only prints a console note here; no further handling
                // follows.
                System.out.println("I don't know, why Manager catch this error? logger already has this error.");
            }
        }
        else
            logger.log("not right count of arguments");


    }
}
