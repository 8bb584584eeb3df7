/*
 * Gives a toolbar button its pressed colour on touch down and restores it on release, then acts on
 * release according to the button's mode. It handles raw touches rather than clicks, so any up
 * event triggers the action, even one that ends outside the button.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class NavButtonTouchListener implements View.OnTouchListener
{
  final NavButton navButton;

  @Override
  public final boolean onTouch ( View view, MotionEvent event )
  {
    Button button = ( Button ) view;
    if ( event.getAction () == MotionEvent.ACTION_DOWN )
      button.setBackgroundColor ( navButton.activity.pressedColor );
    if ( event.getAction () == MotionEvent.ACTION_UP )
    {
      button.setBackgroundColor ( navButton.activity.buttonColor );
      // Every NavButton gets this listener, so one that is not an ExplorerNavButton throws
      // ClassCastException here on release.
      ExplorerNavButton explorerButton = ( ExplorerNavButton ) navButton;
      // 0: parent folder, 1: home folder, otherwise return the current folder
      switch( explorerButton.mode )
      {
        case 0:
          explorerButton.explorer.showDirectory ( explorerButton.explorer.currentDir.getParentFile () );
          break;
        case 1:
          explorerButton.explorer.showDirectory ( explorerButton.explorer.homeDir );
          break;
        default:
          Intent intent = new Intent ();
          intent.putExtra ( "dir_path", explorerButton.explorer.currentDir.getPath () );
          explorerButton.explorer.setResult ( Activity.RESULT_OK, intent );
          explorerButton.explorer.finish ();
      }
    }
    return true;
  }

  NavButtonTouchListener ( NavButton navButton ) { this.navButton = navButton; }
}
