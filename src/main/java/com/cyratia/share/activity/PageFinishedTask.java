package com.cyratia.share.activity;

import tasks.BackgroundTask;

final class PageFinishedTask  extends BackgroundTask
{
  final WebClient outer;

  @Override
  public final void doWork ()
  {
    outer.activity.runOnUiThread ( new SwitchRunnable ( 2, this ) );
  }

  PageFinishedTask ( WebClient webClient ) { this.outer = webClient; }
}
