// Stand-in for the app framework's Apple Music link helper: the label of an album, playlist, artist or song link.
package com.greencopper.android.goevent.modules.base.audio.streamingservice.applemusic;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppleMusicLinkHelper {

    private static final Pattern LINK =
            Pattern.compile("^https?://(music|itunes)\\.apple\\.com/([a-z]{2}/)?(album|playlist|artist|song)/.*", Pattern.CASE_INSENSITIVE);

    /**
     * The label of the link, or null for a link of no known kind.
     */
    public String getLinkTitle(String url, Context context) {
        Matcher matcher = url == null ? null : LINK.matcher(url);
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        switch (matcher.group(3).toLowerCase()) {
            case "album":
                return "Album on Apple Music";
            case "playlist":
                return "Playlist on Apple Music";
            case "artist":
                return "Artist on Apple Music";
            default:
                return "Song on Apple Music";
        }
    }
}
