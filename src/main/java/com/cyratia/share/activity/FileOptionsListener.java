/*
 * Carries out the choice made in a long-press dialog, where which is the row index. For a file it
 * opens, shares, exports, returns, renames or deletes it; for a folder it opens, renames or
 * deletes it. After the action the long-press dialog is dismissed in both kinds.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import java.io.File;

import dialogs.AppDialog;

final class FileOptionsListener implements DialogInterface.OnClickListener
{
  public final int kind;
  final FileExplorerActivity activity;
  final File file;
  final AppDialog dialog;

  @Override
  public final void onClick ( DialogInterface dialogInterface, int which )
  {
    // kind 0: file options, otherwise folder options
    switch ( kind )
    {
      case 0:
        switch ( which )
        {
          case 0:
            String mimeType = FileExplorerActivity.getMimeType ( file );
            // With no known MIME type the user is asked first; the Open as Text button reuses
            // DeleteConfirmListener kind 1, which opens the file as text rather than deleting it.
            if ( mimeType == null )
            {
              AppDialog unknownTypeDialog = new AppDialog ( activity );
              unknownTypeDialog.setStyle ( 20 );
              unknownTypeDialog.setTitle ( file.getName() );
              unknownTypeDialog.setMessage ( "Unknown Type of File" );
              unknownTypeDialog.setPositiveButton ( "Open as Text", new DeleteConfirmListener ( activity, file, 1 ) );
              unknownTypeDialog.setNegativeButton ( "Cancel", new DismissListener( activity, 3 ) );
              unknownTypeDialog.show ( false );
            }
            else
            {
              // Files reach other apps as content URIs from the FileProvider for
              // activity.authority; getUriForFile throws if the file lies outside the provider's
              // configured paths.
              Uri uri = FileProvider.getUriForFile ( activity.context, activity.authority, file );
              activity.openUri ( uri );
            }
            break;
          case 1:
            Intent intent = new Intent ( Intent.ACTION_SEND );
            Uri uri = FileProvider.getUriForFile ( activity.context, activity.authority, file );
            mimeType = FileExplorerActivity.getMimeType ( file );
            intent.setType ( mimeType == null ? "*/*" : mimeType );
            intent.putExtra ( Intent.EXTRA_STREAM, uri );
            activity.startActivity ( Intent.createChooser ( intent, "Share File" ) );
            break;
          case 2:
            // exportFile is set before the picker starts, since its answer arrives later as an
            // activity result with request code 999.
            activity.exportFile = file;
            mimeType = FileExplorerActivity.getMimeType ( file );
            intent = new Intent ( Intent.ACTION_CREATE_DOCUMENT );
            intent.addCategory ( Intent.CATEGORY_OPENABLE );
            intent.setType ( mimeType );
            intent.putExtra ( Intent.EXTRA_TITLE, file.getName() );
            // The picker is asked to start in the Downloads folder of primary external storage and
            // to show advanced roots; both are hints the picker may ignore.
            intent.putExtra ( DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri ( "com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS ) );
            intent.putExtra ( "android.content.extra.SHOW_ADVANCED", true );
            try
            {
              // This throws when no app handles ACTION_CREATE_DOCUMENT, and a toast reports it
              // instead.
              activity.startActivityForResult ( intent, 999 );
            }
            catch (Exception e)
            {
              activity.showToast ( "No Activity (ACTION_CREATE_DOCUMENT)" );
            }
            break;
          case 3:
            // Select ends the explorer with RESULT_OK, passing the current folder and the chosen
            // file's absolute path back to the caller.
            intent = new Intent ();
            intent.putExtra ( "dir_path", activity.currentDir.getPath () );
            intent.putExtra ( "file_path", file.getAbsolutePath () );
            activity.setResult ( Activity.RESULT_OK, intent );
            activity.finish ();
            break;
          case 4:
            if ( activity.writable )
              activity.showRenameDialog ( file );
            else
              activity.showToast ( "Read Only" );
            break;
          case 5:
            // Delete is still allowed in a read-only explorer when the path contains /maps/.
            if ( activity.writable || file.getPath ().indexOf ( "/maps/") != -1  )
              activity.confirmDelete ( file );
            else
              activity.showToast ( "Read Only" );
        }
        dialog.dismiss ();
        break;
      default:
        switch ( which )
        {
          // Folder actions make no writable check, unlike file Rename and Delete.
          case 0:
            activity.showDirectory ( file );
            break;
          case 1:
            activity.showRenameDialog ( file );
            break;
          case 2:
            activity.confirmDelete ( file );
        }
        dialog.dismiss ();
    }
  }

  public FileOptionsListener ( FileExplorerActivity activity, File file, AppDialog dialog, int kind ) { this.kind = kind; this.activity = activity; this.file = file; this.dialog = dialog; }
}
