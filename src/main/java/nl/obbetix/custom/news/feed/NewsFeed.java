/*
 * Holds NewsItems in the order NewsFeedLoader adds them; the list itself is returned, so callers
 * add to it directly.
 */
package nl.obbetix.custom.news.feed;

import java.util.ArrayList;

/**
 * The items of a news feed (NewsItem), in the feed's order.
 */
public final class NewsFeed
{
    private final ArrayList items = new ArrayList();

    public final ArrayList getItems()
    {
        return items;
    }
}
