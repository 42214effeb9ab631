/*
 * Executor variant that additionally accepts a FileOutputStream as its output target.
 */
package ru.mivero.pipeline;

import java.io.FileOutputStream;

public interface IWriter extends IExecutor{
    int setOutputStream(FileOutputStream outputStream);
}
