/*
 * Parses an RSS document with a namespace-aware SAX handler into a Feed and its Entity items. The
 * handler keeps a stack of open element names, so each end tag knows its parent, and a text buffer
 * that holds the characters since the last tag. An item element opens an Entity, which collects
 * fields as their end tags arrive. The guid, description and content:encoded values are held apart
 * until the item ends, because the entry's url, content and summary are chosen among them. Channel
 * fields are taken only while no item is open.
 */
package com.cyvotia.app807508.feed.reader;

import android.text.Html;

import com.cyvotia.app807508.feed.FeedReader;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.util.DateUtils;
import com.cyvotia.app807508.util.StringUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS 2.0 document with SAX into a Feed and its Entity items, including the media, enclosure,
 * Dublin Core, content and geo extensions.
 */
public class CyvoTiaFeedReader implements FeedReader {

    private static final String NS_CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String NS_DC = "http://purl.org/dc/elements/1.1/";
    private static final String NS_MEDIA = "http://search.yahoo.com/mrss/";
    private static final String NS_GEORSS = "http://www.georss.org/georss";
    private static final String NS_GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

    public Feed read(String url, InputStream in) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness gives the handler a namespace uri and a local name; without it these
        // may come empty and the extension branches would never match.
        factory.setNamespaceAware(true);
        RssHandler handler = new RssHandler();
        // The url is set before parsing, so the Feed keeps it even when the document has no
        // channel fields.
        handler.feed.setUrl(url);
        factory.newSAXParser().parse(in, handler);
        return handler.feed;
    }

    /**
     * parseRSSDate throws on empty text, which an empty date element would carry.
     */
    private static Date parseDate(String value) {
        return value.length() > 0 ? DateUtils.parseRSSDate(value) : null;
    }

    private static final class RssHandler extends DefaultHandler {
        private final Feed feed = new Feed();
        /**
         * Local names of the elements now open; the last one is the innermost.
         */
        private final LinkedList<String> path = new LinkedList<String>();
        private final StringBuilder text = new StringBuilder();
        /**
         * The item being filled, or null outside an item; null also sends end tags to the channel
         * branch.
         */
        private Entity entry;
        /**
         * These three are held until the item ends, since the url and content choices need all of
         * them, in whatever order they appeared.
         */
        private String guid;
        private String description;
        private String encoded;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Clearing here keeps any text a parent had before this child out of the child's
            // value.
            text.setLength(0);
            if (uri.length() == 0 && localName.equals("item")) {
                entry = new Entity();
                guid = null;
                description = null;
                encoded = null;
            } else if (entry != null) {
                String mediaUrl = attributes.getValue("url");
                String type = attributes.getValue("type");
                if (uri.equals(NS_MEDIA) && localName.equals("thumbnail")) {
                    // The first thumbnail wins.
                    if (entry.getThumbnailUrl() == null) {
                        entry.setThumbnailUrl(mediaUrl);
                    }
                } else if (uri.equals(NS_MEDIA) && localName.equals("content")) {
                    // This is taken as the image only when it is marked as an image medium or has
                    // an image MIME type, and only if no image is set yet.
                    if (entry.getImageUrl() == null && ("image".equals(attributes.getValue("medium"))
                            || (type != null && type.startsWith("image/")))) {
                        entry.setImageUrl(mediaUrl);
                    }
                } else if (uri.length() == 0 && localName.equals("enclosure") && type != null) {
                    if (type.startsWith("image/")) {
                        if (entry.getImageUrl() == null) {
                            entry.setImageUrl(mediaUrl);
                        }
                    } else if (type.startsWith("audio/")) {
                        // Audio and video enclosures overwrite earlier ones, so the last of each
                        // kind wins, and both write the one media type field.
                        entry.setPlayableAudioUrl(mediaUrl);
                        entry.setPlayableMediaType(type);
                    } else if (type.startsWith("video/")) {
                        entry.setPlayableVideoUrl(mediaUrl);
                        entry.setPlayableMediaType(type);
                    }
                }
            }
            // The name is pushed after handling, so that in endElement the pop leaves the parent
            // on top.
            path.addLast(localName);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            path.removeLast();
            String parent = path.isEmpty() ? "" : path.getLast();
            // The text is trimmed, so a title of " News " becomes "News".
            String value = text.toString().trim();
            text.setLength(0);
            if (entry == null) {
                // Only direct children of channel count, so a title inside the channel's image
                // element has parent "image" and is skipped.
                if (uri.length() == 0 && parent.equals("channel")) {
                    if (localName.equals("title")) {
                        feed.setTitle(value);
                    } else if (localName.equals("link")) {
                        feed.setBaseUrl(value);
                    } else if (localName.equals("pubDate")
                            || (localName.equals("lastBuildDate") && feed.getPublicationDate() == null)) {
                        feed.setPublicationDate(parseDate(value));
                    }
                }
            } else if (uri.length() == 0 && localName.equals("item")) {
                // An empty or missing guid falls back to the link.
                entry.setUrl(StringUtils.isEmpty(guid) ? entry.getLink() : guid);
                // Content prefers content:encoded and the summary prefers description; each falls
                // back to the other.
                entry.setContent(encoded != null ? encoded : description);
                String html = description != null ? description : encoded;
                if (html != null) {
                    // Tags become spaces so adjacent words stay apart, fromHtml decodes entities,
                    // and runs of whitespace collapse: "<p>A&amp;B</p><p>C</p>" gives "A&B C".
                    entry.setSummary(Html.fromHtml(html.replaceAll("<[^>]*>", " ")).toString()
                            .replaceAll("\\s+", " ").trim());
                }
                feed.addItem(entry);
                entry = null;
            } else if (uri.length() == 0 && parent.equals("item")) {
                if (localName.equals("title")) {
                    entry.setTitle(value);
                } else if (localName.equals("link")) {
                    entry.setLink(value);
                } else if (localName.equals("guid")) {
                    guid = value;
                } else if (localName.equals("description")) {
                    description = value;
                } else if (localName.equals("category")) {
                    // The first category wins.
                    if (entry.getCategory() == null) {
                        entry.setCategory(value);
                    }
                } else if (localName.equals("pubDate")) {
                    entry.setPubdate(parseDate(value));
                } else if (localName.equals("author")) {
                    // Each author element overwrites the last one, while dc:creator below only
                    // fills an empty author.
                    entry.setAuthorName(value);
                }
            } else if (uri.equals(NS_CONTENT) && localName.equals("encoded")) {
                encoded = value;
            } else if (uri.equals(NS_DC) && localName.equals("creator")) {
                if (entry.getAuthorName() == null) {
                    entry.setAuthorName(value);
                }
            } else if (uri.equals(NS_DC) && localName.equals("date")) {
                // dc:date only fills a missing date; a pubDate that ends later still overwrites
                // it.
                if (entry.getPubdate() == null) {
                    entry.setPubdate(parseDate(value));
                }
            } else if (uri.equals(NS_GEORSS) && localName.equals("point")) {
                // The point text holds latitude then longitude, so "45.5 -122.6" splits into two
                // parts; any other count of parts is ignored.
                String[] point = value.split("\\s+");
                if (point.length == 2) {
                    entry.setGeoPointLat(point[0]);
                    entry.setGeoPointLong(point[1]);
                }
            } else if (uri.equals(NS_GEO) && localName.equals("lat")) {
                entry.setGeoPointLat(value);
            } else if (uri.equals(NS_GEO) && localName.equals("long")) {
                entry.setGeoPointLong(value);
            }
        }
    }
}
