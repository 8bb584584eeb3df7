/*
 * Answers a long press in the explorer list with a dialog titled with the file's name. Folders get
 * Open, Rename and Delete under a Folder label, handled by FileOptionsListener kind 1. Plain files
 * get six actions under a line with MIME type and byte size, shown through FileOptionsAdapter and
 * handled by kind 0.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import dialogs.AppDialog;

final class FileLongClickListener implements AdapterView.OnItemLongClickListener
{
  final FileExplorerActivity activity;

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    File file = ( File ) activity.listView.getItemAtPosition ( position );
    if ( file.isDirectory () )
    {
      AppDialog dialog = new AppDialog ( activity, file.getName() );
      dialog.setStyle ( 22 );
      String[] items = { "Open", "Rename", "Delete" };
      TextView info = dialog.createTextView ();
      // Padding is 7 times activity.dp on the left and 5 times it on the other sides; with dp 3
      // that is 21 and 15 px.
      int offset = 5 * activity.dp;
      info.setPadding
      (
        7 * activity.dp,
        offset,
        offset,
        offset
      );

      info.setText ( "Folder" );
      info.setTextSize ( 19 );
      info.setTextColor ( 0xFF777777 );

      dialog.setView ( info );
      dialog.beginList ();
      dialog.setAdapter ( new StringListAdapter ( activity, items ), new FileOptionsListener ( activity, file, dialog, 1 ) );
      dialog.show ( false );
    }
    else
    {
      AppDialog dialog = new AppDialog ( activity, file.getName() );
      dialog.setStyle ( 22 );
      String[] options = { "Open", "Share", "Export", "Select", "Rename", "Delete" };
      String mimeType = FileExplorerActivity.getMimeType ( file );
      // Two no-break spaces keep the count and the word bytes on one line; a 2048-byte file reads
      // "  2048  bytes", with no type in front when the MIME type is unknown.
      String size = String.format ( "  %d\u00A0\u00A0bytes", file.length() );
      TextView info = dialog.createTextView ();
      int offset = 5 * activity.dp;
      info.setPadding
      (
        7 * activity.dp,
        offset,
        offset,
        offset
      );
      if ( mimeType == null )
        info.setText ( size );
      else
        info.setText ( mimeType + "   " + size );
      info.setTextSize ( 19 );
      info.setTextColor ( 0xFF777777 );
      dialog.setView ( info );
      dialog.beginList ();

      dialog.setAdapter ( new FileOptionsAdapter ( activity, file, options ), new FileOptionsListener ( activity, file, dialog, 0 ) );
      dialog.show ( false );
    }
    // Returning true consumes the long press so no ordinary item click follows.
    return true;
  }

  FileLongClickListener ( FileExplorerActivity activity ) { this.activity = activity; }
}
