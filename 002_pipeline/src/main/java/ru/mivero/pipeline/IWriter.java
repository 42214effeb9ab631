/*
 * A configurable pipeline step that takes a file output stream as its destination.
 */
package ru.mivero.pipeline;

import java.io.FileOutputStream;

public interface IWriter extends IConfigurable, IPipelineStep {
    public RetCode.SetterCode setOutputStream(FileOutputStream outputStream);
}
