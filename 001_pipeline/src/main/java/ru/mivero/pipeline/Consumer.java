package ru.mivero.pipeline;

/**
 * A consumer is also a Runnable task; loadDataFrom only pulls data in.
 */
public interface Consumer extends Runnable, Fallible {
    /*
    Should implement essential copying of data via accessor received from the provided@param producer
     */
    long loadDataFrom(Producer producer);
}
