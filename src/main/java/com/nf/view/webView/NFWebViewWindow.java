package com.nf.view.webView;

/**
 * The web page window that GameEntry.NFShowWebViewWindow hands out; this app opens its pages
 * through PrivacyDialog2, so the window itself has nothing to do yet.
 */
public class NFWebViewWindow {
}
