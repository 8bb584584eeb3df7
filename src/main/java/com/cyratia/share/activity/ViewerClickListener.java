/*
 * Routes taps on the viewer's buttons by kind: 0 scrolls to the first line, 2 and 3 open the input
 * dialog in mode 0 or 1, and any other kind, 1 included, shows the menu.
 */
package com.cyratia.share.activity;

import android.view.View;

final class ViewerClickListener implements View.OnClickListener
{
  public final int kind;
  final FileViewerActivity activity;

  @Override
  public final void onClick(View view)
  {
    switch ( kind )
    {
      case 0:
        activity.scrollToLine( 0 );
        break;
      case 2:
        activity.showFilterDialog ( 0 );
        break;
      case 3:
        activity.showFilterDialog ( 1 );
        break;
      default:
        activity.menu.show ( 1, 0, 0 );
    }
  }

  public ViewerClickListener ( FileViewerActivity activity, int kind ) { this.kind = kind; this.activity = activity; }
}
