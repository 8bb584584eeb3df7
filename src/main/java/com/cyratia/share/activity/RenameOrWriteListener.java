/*
 * Handles OK in the explorer's name dialogs, taking the name from input and resolving it in the
 * current folder. Kind 0 renames the target File to it; any other kind writes the text of the
 * target EditText into a new file. Both refuse an existing name, toast on failure and refresh the
 * list.
 */
package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class RenameOrWriteListener implements DialogInterface.OnClickListener
{
  public final int kind;
  final FileExplorerActivity activity;
  final EditText input;
  final Object target;

  @Override
  public void onClick ( DialogInterface dialog, int which )
  {
    switch ( kind )
    {
      case 0:
        String name = input.getText ().toString ();
        File file = new File ( activity.currentDir, name );
        // exists() is checked first, so renameTo is never tried onto an existing file.
        if ( file.exists () || !(( File ) target).renameTo( file ) )
          activity.showToast ( "Rename Failed" );
        activity.refresh ();
        break;
      default:
        name = input.getText ().toString ();
        String text = (( EditText ) target).getText ().toString ();
        file = new File ( activity.currentDir, name );
        FileOutputStream outputStream = null;
        try
        {
          if ( !file.createNewFile () )
            throw new IOException ( name + " exists" );
          outputStream = new FileOutputStream ( file );
          // getBytes uses the platform default charset, which is UTF-8 on Android.
          byte[] buf = text.getBytes ();
          outputStream.write ( buf, 0, buf.length );
          outputStream.close ();
        }
        catch ( IOException e )
        {
          activity.showToast ( "Write Failed" );
        }
        activity.refresh ();
    }
  }

  public RenameOrWriteListener ( FileExplorerActivity activity, EditText input, Object target, int kind )
  { this.kind = kind; this.activity = activity; this.input = input; this.target = target; }
}
