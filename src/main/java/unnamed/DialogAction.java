/*
 * The id picks the action: any nonzero id forwards a dismiss request, but only if the host's
 * settings allow dismissal; id 0 shows the dialog and returns an IndexedResult tagged 2 that wraps
 * the host.
 */
package unnamed;

public final class DialogAction extends LambdaBase implements Function1 {
 public final int id;
 public final DialogHost host;

 public DialogAction(DialogHost dialogHost, int i) {
  super(1);
  this.id = i;
  this.host = dialogHost;
 }

 @Override
 public final Object invoke(Object obj) {
  DialogHost dialogHost = this.host;
  int i = this.id;
  if (i != 0) {
   if (dialogHost.settings.allowDismiss) {
    dialogHost.onDismissRequest.invoke();
   }
   return Unit.INSTANCE;
  }
  dialogHost.show();
  return new IndexedResult(2, dialogHost);
 }
}
