/*
 * Supplies a value on demand through Function0 so it can be used as the default factory of a
 * composition local. With id 22 each call returns defaultLocalSafePadding(), and any other id
 * throws when the factory is invoked.
 */
package unnamed;

import com.example.ui.components.DialogSafeAreaKt;
import kotlin.jvm.functions.Function0;

/**
 * Default factories of composition locals, picked by id.
 */
public final class DefaultFactoryLambda implements Function0<Object> {
    private final int id;

    public DefaultFactoryLambda(int id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        // The factory is run only when a value is actually needed, so a wrong id fails at that
        // moment rather than when the instance is built.
        switch (id) {
            case 22:
                return DialogSafeAreaKt.defaultLocalSafePadding();
            default:
                throw new IllegalArgumentException("DefaultFactoryLambda " + id);
        }
    }
}
