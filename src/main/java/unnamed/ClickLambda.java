package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A click that runs its handler, picked by id (22: the security centre's revoke button). */
public final class ClickLambda implements Function0<Unit> {
    private final Function0 handler;
    private final int id;

    public ClickLambda(Function0 handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        if (id == 22) {
            handler.invoke();
            return Unit.INSTANCE;
        }
        throw new IllegalArgumentException("ClickLambda " + id);
    }
}
