/*
 * Runnable consumer step that is handed its FileOutputStream through a setter returning an RC.
 */
package ru.mivero.pipeline;

import java.io.FileOutputStream;

public interface IWriter extends IPipelineStep, IConsumer, Runnable{
    RC setOutputStream(FileOutputStream stream);
}
