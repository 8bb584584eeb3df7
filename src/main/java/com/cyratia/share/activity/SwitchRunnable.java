/*
 * Runs a UI-thread job picked by kind; target must be of the type that case casts to.
 */
package com.cyratia.share.activity;

final class SwitchRunnable implements Runnable
{
  public final int kind;
  final Object target;

  @Override
  public final void run ()
  {
    switch ( kind )
    {
      case 0:
        // Scrolls so 1.5 cells show left of the selection: left 300 with cellSize 80 gives 180,
        // and negative results clamp to 0.
        int x = ( int ) ( ( ( ColorPickerActivity ) target ).selectedView.getLeft () - (( ColorPickerActivity ) target).cellSize * 1.5f );
        if ( x < 0 )
          x = 0;
        ((ColorPickerActivity) target).scrollView.smoothScrollTo ( x, 0 );
        break;
      case 1:
        (( DeleteFileTask ) target).activity.refresh ();
        break;
      case 2:
        WebViewActivity1 web = (( PageFinishedTask ) target).webClient.activity;
        web.setTitle ( web.webView.getTitle () );
    }
  }

  public SwitchRunnable ( int kind, Object target ) { this.kind = kind; this.target = target; }
}
