/*
 * Immutable holder, created within the package by NewsFeedLoader; date is the raw pubDate text,
 * not parsed, and any field may be null.
 */
package nl.obbetix.custom.news.feed;

/**
 * One item of a news feed; a part the feed leaves out is null.
 */
public final class NewsItem
{
    private final String title;
    private final String date;
    private final String description;
    private final String link;

    NewsItem(final String title, final String date, final String description, final String link)
    {
        this.title = title;
        this.date = date;
        this.description = description;
        this.link = link;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getDate()
    {
        return date;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getLink()
    {
        return link;
    }
}
