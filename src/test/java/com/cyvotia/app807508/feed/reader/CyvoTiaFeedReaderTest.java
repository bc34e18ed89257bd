/*
 * Parses one fixed RSS document with CyvoTiaFeedReader and checks each field the reader maps onto
 * Feed and Entity. The three items each take a different route. The first has a guid, escaped and
 * encoded content, a thumbnail, an audio enclosure and a georss point. The second has no guid, a
 * CDATA description, a dc creator, media content, a video enclosure and geo lat/long. The third
 * has only a guid and an image enclosure.
 */
package com.cyvotia.app807508.feed.reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.util.DateUtils;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CyvoTiaFeedReaderTest {

    /**
     * The channel's image element has a title of its own, so the assertion on the feed title shows
     * the reader takes the channel title and not the nested one.
     */
    private static final String RSS = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
            + " xmlns:georss=\"http://www.georss.org/georss\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">"
            + "<channel><title>News</title><link>http://site/</link><image><title>Logo</title></image>"
            + "<item><title>One</title><link>http://site/1</link><guid isPermaLink=\"false\">g1</guid>"
            + "<description>Short &lt;b&gt;one&lt;/b&gt; &amp;amp; more</description>"
            + "<content:encoded><![CDATA[<p>Full <b>one</b></p>]]></content:encoded>"
            + "<category>Local</category><category>Other</category><author>ann@site (Ann)</author>"
            + "<pubDate>Mon, 15 Dec 2025 09:00:00 GMT</pubDate>"
            + "<media:thumbnail url=\"http://site/t1.png\"/><enclosure url=\"http://site/1.mp3\" type=\"audio/mpeg\"/>"
            + "<georss:point>53.5 9.9</georss:point></item>"
            + "<item><title>Two</title><link>http://site/2</link><description><![CDATA[<i>Two</i>]]></description>"
            + "<dc:creator>Ben</dc:creator><media:content url=\"http://site/2.jpg\" medium=\"image\"/>"
            + "<enclosure url=\"http://site/2.mp4\" type=\"video/mp4\"/><geo:lat>1.5</geo:lat><geo:long>-2</geo:long></item>"
            + "<item><guid>g3</guid><enclosure url=\"http://site/3.png\" type=\"image/png\"/></item>"
            + "</channel></rss>";

    @Test
    public void readsEveryEntityField() throws Exception {
        // The feed url is passed apart from the stream and becomes getUrl, while getBaseUrl comes
        // from the channel's link element.
        Feed feed = new CyvoTiaFeedReader().read("http://site/feed", new ByteArrayInputStream(RSS.getBytes(UTF_8)));
        assertEquals("News", feed.getTitle());
        assertEquals("http://site/feed", feed.getUrl());
        assertEquals("http://site/", feed.getBaseUrl());
        assertEquals(3, feed.getEntries().size());

        // Looked up by its guid, so an entry's key is the guid when one is present.
        Entity one = feed.findByUrl("g1");
        assertEquals("One", one.getTitle());
        assertEquals("http://site/1", one.getLink());
        // The XML parser turns "&lt;b&gt;one&lt;/b&gt; &amp;amp;" into "<b>one</b> &amp;".
        // Stripping the tags and decoding the entity then leaves "one &".
        assertEquals("Short one & more", one.getSummary());
        // The CDATA in content:encoded keeps its markup unchanged.
        assertEquals("<p>Full <b>one</b></p>", one.getContent());
        // With two category elements, only the first is reported.
        assertEquals("Local", one.getCategory());
        assertEquals("ann@site (Ann)", one.getAuthorName());
        // Compared through the app's own RSS date parser, so the test does not depend on a
        // hard-coded millisecond value.
        assertEquals(DateUtils.parseRSSDate("Mon, 15 Dec 2025 09:00:00 GMT"), one.getPubdate());
        assertEquals("http://site/t1.png", one.getThumbnailUrl());
        assertEquals("http://site/1.mp3", one.getPlayableAudioUrl());
        assertEquals("audio/mpeg", one.getPlayableMediaType());
        // The georss point is split at the space into latitude, then longitude.
        assertEquals("53.5", one.getGeoPointLat());
        assertEquals("9.9", one.getGeoPointLong());

        // Reached by position because it has no guid; its url then comes from its link.
        Entity two = feed.get(1);
        assertEquals("http://site/2", two.getUrl());
        // The summary is the CDATA description stripped to text, while content, having no
        // content:encoded to use, holds the description with its markup.
        assertEquals("Two", two.getSummary());
        assertEquals("<i>Two</i>", two.getContent());
        assertEquals("Ben", two.getAuthorName());
        assertEquals("http://site/2.jpg", two.getImageUrl());
        assertEquals("http://site/2.mp4", two.getPlayableVideoUrl());
        assertEquals("video/mp4", two.getPlayableMediaType());
        assertEquals("1.5", two.getGeoPointLat());
        assertEquals("-2", two.getGeoPointLong());

        // An enclosure whose type is an image becomes the entry's image url, not a playable one.
        assertEquals("http://site/3.png", feed.findByUrl("g3").getImageUrl());
    }
}
