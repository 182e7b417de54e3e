// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base;

import dji.sdk.keyvalue.key.DJIKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.v5.manager.KeyManager;
import dji.v5.ux.core.communication.ObservableInMemoryKeyedStore;
import dji.v5.ux.core.communication.UXKey;
import dji.v5.ux.core.util.DataProcessor;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Base of the widgets' models. setup() runs inSetup(); the bindings made there (listeners on the DJI keys
 * with this model as holder, observers of the keyed store) last until cleanup().
 */
public abstract class WidgetModel {
    protected final DJISDKModel djiSdkModel;
    private final ObservableInMemoryKeyedStore keyedStore;
    private final CompositeDisposable storeBindings = new CompositeDisposable();
    private final DataProcessor<Boolean> productConnectionProcessor = DataProcessor.create(false);
    private boolean setUp;

    protected WidgetModel(DJISDKModel djiSdkModel, ObservableInMemoryKeyedStore keyedStore) {
        this.djiSdkModel = djiSdkModel;
        this.keyedStore = keyedStore;
    }

    protected abstract void inSetup();

    protected abstract void inCleanup();

    /** Binds the model; a second call without cleanup() does nothing. */
    public void setup() {
        if (setUp) return;
        setUp = true;
        bindDataProcessor(KeyTools.createKey(ProductKey.KeyConnection), productConnectionProcessor);
        inSetup();
    }

    public void cleanup() {
        setUp = false;
        inCleanup();
        KeyManager.getInstance().cancelListen(this);
        storeBindings.clear();
    }

    /** Rebinds after a change the bindings depend on; nothing happens when the model is not set up. */
    protected void restart() {
        if (!setUp) return;
        cleanup();
        setup();
    }

    public Flowable<Boolean> getProductConnection() {
        return productConnectionProcessor.toFlowable();
    }

    /** Pushes the key's current value and every change into the processor (nulls are skipped). */
    protected <T> void bindDataProcessor(DJIKey<T> key, DataProcessor<T> processor) {
        bindDataProcessor(key, processor, null);
    }

    /** As above, then runs sideEffect with each new value. */
    protected <T> void bindDataProcessor(DJIKey<T> key, DataProcessor<T> processor, Consumer<T> sideEffect) {
        KeyManager.getInstance().listen(key, this, (oldValue, newValue) -> {
            if (newValue == null) return;
            processor.onNext(newValue);
            if (sideEffect == null) return;
            try {
                sideEffect.accept(newValue);
            } catch (Throwable t) {
                throw Exceptions.propagate(t);
            }
        });
    }

    /** Pushes the values stored under the key in the keyed store into the processor. */
    @SuppressWarnings("unchecked")
    protected void bindDataProcessor(UXKey key, DataProcessor<?> processor) {
        storeBindings.add(keyedStore.addObserver(key).subscribe(values -> {
            if (values.getCurrentValue() != null) ((DataProcessor<Object>) processor).onNext(values.getCurrentValue());
        }));
    }
}
