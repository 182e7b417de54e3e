// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.util;

import dji.v5.ux.core.base.SchedulerProvider;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

/** Holds the latest value (never null) and replays it to each new subscriber. */
public final class DataProcessor<T> {
    private final BehaviorProcessor<T> processor;
    private volatile T value;

    private DataProcessor(T defaultValue) {
        value = defaultValue;
        processor = BehaviorProcessor.createDefault(defaultValue);
    }

    public static <T> DataProcessor<T> create(T defaultValue) {
        return new DataProcessor<>(defaultValue);
    }

    /** Callable from any thread; emissions are serialized. */
    public synchronized void onNext(T next) {
        value = next;
        processor.onNext(next);
    }

    public T getValue() {
        return value;
    }

    public Flowable<T> toFlowable() {
        return processor.onBackpressureBuffer();
    }

    public Observable<T> toObservableOnUI() {
        return processor.toObservable().observeOn(SchedulerProvider.ui());
    }
}
