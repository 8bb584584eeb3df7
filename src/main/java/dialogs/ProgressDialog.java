package dialogs;

import android.content.Context;

/**
 * The explorer's busy dialog; dismiss() may be called from any thread.
 */
public final class ProgressDialog extends android.app.ProgressDialog
{
  public ProgressDialog ( Context context ) { super ( context ); }

  public void setLabel ( String label ) { setMessage ( label ); }

  public void showProgress () { show (); }
}
