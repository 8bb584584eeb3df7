/*
 * Base for the explorer's toolbar buttons: applies the activity's button colours, the label and 19
 * sp text, and attaches the touch listener that handles presses.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.widget.Button;

  abstract class NavButton extends Button
{
  final FileExplorerActivity activity;

  NavButton ( FileExplorerActivity activity, Context context, String text )
  {
    super ( context );
    this.activity = activity;
    setBackgroundColor ( activity.buttonColor );
    setTextColor ( activity.buttonTextColor );
    setText ( text );
    setTextSize ( 19 );
    setOnTouchListener ( new NavButtonTouchListener ( this ) );
  }
}
