/*
 * Lists the files of one folder at a time, starting at the dir_path extra or the app's files
 * folder, with Up, Home and Select buttons above the list. Taps and long presses go to
 * FileClickListener and FileLongClickListener. The rename, new-file and delete dialogs are
 * AppDialog instances wired to listener classes chosen by a kind number. showDirectory is the only
 * method that moves currentDir, and refresh() lists that folder again after a change. A result for
 * request code 999 copies exportFile into the document the user chose.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;

import dialogs.AppDialog;

/**
 * Browses the folder that the intent's "dir_path" names; "writable" allows rename and delete.
 */
public final class FileExplorerActivity extends Activity
{
  Context context;
  final Handler handler = new Handler ( Looper.getMainLooper () );
  ListView listView;
  int dp;
  boolean writable;
  int dialogStyle;
  String authority;
  File currentDir;
  File homeDir;
  File exportFile;
  int buttonColor = 0xFF3A3A3A;
  int buttonTextColor = 0xFFFFFFFF;
  int pressedColor = 0xFF6A6A6A;

  @Override
  protected void onCreate ( Bundle savedInstanceState )
  {
    super.onCreate ( savedInstanceState );
    context = this;
    // Rounded density, kept at least 1 so that sizes multiplied by it never become 0 when density
    // is below 0.5.
    dp = Math.max ( 1, Math.round ( getResources ().getDisplayMetrics ().density ) );
    // Content URI authority: the package name followed by .fileprovider.
    authority = getPackageName () + ".fileprovider";
    String path = getIntent ().getStringExtra ( "dir_path" );
    homeDir = path == null ? getFilesDir () : new File ( path );
    // Defaults to false when the extra is absent.
    writable = getIntent ().getBooleanExtra ( "writable", false );
    LinearLayout buttons = new LinearLayout ( this );
    // Width 0 with weight 1 gives the three buttons equal shares of the row; modes 0, 1 and 2 pick
    // what each one does.
    buttons.addView ( new ExplorerNavButton ( this, "Up", 0 ), new LinearLayout.LayoutParams ( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
    buttons.addView ( new ExplorerNavButton ( this, "Home", 1 ), new LinearLayout.LayoutParams ( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
    buttons.addView ( new ExplorerNavButton ( this, "Select", 2 ), new LinearLayout.LayoutParams ( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
    listView = new ListView ( this );
    listView.setOnItemClickListener ( new FileClickListener ( this ) );
    listView.setOnItemLongClickListener ( new FileLongClickListener ( this ) );
    LinearLayout layout = new LinearLayout ( this );
    layout.setOrientation ( LinearLayout.VERTICAL );
    layout.addView ( buttons );
    // Height 0 with weight 1 lets the list take all the height below the buttons.
    layout.addView ( listView, new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, 0, 1 ) );
    setContentView ( layout );
    showDirectory ( homeDir );
  }

  void refresh () { showDirectory ( currentDir ); }

  void showDirectory ( File dir )
  {
    // listFiles answers null for a path that is not a readable folder. Then nothing changes, and
    // the old folder stays shown with its title.
    File[] files = dir == null ? null : dir.listFiles ();
    if ( files == null )
      return;
    // Files are ordered by path string, case-sensitive on Android, so folders and files are mixed
    // and capitals sort first.
    Arrays.sort ( files );
    // currentDir moves only after the listing has succeeded.
    currentDir = dir;
    setTitle ( dir.getPath () );
    listView.setAdapter ( new FileListAdapter ( this, files ) );
  }

  void openAsText ( File file )
  {
    startActivity ( new Intent ( this, FileViewerActivity.class ).putExtra ( "file_path", file.getPath () ) );
  }

  void openUri ( Uri uri )
  {
    Intent intent = new Intent ( Intent.ACTION_VIEW );
    // The MIME type is guessed from the extension of the URI's last segment and is null when the
    // extension is unknown.
    intent.setDataAndType ( uri, URLConnection.guessContentTypeFromName ( uri.getLastPathSegment () ) );
    // Lets the receiving app read a content URI it could not open by itself.
    intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
    try
    {
      startActivity ( intent );
    }
    catch ( Exception e )
    {
      // startActivity throws when no activity handles the intent, and a toast is shown instead.
      showToast ( "No Activity (ACTION_VIEW)" );
    }
  }

  /**
   * Posted to the main looper, so code on any thread may call it.
   */
  void showToast ( String message ) { handler.post ( new ToastRunnable ( this, message, 0 ) ); }

  void showRenameDialog ( File file )
  {
    AppDialog dialog = new AppDialog ( this, "Rename" );
    EditText input = dialog.createEditText ();
    input.setText ( file.getName () );
    dialog.setView ( input );
    // The same listener class serves rename as kind 0 and the new file's Save as kind 1.
    dialog.setPositiveButton ( "Rename", new RenameOrWriteListener ( this, input, file, 0 ) );
    dialog.setNegativeButton ( "Cancel", new DismissListener ( this, 0 ) );
    dialog.show ( true );
  }

  void showWriteDialog ()
  {
    AppDialog dialog = new AppDialog ( this, "New Text File" );
    EditText name = dialog.createEditText ();
    name.setHint ( "Name" );
    EditText text = dialog.createEditText ();
    text.setHint ( "Text" );
    LinearLayout layout = new LinearLayout ( this );
    layout.setOrientation ( LinearLayout.VERTICAL );
    layout.addView ( name );
    layout.addView ( text );
    dialog.setView ( layout );
    dialog.setPositiveButton ( "Save", new RenameOrWriteListener ( this, name, text, 1 ) );
    dialog.setNegativeButton ( "Cancel", new DismissListener ( this, 1 ) );
    dialog.show ( true );
  }

  void confirmDelete ( File file )
  {
    AppDialog dialog = new AppDialog ( this, "Delete" );
    dialog.setMessage ( file.getName () );
    dialog.setPositiveButton ( "Delete", new DeleteConfirmListener ( this, file, 0 ) );
    dialog.setNegativeButton ( "Cancel", new DismissListener ( this, 2 ) );
    // There is no text field here, so the keyboard stays closed.
    dialog.show ( false );
  }

  static void deleteRecursive ( File file )
  {
    File[] files = file.listFiles ();
    if ( files != null )
      for ( File child : files )
        deleteRecursive ( child );
    file.delete ();
  }

  static String getMimeType ( File file ) { return URLConnection.guessContentTypeFromName ( file.getName () ); }

  @Override
  public boolean onCreateOptionsMenu ( Menu menu )
  {
    menu.add ( "New Text File" );
    // The menu holds a single entry, so selecting any item opens the new-file dialog.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected ( MenuItem item )
  {
    showWriteDialog ();
    return true;
  }

  /** Export's document: the exported file's bytes go to the document the user chose. */
  @Override
  protected void onActivityResult ( int requestCode, int resultCode, Intent data )
  {
    // Only request 999 with a confirmed choice and a set exportFile goes on; a cancel or any other
    // request does nothing.
    if ( requestCode != 999 || resultCode != RESULT_OK || exportFile == null )
      return;
    // try-with-resources closes the document stream on success and on failure.
    try ( OutputStream outputStream = getContentResolver ().openOutputStream ( data.getData () ) )
    {
      outputStream.write ( Files.readAllBytes ( exportFile.toPath () ) );
      showToast ( "Exported " + exportFile.getName () );
    }
    catch ( Exception e )
    {
      showToast ( "Export failed: " + e.getMessage () );
    }
  }
}
