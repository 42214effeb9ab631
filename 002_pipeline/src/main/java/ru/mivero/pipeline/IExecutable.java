package ru.mivero.pipeline;

public interface IExecutable {
    /**
     * Executes some logic
     * @param byteArray - input data
     * @return exit code
     */
    public RetCode.AlgorithmCode execute(byte[] byteArray);
}
