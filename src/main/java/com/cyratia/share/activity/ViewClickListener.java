/*
 * Handles taps for two screens. Kind 0 opens a dialog to edit the colour picker's colour as hex,
 * and any other kind handles a tap on a line of the file viewer.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.widget.EditText;

import dialogs.AppDialog;

final class ViewClickListener implements View.OnClickListener
{
  public final int kind;
  final Object target;

  @Override
  public final void onClick(View view)
  {
    switch ( kind )
    {
      case 0:
        ColorPickerActivity picker = ( ColorPickerActivity ) target;
        AppDialog dialog = new AppDialog ( picker, "Color" );
        final EditText editText = dialog.createEditText ();
        // Only the low 24 bits are shown, as six lower-case hex digits; 0xFF00FF80 gives 00ff80.
        editText.setText ( String.format ( "%06x", picker.colorView.getColor() & 0xFFFFFF ) );
        editText.setTextSize ( 20 );
        dialog.setView ( editText );
        dialog.setPositiveButton( "OK", new ColorHexListener ( picker, editText ) );
        dialog.setNegativeButton ( "Cancel", new ColorPickerClickListener ( picker, 2 ) );
        dialog.show ( false );
        break;
      default:
        // With no search text a tap reloads the file and scrolls to its last line; otherwise it
        // moves to the next match.
        if ( (( FileLineAdapter ) target).activity.searchText.equals( "" ) )
        {
          (( FileLineAdapter ) target).activity.reload ();
          (( FileLineAdapter ) target).activity.scrollToLine ( (( FileLineAdapter ) target).activity.lineCount - 1 );
        }
        else
          (( FileLineAdapter ) target).activity.findNext ();
    }
  }

   public ViewClickListener ( int kind, Object target ) { this.kind = kind; this.target = target; }
}
