/*
 * Hops from a background thread to the UI thread, where SwitchRunnable kind 2 sets the screen
 * title from the page.
 */
package com.cyratia.share.activity;

import tasks.BackgroundTask;

final class PageFinishedTask  extends BackgroundTask
{
  final WebClient webClient;

  @Override
  public final void doWork ()
  {
    webClient.activity.runOnUiThread ( new SwitchRunnable ( 2, this ) );
  }

  PageFinishedTask ( WebClient webClient ) { this.webClient = webClient; }
}
