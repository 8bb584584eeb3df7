package com.cyratia.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Picks a colour from a row of cells or as hex; the caller gets it back as the "color" extra.
 */
public final class ColorPickerActivity extends Activity
{
  View selectedView;
  int cellSize;
  HorizontalScrollView scrollView;
  ColorDrawable colorView;

  @Override
  protected void onCreate ( Bundle savedInstanceState )
  {
    super.onCreate ( savedInstanceState );
    cellSize = Math.round ( 48 * getResources ().getDisplayMetrics ().density );
    colorView = new ColorDrawable ();
    setColor ( getIntent ().getIntExtra ( "color", Color.WHITE ) );
    View current = new View ( this );
    current.setBackground ( colorView );
    current.setOnClickListener ( new ViewClickListener ( 0, this ) );
    LinearLayout row = new LinearLayout ( this );
    for ( int i = 0; i < 40; i++ )
    {
      View cell = new View ( this );
      // 36 hues, then black, grey, light grey and white
      cell.setBackgroundColor ( i < 36 ? Color.HSVToColor ( new float[] { i * 10, 1, 1 } ) : Color.rgb ( ( i - 36 ) * 85, ( i - 36 ) * 85, ( i - 36 ) * 85 ) );
      cell.setOnClickListener ( new ColorPickerClickListener ( this, 0 ) );
      row.addView ( cell, cellSize, cellSize );
    }
    scrollView = new HorizontalScrollView ( this );
    scrollView.addView ( row );
    LinearLayout layout = new LinearLayout ( this );
    layout.setOrientation ( LinearLayout.VERTICAL );
    layout.addView ( current, LinearLayout.LayoutParams.MATCH_PARENT, 2 * cellSize );
    layout.addView ( scrollView );
    setContentView ( layout );
  }

  /** Makes color current; it is the result that the caller gets. */
  void setColor ( int color )
  {
    colorView.setColor ( color );
    setResult ( RESULT_OK, new Intent ().putExtra ( "color", color ) );
  }
}
