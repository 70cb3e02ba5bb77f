/*
 * Four predicates that share one anchored regex and differ only in the kind segment.
 */
package net.pelvevik.androidcolocator.spotify;

import java.util.regex.Pattern;

/**
 * Tells the kind of a Spotify link: open.spotify.com/KIND/ID or spotify:KIND:ID.
 */
public class SpotifyUrlChecker {

    private static boolean isUrlOf(String url, String kind) {
        return url != null && Pattern.compile("^(https?://open\\.spotify\\.com/" + kind + "/[A-Za-z0-9]+/?([?#].*)?|spotify:"
                + kind + ":[A-Za-z0-9]+)$").matcher(url).matches();
    }

    public static boolean isTrackUrl(String url) {
        return isUrlOf(url, "track");
    }

    public static boolean isAlbumUrl(String url) {
        return isUrlOf(url, "album");
    }

    public static boolean isArtistUrl(String url) {
        return isUrlOf(url, "artist");
    }

    public static boolean isPlaylistUrl(String url) {
        return isUrlOf(url, "playlist");
    }
}
