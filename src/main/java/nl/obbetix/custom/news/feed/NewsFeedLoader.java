/*
 * Fetches an RSS document and builds a NewsFeed. load runs read on a new thread and blocks the
 * caller until it ends; read parses the whole document with DOM and turns every item element into
 * a NewsItem, and text pulls one field. The feed and error fields carry the outcome from the
 * worker thread back to load.
 */
package nl.obbetix.custom.news.feed;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an RSS 2.0 feed: each item's title, pubDate, description and link.
 */
public final class NewsFeedLoader
{
    private NewsFeed feed;
    private Exception error;

    /**
     * Downloads and parses the feed at url. The download runs on a thread of its own, as Android
     * allows no network on the main thread, and the caller waits for it.
     */
    public final NewsFeed load(final String url) throws Exception
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    feed = read(url);
                }
                catch (Exception e)
                {
                    error = e;
                }
            }
        });
        thread.start();
        // join blocks the calling thread until read finishes and makes the worker's writes to feed
        // and error visible here.
        thread.join();
        if (error != null)
        {
            // The worker's exception, from the network or the parse, is rethrown to the caller
            // unchanged.
            throw error;
        }
        return feed;
    }

    private static NewsFeed read(final String url) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references stay as reference nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false);
        NodeList nodes;
        try (InputStream in = new URL(url).openStream())
        {
            // The stream is closed once parsing is done; getElementsByTagName finds item elements
            // at any depth, in document order.
            nodes = factory.newDocumentBuilder().parse(in).getElementsByTagName("item");
        }
        NewsFeed feed = new NewsFeed();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element item = (Element) nodes.item(i);
            feed.getItems().add(new NewsItem(text(item, "title"), text(item, "pubDate"), text(item, "description"), text(item, "link")));
        }
        return feed;
    }

    /**
     * The text of the item's first child element of that name, or null.
     */
    private static String text(final Element item, final String name)
    {
        NodeList nodes = item.getElementsByTagName(name);
        // getElementsByTagName searches all descendants, so a nested element of that name counts
        // too; an empty element gives an empty string, a missing one null.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }
}
