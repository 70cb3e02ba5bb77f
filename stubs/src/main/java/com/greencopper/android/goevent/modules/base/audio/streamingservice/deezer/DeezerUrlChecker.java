// Stand-in for the app framework's Deezer URL checker: deezer.com/[lang/]KIND/ID links.
package com.greencopper.android.goevent.modules.base.audio.streamingservice.deezer;

import java.util.regex.Pattern;

public class DeezerUrlChecker {

    private static boolean isUrlOf(String url, String kind) {
        return url != null && Pattern.compile("^https?://(www\\.)?deezer\\.com/([a-z]{2}/)?" + kind + "([/?#].*)?$",
                Pattern.CASE_INSENSITIVE).matcher(url).matches();
    }

    public static boolean isPlaylistUrl(String url) {
        return isUrlOf(url, "playlist/\\d+");
    }

    public static boolean isAlbumUrl(String url) {
        return isUrlOf(url, "album/\\d+");
    }

    public static boolean isTrackUrl(String url) {
        return isUrlOf(url, "track/\\d+");
    }

    public static boolean isLiveUrl(String url) {
        return isUrlOf(url, "live/\\d+");
    }

    public static boolean isArtistLiveUrl(String url) {
        return isUrlOf(url, "artist/\\d+/live");
    }
}
