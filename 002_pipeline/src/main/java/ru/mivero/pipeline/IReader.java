/*
 * A configurable pipeline step that takes a file input stream as its source.
 */
package ru.mivero.pipeline;

import java.io.FileInputStream;

public interface IReader extends IConfigurable, IPipelineStep {
    public RetCode.SetterCode setInputStream(FileInputStream inputStream);
}
