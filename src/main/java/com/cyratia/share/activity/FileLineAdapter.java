/*
 * Supplies the viewer's text lines to its list, one TextView per line in 17 dp white monospace on
 * black, with activity.selectedLine in yellow. A tap on any row runs ViewClickListener kind 1.
 */
package com.cyratia.share.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class FileLineAdapter extends BaseAdapter
{
  final FileViewerActivity activity;

  @Override
  public final int getCount ()
  {
    // Only the first lineCount entries of lines are shown, and it must not exceed the array
    // length.
    return activity.lineCount;
  }

  @Override
  public final Object getItem ( int line )
  {
    return activity.lines[ line ];
  }

  @Override
  public final long getItemId ( int line ) { return line; }

  @Override
  public final View getView ( int line, View view, ViewGroup parent )
  {
    TextView textView = ( TextView ) view;
    if ( textView == null )
      textView = new TextView ( activity );
    textView.setBackgroundColor ( Color.BLACK );
    textView.setTextSize ( TypedValue.COMPLEX_UNIT_DIP, 17 );
    textView.setTypeface ( Typeface.MONOSPACE );
    // Colour is set again on every bind, so a recycled row drops an earlier highlight.
    if ( line == activity.selectedLine )
      textView.setTextColor ( Color.YELLOW );
    else
      textView.setTextColor ( Color.WHITE );
    textView.setText ( activity.lines[ line ] );
    textView.setClickable ( true );
    textView.setOnClickListener ( new ViewClickListener ( 1, this ) );
    return textView;
  }

  FileLineAdapter ( FileViewerActivity activity ) { this.activity = activity; }

}
