/*
 * Keeps the viewer's header current while the list scrolls. positionView shows the last visible
 * line over the total, so first 40 with 25 visible out of 300 gives "65 / 300", and infoView is
 * set again from fileInfo.
 */
package com.cyratia.share.activity;

import android.widget.AbsListView;

import util.FormatUtil;

final class FileViewerScrollListener implements AbsListView.OnScrollListener
{
  final FileViewerActivity activity;

  @Override
  public final void onScroll ( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
  {
    activity.positionView.setText ( ( firstVisibleItem + visibleItemCount ) + " / " + totalItemCount );
    activity.infoView.setText ( FormatUtil.builder ( "" ).append( activity.fileInfo ).toString () );
  }

  @Override
  public final void onScrollStateChanged ( AbsListView view, int scrollState )
  {
  }

  FileViewerScrollListener ( FileViewerActivity activity ) { this.activity = activity; }
}
