/*
 * Lists the action names for a plain file's long-press dialog, with rows styled like the other
 * dialog rows. Items keep their array index, so the position passed to FileOptionsListener picks
 * the matching action.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

final class FileOptionsAdapter extends BaseAdapter
{
  final FileExplorerActivity activity;
  final File file;
  final String[] options;

  @Override
  public final int getCount ()
  {
    // A folder yields an empty list. A read-only explorer shows only the first four options, so
    // with the six-entry array Rename and Delete are hidden.
    if ( file.isDirectory () )
      return 0;
    else
      if ( activity.writable )
        return options.length;
      else
        return 4;
  }

  @Override
  public final Object getItem ( int position )
  {
    return options[ position ];
  }

  @Override
  public final long getItemId ( int position )
  {
    return position;
  }

  @Override
  public final View getView ( int position, View view, ViewGroup parent )
  {
    TextView textView = ( TextView ) view;
    if ( textView == null )
    {
      textView = new TextView ( activity.context );
      textView.setTextSize ( 19 );
      int offset = 7 * activity.dp;
      textView.setPadding ( offset, offset, offset, offset );
      switch ( activity.dialogStyle )
      {
        case 2:
        case 4:
          textView.setTextColor ( 0xFF333333 );
          break;
        default:
          textView.setTextColor ( 0xFFCCCCCC );
      }
    }
    textView.setText ( options[ position ] );
    return textView;
  }

  FileOptionsAdapter ( FileExplorerActivity activity, File file, String[] options ) { this.activity = activity; this.file = file; this.options = options; }
}
