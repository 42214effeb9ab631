/*
 * Executor variant that additionally accepts a FileInputStream as its input source.
 */
package ru.mivero.pipeline;

import java.io.FileInputStream;

public interface IReader extends IExecutor {
    int setInputStream(FileInputStream inputStream);
}
