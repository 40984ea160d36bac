package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

// Stands for kotlin.SynchronizedLazyImpl (internal in the stdlib): a synchronized lazy value
// made by kotlin.LazyKt.lazy.
public final class gm4<T> implements Lazy<T> {
    private final Lazy<T> lazy;

    public gm4(Function0<? extends T> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
