/*
 * Marks a producer with its own initialization that can also run as a Runnable.
 */
package ru.mivero.pipeline;

public interface Reader extends Producer, InitializableProducer, Runnable {
}
