package com.veltaren.android.util;

import android.webkit.WebViewClient;

/**
 * Keeps pages that a WebView opens inside it.
 */
public class GenericWebViewClient extends WebViewClient {
}
