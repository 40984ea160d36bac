/*
 * Collector that fails on every emit by rethrowing the stored cause unchanged, checked exceptions
 * included, without wrapping it.
 */
package unnamed;

public final class ThrowingCollector implements ValueCollector {

   /**
    * This same object is thrown on each emit call.
    */
   public final Throwable cause;

   public ThrowingCollector(Throwable cause) {
      this.cause = cause;
   }

   @Override
   public Object emit(Object value, ContinuationHandle continuation) {
      throw sneakyThrow(this.cause);
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
