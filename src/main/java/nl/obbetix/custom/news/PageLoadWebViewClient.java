/*
 * Web view client for the linked page. Once a page finishes loading, it hides the owner's loading
 * layout and reveals the content layout it was given.
 */
package nl.obbetix.custom.news;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class PageLoadWebViewClient extends WebViewClient
{
    private final LinearLayout pageLayout;
    final NewsView owner;

    PageLoadWebViewClient(NewsView newsView, LinearLayout layout)
    {
        this.owner = newsView;
        this.pageLayout = layout;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Reads the owner's current loadingLayout field, which showLinkPage set to this page's
        // indicator.
        owner.loadingLayout.setVisibility(View.GONE);
        this.pageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {

    }
}
