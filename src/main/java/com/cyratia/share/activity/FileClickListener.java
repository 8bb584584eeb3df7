/*
 * Opens an explorer row on a tap.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import dialogs.AppDialog;

final class FileClickListener implements AdapterView.OnItemClickListener
{
  final FileExplorerActivity activity;

  /** A tap does what the first entry of the long-press options does: open. */
  @Override
  public final void onItemClick ( AdapterView parent, View view, int position, long id )
  {
    File file = ( File ) activity.listView.getItemAtPosition ( position );
    // Kind is 1 for a folder and 0 for a file. Calling onClick with no dialog and which 0 runs the
    // same branch as the first long-press option.
    new FileOptionsListener ( activity, file, new AppDialog ( activity ), file.isDirectory () ? 1 : 0 ).onClick ( null, 0 );
  }

  FileClickListener ( FileExplorerActivity activity ) { this.activity = activity; }
}
