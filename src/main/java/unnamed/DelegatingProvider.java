/*
 * Forwards execute to a settable delegate; with none set, it reports this to Diagnostics and
 * returns null.
 */
package unnamed;

public final class DelegatingProvider extends Operation {


   public Operation delegate;

   @Override
   public Object execute(Request request) {
      Operation target = this.delegate;
      if(target != null) {
         return target.execute(request);
      } else {
         Diagnostics.reportMissingDelegate();
         return null;
      }
   }
}
