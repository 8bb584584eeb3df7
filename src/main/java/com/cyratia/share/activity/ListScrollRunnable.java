package com.cyratia.share.activity;

final class ListScrollRunnable implements Runnable
{
    final FileViewerActivity activity;
    final int position;

    @Override
    public final void run()
    {
      int first = activity.listView.getFirstVisiblePosition ();
      int position1 = position;
      if ( position1 > first )
      {
        if ( position1 > first + 50 )
          activity.listView.setSelection ( position1 - 50 );
        position1 += 10;
      }
      if ( position1 < first )
      {
        if ( position1 < first - 25 )
          activity.listView.setSelection ( position1 + 25 );
        position1 -= 5;
      }
      activity.listView.smoothScrollToPosition ( position1 );
    }

    ListScrollRunnable ( FileViewerActivity activity, int position ) { this.activity = activity; this.position = position; }
}
