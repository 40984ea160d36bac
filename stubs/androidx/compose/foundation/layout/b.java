// Stands for foundation-layout's BoxScopeInstance (internal to Kotlin): a = the BoxScope whose align() places a child.
package androidx.compose.foundation.layout;

public final class b {
    public static final BoxScope a = BoxScopeInstance.INSTANCE;

    private b() {}
}
