package ru.mivero.pipeline;

import java.util.List;

/**
 * Consumer does not extend this, so wiring to producers is opt-in.
 */
public interface InitializableConsumer{ //Позволяет сконфигурировать Consumers по Producers
	void addProducer(Producer producer);
	void addProducers(List<Producer> producers);
}
