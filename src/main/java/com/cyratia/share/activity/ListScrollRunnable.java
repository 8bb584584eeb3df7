/*
 * Brings a target line into view in the viewer's list, jumping close first when it is far off.
 */
package com.cyratia.share.activity;

final class ListScrollRunnable implements Runnable
{
    final FileViewerActivity activity;
    final int position;

    @Override
    public final void run()
    {
      int first = activity.listView.getFirstVisiblePosition ();
      int scrollPosition = position;
      // A target below the view aims 10 rows past it and one above aims 5 rows before it. With
      // first 100 and target 200, the list jumps to 150 and then smooth-scrolls to 210.
      if ( scrollPosition > first )
      {
        if ( scrollPosition > first + 50 )
          activity.listView.setSelection ( scrollPosition - 50 );
        scrollPosition += 10;
      }
      if ( scrollPosition < first )
      {
        if ( scrollPosition < first - 25 )
          activity.listView.setSelection ( scrollPosition + 25 );
        scrollPosition -= 5;
      }
      activity.listView.smoothScrollToPosition ( scrollPosition );
    }

    ListScrollRunnable ( FileViewerActivity activity, int position ) { this.activity = activity; this.position = position; }
}
