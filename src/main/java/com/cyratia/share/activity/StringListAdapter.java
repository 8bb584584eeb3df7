/*
 * Shows a fixed array of strings as dialog rows, as for the folder actions of the long-press
 * dialog, so the row index equals the array index passed to the click listener.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class StringListAdapter extends BaseAdapter
{
  final FileExplorerActivity activity;
  final String[] items;

  @Override
  public final int getCount ()
  {
    return items.length;
  }

  @Override
  public final Object getItem ( int position )
  {
    return items[ position ];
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
    // Size, padding of 7 times activity.dp and colour are set only when a row is created, since
    // recycled rows keep them; dialog styles 2 and 4 get dark grey text, others light grey.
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
    textView.setText ( items[ position ] );
    return textView;
  }

  StringListAdapter ( FileExplorerActivity activity, String[] items ) { this.activity = activity; this.items = items; }
}
