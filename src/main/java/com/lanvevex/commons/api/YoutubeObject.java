package com.lanvevex.commons.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What YouTubeReadAPI reads of one video: its id, title, description and thumbnail URLs.
 */
public class YoutubeObject
{
    public String code;
    public String title;
    public String summary;
    public List<String> listThumbURL = new ArrayList<String>();
}
