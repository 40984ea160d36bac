/*
 * No-argument check whose kind picks the work. Any kind other than 0 or 1 compares the owner's key
 * with the key of the record in the state flow's current snapshot. Kinds 0 and 1 run that
 * comparison through a new instance of that kind and return false when owner is null.
 */
package unnamed;

public final class LookupInvoker extends LambdaBase implements NullaryFunction {

   public final int kind;
   public final SharedStateOwner owner;

   public LookupInvoker(SharedStateOwner owner, int kind) {
      this.kind = kind;
      this.owner = owner;
      super(0);
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         SharedStateOwner owner = this.owner;
         return owner != null?(Boolean)(new LookupInvoker(owner, 2)).invoke():false;
      case 1:
         owner = this.owner;
         return owner != null?(Boolean)(new LookupInvoker(owner, 2)).invoke():false;
      default:
         StateKey key = this.owner.key;
         StateSnapshot value = (StateSnapshot)this.owner.stateFlow.getValue();
         StateRecord record;
         StateKey recordKey;
         // A null snapshot or record gives a null record key, which is still passed to the
         // matcher.
         if(value != null && (record = value.record) != null) {
            recordKey = record.key;
         } else {
            recordKey = null;
         }
         return StateMatcher.matches(key, recordKey);
      }
   }
}
