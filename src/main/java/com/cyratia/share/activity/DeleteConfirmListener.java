/*
 * Runs when a confirmation dialog's button is pressed: kind 0 deletes the file, any other kind
 * opens it as text in the explorer, and the listing is then refreshed.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;

import java.io.File;

import dialogs.ProgressDialog;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  public final int kind;
  final FileExplorerActivity activity;
  final File file;

  @Override
  public void onClick ( DialogInterface dialog, int which )
  {
    switch ( kind )
    {
      case 0:
        // A folder is deleted on a BackgroundTask behind a spinner, and that task refreshes the
        // list itself when done. A plain file is deleted here at once.
        if ( file.isDirectory () )
        {
          ProgressDialog progressDialog = new ProgressDialog ( activity );
          progressDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
          progressDialog.setLabel ( "Deleting Folder" );
          progressDialog.showProgress ();
          new DeleteFileTask ( activity, file, progressDialog ).start ();
        }
        else
        {
          file.delete ();
          activity.refresh ();
        }
        break;
      default:
        activity.openAsText ( file );
        activity.refresh ();
    }
  }

  public DeleteConfirmListener ( FileExplorerActivity activity, File file, int kind ) { this.kind = kind; this.activity = activity; this.file = file; }
}
