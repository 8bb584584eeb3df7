package com.cyratia.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the intent's URL (its data); WebClient keeps links in this view.
 */
public final class WebViewActivity1 extends Activity
{
  WebView webView;

  @Override
  protected void onCreate ( Bundle savedInstanceState )
  {
    super.onCreate ( savedInstanceState );
    webView = new WebView ( this );
    webView.setWebViewClient ( new WebClient ( this ) );
    setContentView ( webView );
    webView.loadUrl ( getIntent ().getDataString () );
  }
}
