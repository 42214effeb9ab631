package ru.mivero.pipeline;

import java.util.List;

/**
 * Producer does not extend this, so wiring to consumers is opt-in.
 */
public interface InitializableProducer { //Позволяет сконфигурировать Producer по Consumers
	void addConsumer(Consumer consumer);
	void addConsumers(List<Consumer> consumers);
}
