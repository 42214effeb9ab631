/*
 * Declares a consumer type whose single member returns the INotifier it holds.
 */
package ru.mivero.pipeline;

public interface IConsumer {
    INotifier getNotifier();
}
