/*
 * Keeps the web screen's page loads inside its own WebView, sets the title when a page finishes,
 * toasts load errors on the UI thread and answers HTTP authentication requests.
 */
package com.cyratia.share.activity;

import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebClient extends WebViewClient
{
  final WebViewActivity1 activity;

  @Override
  public final boolean shouldOverrideUrlLoading ( WebView view, String url )
  {
    // Loading the URL here and returning true keeps every link inside this WebView instead of
    // handing it to another app.
    view.loadUrl(url);
    return true;
  }

  @Override
  public void onPageStarted ( WebView view, String url, Bitmap favicon )
  {
  }

  @Override
  public final void onPageFinished ( WebView view, String url )
  {
    // The title is set through PageFinishedTask, which posts back to the UI thread.
    new PageFinishedTask( this ).start ();
  }

  @Override
  public final void onReceivedError ( WebView view, int errorCode, String description, String failingUrl )
  {
    activity.runOnUiThread( new ToastRunnable ( activity, "Error: " + description, 1 ) );
  }

  @Override
  public void onReceivedHttpAuthRequest ( WebView view, HttpAuthHandler handler, String host, String realm )
  {
    // Answers as root with the intent's extra "password", and only to the host of the page that the screen opened
    String password = activity.getIntent ().getStringExtra ( "password" );
    if ( password != null && host.equals ( activity.getIntent ().getData ().getHost () ) )
      handler.proceed( "root", password );
    else
      handler.cancel ();
  }

  WebClient ( WebViewActivity1 activity ) { this.activity = activity; }
}
