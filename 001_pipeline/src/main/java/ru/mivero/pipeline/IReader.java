/*
 * Runnable producer step that is handed its FileInputStream through a setter returning an RC.
 */
package ru.mivero.pipeline;

import java.io.FileInputStream;

public interface IReader extends IPipelineStep, IProducer, Runnable{
    RC setInputStream(FileInputStream stream);
}
