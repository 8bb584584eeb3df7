/*
 * Shows a short toast with the given message when run, so it can be posted to the UI thread from
 * other threads; both kinds show the same toast.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable
{
  public final int kind;
  final Context context;
  final String message;

  @Override
  public void run ()
  {
    switch ( kind )
    {
      case 0:
        Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
        break;
      default:
        Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
    }
  }

  public ToastRunnable ( Context context, String message, int kind )
  { this.kind = kind; this.context = context; this.message = message; }
}
