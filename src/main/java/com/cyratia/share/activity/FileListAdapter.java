/*
 * Turns the explorer's File array into simple one-line text rows.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;

final class FileListAdapter extends ArrayAdapter<File>
{
  @Override
  public final View getView ( int position, View view, ViewGroup parent )
  {
    // The base adapter inflates or reuses the simple_list_item_1 text row.
    TextView textView = ( TextView ) super.getView ( position, view, parent );
    File file = getItem ( position );
    // Only the name is shown, and a trailing slash marks a folder.
    textView.setText ( file.isDirectory () ? file.getName () + "/" : file.getName () );
    return textView;
  }

  FileListAdapter ( FileExplorerActivity activity, File[] files ) { super ( activity, android.R.layout.simple_list_item_1, files ); }
}
