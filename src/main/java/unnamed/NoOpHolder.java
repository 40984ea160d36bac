/*
 * Holder subclass with no members; DEFAULT provides one shared instance.
 */
package unnamed;

public final class NoOpHolder extends HolderBase {


   public static final NoOpHolder DEFAULT = new NoOpHolder();
}
