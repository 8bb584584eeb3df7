/*
 * Dialog button listener that refreshes the explorer listing; kinds 0 to 2 and any other kind all
 * make the same refresh call, so the kind value changes nothing in what happens.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
  public final int kind;
  final FileExplorerActivity activity;

  @Override
  public final void onClick ( DialogInterface dialog, int which )
  {
    switch ( kind )
    {
      case 0: activity.refresh (); break;
      case 1: activity.refresh (); break;
      case 2: activity.refresh (); break;
      default: activity.refresh ();
    }
  }

  public DismissListener ( FileExplorerActivity activity, int kind ) { this.kind = kind; this.activity = activity; }
}
