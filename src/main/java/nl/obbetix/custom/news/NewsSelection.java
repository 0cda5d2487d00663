package nl.obbetix.custom.news;

/**
 * The list's selected row; NewsAdapter only holds the field.
 */
public final class NewsSelection
{
}
