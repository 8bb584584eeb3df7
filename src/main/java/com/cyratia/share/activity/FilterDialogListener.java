/*
 * Takes the text typed in the viewer's input dialog and lower-cases it. Kind 0 stores it as the
 * line filter and reloads the file; any other kind stores it as the search text and jumps to the
 * next match.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class FilterDialogListener implements DialogInterface.OnClickListener
{
  public final int kind;
  final FileViewerActivity activity;
  final EditText input;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch ( kind )
    {
      case 0:
        activity.filterText = input.getText().toString().toLowerCase();
        activity.reload ();
        break;
      default:
        activity.searchText = input.getText().toString().toLowerCase();
        activity.findNext ();
    }
  }

  public FilterDialogListener(FileViewerActivity activity, EditText input, int kind ) { this.kind = kind; this.activity = activity; this.input = input; }
}
