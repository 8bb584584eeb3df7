/*
 * Clears the viewer's state. Kind 0 drops the line filter and reloads the file; any other kind
 * empties the search text, clears the highlight with -1 and redraws the rows.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

final class ResetFilterListener implements DialogInterface.OnClickListener
{
  final public int kind;
  final FileViewerActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch ( kind )
    {
      case 0:
        activity.filterText = null;
        activity.reload ();
        break;
      default:
        activity.searchText = "";
        activity.selectedLine = -1;
        activity.adapter.notifyDataSetChanged();
    }
  }

  public ResetFilterListener(FileViewerActivity activity, int kind ) { this.kind = kind; this .activity = activity; }
}
