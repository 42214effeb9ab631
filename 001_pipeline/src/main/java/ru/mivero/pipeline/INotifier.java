/*
 * Takes progress as bytes done against the stream size and answers with an RC.
 */
package ru.mivero.pipeline;

public interface INotifier {
    RC notify(int progressInBytes, int streamSize);
}
