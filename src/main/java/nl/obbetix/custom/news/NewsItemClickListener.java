/*
 * Opens an article when a news row is clicked. It asks NewsView to add an empty article page, then
 * fills that page's title and web view with HTML built from the clicked item. It records the item
 * for the linked page and slides the flipper forward. The back-stack counter rises by one so
 * NewsView.goBack can undo the step.
 */
package nl.obbetix.custom.news;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Date;

import nl.obbetix.R;
import nl.obbetix.custom.news.feed.NewsItem;

final class NewsItemClickListener implements OnItemClickListener
{
    final NewsView owner;

    NewsItemClickListener(NewsView newsView)
    {
        this.owner = newsView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
    {
        Log.v("NewsModule", "News " + position + " was clicked");
        // Runs first because it assigns the titleText and webView fields used below.
        owner.showArticle();
        // Row positions match newsItems indexes because showNewsList builds one entry per item in
        // the same order.
        NewsItem item = (NewsItem) owner.newsItems.get(position);
        owner.backStackDepth++;
        owner.titleText.setText(Html.fromHtml(item.getTitle().trim()));

        StringBuilder html = new StringBuilder();
        html.append(owner.headerHtml);

        // A missing or unparsable date gives a date paragraph holding one space, so the paragraph
        // is still present.
        Date date = item.getDate() != null ? NewsView.parseDate(item.getDate()) : null;
        if (date != null)
        {
            html.append(String.format("<p class=\"date\">%s</p>", owner.dateFormat.format(date)));
        }
        else
        {
            html.append(String.format("<p class=\"date\">%s</p>", " "));
        }

        html.append(item.getDescription() + " ");

        // Below API 11, NewsView hides the read-more image button. The link is therefore put into
        // the HTML instead, with the URL escaped for the attribute.
        if (Build.VERSION.SDK_INT < 11)
        {
            final String url = item.getLink();
            
            html.append("<p><a href='" + TextUtils.htmlEncode(url) + "' ><img src=\"file:///android_res/drawable/news_read_more_btn.png\"/></a>");
        }

        html.append(owner.footerHtml);

        owner.webView.setWebViewClient(new ArticleWebViewClient(owner));
        owner.webView.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", null);

        // showLinkPage later loads this item's link.
        owner.selectedItem = (NewsItem) owner.newsItems.get(position);

        owner.viewFlipper.setInAnimation(owner.context, R.anim.slide_next_in);
        owner.viewFlipper.setOutAnimation(owner.context, R.anim.slide_next_out);
        owner.viewFlipper.showNext();
    }
}
