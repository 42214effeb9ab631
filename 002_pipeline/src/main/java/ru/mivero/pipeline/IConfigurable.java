/*
 * Loads a component's settings from a named file and reports a ConfigCode.
 */
package ru.mivero.pipeline;

public interface IConfigurable {
    public RetCode.ConfigCode setConfig(String configFileName);
}
