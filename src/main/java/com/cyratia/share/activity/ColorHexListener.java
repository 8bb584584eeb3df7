package com.cyratia.share.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class ColorHexListener implements DialogInterface.OnClickListener
{
  final ColorPickerActivity activity;
  final EditText input;

  /** Six hex digits make the current colour; any other text leaves it as it was. */
  @Override
  public final void onClick ( DialogInterface dialog, int which )
  {
    String text = input.getText ().toString ().trim ();
    if ( text.matches ( "[0-9a-fA-F]{6}" ) )
      activity.setColor ( 0xFF000000 | Integer.parseInt ( text, 16 ) );
  }

  ColorHexListener ( ColorPickerActivity activity, EditText input ) { this.activity = activity; this.input = input; }
}
