/*
 * Web view client for the article page. When a page finishes, it swaps the loading layout for the
 * content layout. It also routes clicked links by scheme: links under the CMS applications prefix
 * load inside the web view, http and https links go to an external viewer, mailto links open a
 * send intent, and anything else is left to the web view.
 */
package nl.obbetix.custom.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ArticleWebViewClient extends WebViewClient
{
    final NewsView owner;

    ArticleWebViewClient(NewsView newsView)
    {
        this.owner = newsView;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        owner.loadingLayout.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {

    }

    /**
     * Opens web links in the browser and mailto links in a mail app; CMS links stay in the web view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Boolean eventHandled = false;

        // Checked first because these URLs also start with http: and would otherwise be handed to
        // the external viewer.
        if (url.startsWith("http://cms.example/cms/applications/"))
        {
            return false;
        }

        if (url.startsWith("http:") || url.startsWith("https:"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.context.startActivity(intent);
            eventHandled = true;
        }

        if (url.startsWith("mailto:"))
        {
            // The mailto fields map onto the send intent: the trimmed recipient becomes the
            // one-element EXTRA_EMAIL array, and subject and body are copied as given.
            MailTo mailTo = MailTo.parse(url);
            String emailAdress = mailTo.getTo().trim();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");

            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAdress });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            sendIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            owner.context.startActivity(sendIntent);
            eventHandled = true;
        }

        // True only when an intent was started; false lets the web view load the URL itself.
        return eventHandled;
    }
}
