/*
 * A popup of two buttons, Filter and Search, shown over the viewer's list.
 */
package com.cyratia.share.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The viewer's popup menu: Filter and Search.
 */
final class ViewerMenu extends PopupWindow
{
  final FileViewerActivity activity;

  ViewerMenu ( FileViewerActivity activity )
  {
    super ( activity );
    this.activity = activity;
    LinearLayout layout = new LinearLayout ( activity );
    layout.setOrientation ( LinearLayout.VERTICAL );
    String[] names = { "Filter", "Search" };
    for ( int i = 0; i < names.length; i++ )
    {
      Button entry = new Button ( activity );
      entry.setText ( names[ i ] );
      // Kinds 2 and 3 follow the viewer's own 0 (Top) and 1 (Menu) in the same listener class.
      entry.setOnClickListener ( new ViewerClickListener ( activity, 2 + i ) );
      layout.addView ( entry );
    }
    setContentView ( layout );
    // Focusable, so the popup takes key input such as Back.
    setFocusable ( true );
  }

  /**
   * Placed on the list's window by gravity and offset.
   */
  public void show ( int gravity, int x, int y ) { showAtLocation ( activity.listView, gravity, x, y ); }
}
