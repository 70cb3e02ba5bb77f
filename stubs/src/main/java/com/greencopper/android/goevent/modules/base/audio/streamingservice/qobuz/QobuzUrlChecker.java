// Stand-in for the app framework's Qobuz URL checker: open.qobuz.com/KIND/ID, play.qobuz.com/KIND/ID and
// www.qobuz.com/xx-xx/KIND/NAME/ID links.
package com.greencopper.android.goevent.modules.base.audio.streamingservice.qobuz;

import java.util.regex.Pattern;

public class QobuzUrlChecker {

    private static boolean isUrlOf(String url, String kind) {
        return url != null && Pattern.compile("^https?://(open|play|www)\\.qobuz\\.com/([a-z]{2}-[a-z]{2}/)?" + kind
                + "/([^/?#]+/)?\\w+/?([?#].*)?$", Pattern.CASE_INSENSITIVE).matcher(url).matches();
    }

    public static boolean isTrackUrl(String url) {
        return isUrlOf(url, "track");
    }

    public static boolean isArtistUrl(String url) {
        return isUrlOf(url, "(artist|interpreter)");
    }

    public static boolean isAlbumUrl(String url) {
        return isUrlOf(url, "album");
    }
}
