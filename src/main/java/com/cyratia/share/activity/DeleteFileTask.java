/*
 * Deletes a file or folder tree off the UI thread, waits 1.5 seconds with the spinner still
 * showing, and closes it. It then posts SwitchRunnable kind 1 to the activity's handler, so the
 * listing is refreshed there.
 */
package com.cyratia.share.activity;

import java.io.File;

import dialogs.ProgressDialog;
import tasks.BackgroundTask;

final class DeleteFileTask  extends BackgroundTask
{
  final FileExplorerActivity activity;
  final File file;
  final ProgressDialog progressDialog;

  @Override
  public final void doWork ()
  {
    FileExplorerActivity.deleteRecursive ( file );
    try { Thread.sleep ( 1500 ); } catch ( InterruptedException e ) {}
    progressDialog.dismiss ();
    activity.handler.post( new SwitchRunnable ( 1, this ) );
  }

  DeleteFileTask ( FileExplorerActivity activity, File file, ProgressDialog progressDialog ) { this.activity = activity; this.file = file; this.progressDialog = progressDialog; }
}
