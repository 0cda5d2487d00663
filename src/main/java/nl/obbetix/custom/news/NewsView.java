/*
 * Shows a news feed as a stack of pages in a view flipper: the list from showNewsList, an article
 * page added by showArticle, and a linked web page added by showLinkPage. The click listeners in
 * this package add a page, fill it and slide forward; goBack slides back and removes the top page.
 * backStackDepth counts the pages above the list and must rise once for every page added. The
 * package-visible fields are shared with those listeners and with the web view clients, and the
 * web view and loading fields refer to the most recently added page.
 */
package nl.obbetix.custom.news;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nl.obbetix.R;
import nl.obbetix.base.ImageStorage;
import nl.obbetix.custom.news.feed.NewsFeed;
import nl.obbetix.custom.news.feed.NewsFeedLoader;
import nl.obbetix.custom.news.feed.NewsItem;

/**
 * Shows a news feed as a list, an article page and a linked web page inside a view flipper.
 */
public final class NewsView extends LinearLayout
{
    /**
     * Feed items in list order; row positions index into this list.
     */
    ArrayList newsItems = new ArrayList();
    
    private NewsFeed feed;
    private LinearLayout innerLayout = null;
    public NewsItem selectedItem;
    public String currentScreen;
    private String feedUrl;

    /**
     * Display format of day-month-year with 24-hour time, used both for list rows and for article
     * dates.
     */
    SimpleDateFormat dateFormat;
    /**
     * Wrapped around every article's HTML. Both stay null if either asset cannot be read, because
     * the footer is read only after the header succeeds.
     */
    String headerHtml;
    String footerHtml;

    private Boolean subViewShown = false;

    Context context;
    private LayoutInflater inflater;
    ViewFlipper viewFlipper;
    private ArrayList entries = new ArrayList();
    /**
     * Set by showArticle; these point at the current article page's views.
     */
    TextView titleText;
    WebView webView;
    RelativeLayout loadingLayout;
    RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private RelativeLayout touchOverlay;
    /**
     * Number of pages stacked above the list. showNewsList resets it to zero, and goBack counts it
     * down.
     */
    int backStackDepth;
    private Uri imageUri;
    private String pendingText = "";
    /**
     * Given to each web view created, so every article or linked page's web view has this same id.
     */
    private int webViewId;

    public NewsView(final Context context, final int id, final String feedUrl)
    {
        super(context);

        this.context = context;
        this.webViewId = id;
        this.feedUrl = feedUrl;

        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to this layout, so this LinearLayout is the
        // root that holds the whole page.
        View view = inflater.inflate(R.layout.news_view, null);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.touchOverlay = (RelativeLayout) view.findViewById(R.id.touch_overlay);
        this.touchOverlay.setOnTouchListener(new OverlayTouchListener(this));

        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.setGravity(Gravity.CENTER);
        this.addView(view);

        this.viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        // Fades are the initial transitions; each navigation replaces them with slide animations.
        this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
        this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));

        if (Build.VERSION.SDK_INT >= 11)
        {
            imageUri = Uri.fromFile(new File(ImageStorage.getCachedFilePath(context, "lees_meer", R.drawable.read_more)));
            Log.d("img", "" + imageUri.toString());
        }

        try
        {
            // An IOException is only printed; the view still works, but the header and footer stay
            // unset.
            headerHtml = ImageStorage.readText(context.getAssets().open("header.html"));
            footerHtml = ImageStorage.readText(context.getAssets().open("footer.html"));

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tries each supported format in turn; returns null when none matches.
     */
    static Date parseDate(String dateString)
    {
        Date parsedDate;

        ArrayList<String> dateFormats = new ArrayList<String>();

        // The first pattern reads feed-style dates with English day and month names, which is why
        // the formatter uses Locale.US; the second reads ISO calendar dates.
        dateFormats.add("EEE, dd MMM yyyy HH:mm:ss ZZZZ");
        dateFormats.add("yyyy-MM-dd");

        for (String dateFormat : dateFormats)
        {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

            try
            {
                // Trimming and stripping control characters lets a value with stray newlines or
                // tabs still match. parse reads only from the start, so a string that begins with
                // an ISO date followed by a time also matches the second pattern and keeps just
                // the date.
                parsedDate = sdf.parse(dateString.trim().replaceAll("\\p{Cntrl}", ""));

                return parsedDate;
            }
            catch (ParseException e)
            {
                // Every failed pattern logs, so a date matched by the second pattern still logs
                // one warning for the first.
                e.printStackTrace();

                Log.w("", String.format("could not convert date: %s", dateString));
            }
        }

        return null;
    }

    public final void showNewsList()
    {
        try
        {
            // Reset because this rebuilds the list as the base page.
            this.backStackDepth = 0;

            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.GONE);
            touchOverlay.setVisibility(View.GONE);

            final View view = inflater.inflate(R.layout.news_list, null);

            // The feed is loaded before the list is built. Any failure in loading or building
            // falls through to the catch, and no list page is added.
            NewsFeedLoader newsFeedLoader = new NewsFeedLoader();

            this.feed = newsFeedLoader.load(feedUrl);
            this.newsItems = feed.getItems();
            
            Log.v("Nieuws View", newsItems.size() + " ");
            for (int i = 0; i < this.newsItems.size(); i++)
            {
                NewsEntry entry = new NewsEntry();
                // Titles are trimmed here, and a missing or unreadable date becomes an empty
                // string, so the row's date view gets text either way.
                entry.setTitle(((NewsItem) this.newsItems.get(i)).getTitle().trim());

                String dateText = ((NewsItem) newsItems.get(i)).getDate();
                Date date = dateText != null ? parseDate(dateText) : null;

                // An item without a readable date is listed without one.
                entry.setDate(date != null ? dateFormat.format(date) : "");
                entries.add(entry);
            }

            final ListView listView = (ListView) view.findViewById(R.id.news_list_view);

            listView.setOnItemClickListener(new NewsItemClickListener(this));

            // The adapter keeps a reference to entries, so the rows show this list.
            listView.setAdapter(new NewsAdapter(context, entries));

            viewFlipper.setTag("screen1");
            // currentScreen is set when a page is added; goBack does not update it.
            currentScreen = "screen1";
            viewFlipper.addView(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showArticle()
    {
        context.getResources().getBoolean(R.bool.alternate_layout);

        // Added to the flipper but not shown. The caller slides to it with showNext and counts it
        // in backStackDepth.
        final View view = inflater.inflate(R.layout.news_article, null);

        view.setTag("subView");

        currentScreen = "subView";
        viewFlipper.addView(view);

        // These fields now point at this page, which ArticleWebViewClient relies on when the load
        // finishes.
        titleText = (TextView) view.findViewById(R.id.article_title);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);

        webView = (WebView) view.findViewById(R.id.web_view);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

        ImageView continueImage = (ImageView) view.findViewById(R.id.read_more_button);

        continueImage.setOnClickListener(new LinkClickListener(this));
        continueImage.setOnTouchListener(new ButtonTouchListener(this));
        

        // Below API 11, the article HTML carries its own read-more link instead of this button.
        if(Build.VERSION.SDK_INT < 11)
        {
            continueImage.setVisibility(GONE);
        }

        this.webView.setId(this.webViewId);

        this.subViewShown = true;
    }

    public final void showLinkPage()
    {
        // Counted here, unlike the article page, whose click listener does the counting.
        backStackDepth++;

        final View view = inflater.inflate(R.layout.news_link_page, null);

        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.content_layout);

        // Replaces the article's web view and loading layout in the shared fields; the article
        // page stays in the flipper beneath.
        this.webView = (WebView) view.findViewById(R.id.web_view);

        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

        this.webView.setId(webViewId);

        // JavaScript, zoom controls and a wide viewport with a 50 percent initial scale let full
        // web pages be viewed zoomed out.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setInitialScale(50);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        this.webView.getSettings().setUseWideViewPort(true);

        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client gets this page's content layout directly, since no NewsView field holds it.
        this.webView.setWebViewClient(new PageLoadWebViewClient(this, layout));

        // Requires selectedItem, which the row click listener sets before the read-more link can
        // be used.
        webView.loadUrl(selectedItem.getLink());

        viewFlipper.setTag("screen3");
        currentScreen = "screen3";
        viewFlipper.addView(view);
    }

    public final Boolean goBack()
    {
        Boolean result = false;

        if (this.backStackDepth > 0)
        {
            this.backStackDepth--;
            // Taken before the flip so the page being left can be removed once the previous page
            // is showing. Removal keeps the flipper holding exactly the list plus backStackDepth
            // pages. For example, at depth 2 a call shows the article, removes the linked page and
            // leaves depth 1.
            View current = this.viewFlipper.getCurrentView();
            this.viewFlipper.setInAnimation(this.context, R.anim.slide_previous_in);
            this.viewFlipper.setOutAnimation(this.context, R.anim.slide_previous_out);
            this.viewFlipper.showPrevious();
            this.viewFlipper.removeView(current);

            result = true;
        }

        // False at depth zero, when only the list is shown, so the caller can handle back itself.
        return result;
    }

    @Override
    public final void removeAllViews()
    {
        // Clears only the flipper's pages, not this layout's own child. The null check covers
        // calls made before the constructor assigns the flipper.
        if (viewFlipper != null)
        {
            viewFlipper.removeAllViews();
        }
    }
}
