/*
 * Reads one YouTube video through the GData video feed and copies its id, title, description and
 * thumbnail URLs into a YoutubeObject. The video code comes from the v parameter of a watch URL
 * and is appended to the feed base to address the entry.
 */
package com.lanvevex.commons.api;

import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.data.media.mediarss.MediaThumbnail;
import com.google.gdata.data.youtube.VideoEntry;
import com.google.gdata.data.youtube.YouTubeMediaGroup;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeReadAPI
{
    static final String videoFeed = "http://gdata.youtube.com/feeds/api/videos/";

    /**
     * Reads the video entry of a watch URL (http://www.youtube.com/watch?v=CODE...).
     */
    public static YoutubeObject getSpecificVideo(YouTubeService service, String url) throws IOException, ServiceException
    {
        // The v value may follow ? or & and runs over word characters and hyphens, so
        // "watch?feature=x&v=ab-C_1&t=5" yields "ab-C_1", stopping at the next &.
        Matcher m = Pattern.compile("[?&]v=([\\w-]+)").matcher(url);
        if (!m.find())
        {
            throw new MalformedURLException("Not the URL of a youtube video: " + url);
        }
        VideoEntry entry = service.getEntry(new URL(videoFeed + m.group(1)), VideoEntry.class);
        YouTubeMediaGroup group = entry.getMediaGroup();

        YoutubeObject tube = new YoutubeObject();
        tube.code = group.getVideoId();
        tube.title = entry.getTitle().getPlainText();
        // The description is optional; without it summary stays null.
        if (group.getDescription() != null)
        {
            tube.summary = group.getDescription().getPlainTextContent();
        }
        for (MediaThumbnail thumb : group.getThumbnails())
        {
            tube.listThumbURL.add(thumb.getUrl());
        }
        return tube;
    }
}
