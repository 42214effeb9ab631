/*
 * Declares the single status query that both Consumer and Producer inherit.
 */
package ru.mivero.pipeline;

public interface Fallible {
	Status status();
}
