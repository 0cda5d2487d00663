/*
 * Mutable holder with a getter and setter per field; both are null until set.
 */
package nl.obbetix.custom.news;

/**
 * One row of the news list: the title and the formatted date.
 */
public final class NewsEntry
{
    private String title;
    private String date;

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(final String title)
    {
        this.title = title;
    }

    public final String getDate()
    {
        return date;
    }

    public final void setDate(final String date)
    {
        this.date = date;
    }
}
