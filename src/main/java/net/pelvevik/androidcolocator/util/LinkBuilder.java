/*
 * Turns lists of raw link strings into LinkItem rows in three groups: Deezer only, web and social
 * links, and streaming services. It also has a helper that maps a streaming URL to an AudioType.
 * Each build method runs the same steps for every entry. It splits off an optional "title|link"
 * prefix, asks a fresh LinkResolver for the link type, picks an icon name and a label from
 * TextManager, and lets a custom title replace that label. LinkResolver's static helpers then
 * supply the host text and the Intent. Entries with no label, no icon or an empty link are
 * dropped, so the result can be shorter than the input, and no state is kept between calls.
 */
package net.pelvevik.androidcolocator.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.greencopper.android.goevent.goframework.audio.AudioType;
import com.greencopper.android.goevent.goframework.manager.AppConfigManager;
import com.greencopper.android.goevent.goframework.manager.TextManager;
import com.greencopper.android.goevent.modules.base.audio.streamingservice.applemusic.AppleMusicLinkHelper;
import com.greencopper.android.goevent.modules.base.audio.streamingservice.deezer.DeezerUrlChecker;
import com.greencopper.android.goevent.modules.base.audio.streamingservice.qobuz.QobuzUrlChecker;
import com.greencopper.android.goevent.modules.base.audio.streamingservice.soundcloud.SoundcloudUrlChecker;

import net.pelvevik.androidcolocator.model.LinkItem;
import net.pelvevik.androidcolocator.spotify.SpotifyUrlChecker;

public class LinkBuilder {

    /**
     * Builds items only for entries that resolve to DEEZER; any other type leaves url null and the
     * entry is skipped.
     */
    public static List<LinkItem> buildDeezerLinks(Context context, List<String> data) {

        List<LinkItem> links = new ArrayList<>();

        TextManager textManager =
                TextManager.getInstance(context);

        LinkResolver linkResolver = new LinkResolver();

        // A null data list throws NullPointerException when the loop starts; a null element skips
        // the split because of the guard below and goes to the resolver unchanged.
        for (String item : data) {
            // An item may be "title|link"
            String title = null;
            if (item != null && item.contains("|")) {
                // split takes a regex, so the pipe must be escaped. "T|L" gives title T and link
                // L. "a|b|c" keeps a and b and drops c. "T|" splits to one element because
                // trailing empty strings are removed, so the whole string stays the link and no
                // title is set.
                String[] components = item.split("\\|");
                if (components.length >= 2) {
                    title = components[0];
                    item = components[1];
                }
            }

            String url = null;
            String icon = null;

            LinkResolver.LinkType linkType = linkResolver.resolveLinkType(item);

            // The Deezer checks below run in order and the first match wins, so a URL that matches
            // several patterns gets the playlist label. A Deezer URL that matches none of them
            // keeps url null and is dropped even though the icon is set.
            if (linkType == LinkResolver.LinkType.DEEZER && !TextUtils.isEmpty("YOUR_DEEZER_APP_ID")) {

                if (DeezerUrlChecker.isPlaylistUrl(item)) {
                    url = textManager.getString(51508);
                } else if (DeezerUrlChecker.isAlbumUrl(item)) {
                    url = textManager.getString(51509);
                } else if (DeezerUrlChecker.isTrackUrl(item)) {
                    url = textManager.getString(51506);
                } else if (DeezerUrlChecker.isLiveUrl(item)) {
                    // Live and artist-live URLs share the same label id.
                    url = textManager.getString(51507);
                } else if (DeezerUrlChecker.isArtistLiveUrl(item)) {
                    url = textManager.getString(51507);
                }

                icon = "design_icon_deezer";
            }

            // At this point url holds the display label, not the link; null means the type or URL
            // shape was not recognised.
            if (url == null) {
                continue;
            }

            // A title from the "title|link" form overrides the label. An empty title, as in "|L",
            // still replaces it and then fails the emptiness test below, so that entry is dropped.
            if (title != null) {
                url = title;
            }
            if (!TextUtils.isEmpty(item) && icon != null && !TextUtils.isEmpty(url)) {

                // The host text and the Intent are both derived from the link part, never from the
                // title.
                String host = LinkResolver.getLinkTitle(linkType, item);
                Intent intent = LinkResolver.createIntent(context, linkType, item);

                links.add(new LinkItem(linkType, host, url, icon, intent));
            }
        }

        return links;
    }

    /**
     * Covers social, video, contact, website and music-info types; SPOTIFY and the other streaming
     * types reach the default branch here and are skipped, since buildStreamingLinks handles them.
     */
    public static List<LinkItem> buildWebLinks(Context context, List<String> data) {

        List<LinkItem> links = new ArrayList<>();

        TextManager textManager =
                TextManager.getInstance(context);

        LinkResolver linkResolver = new LinkResolver();

        for (String item : data) {
            // An item may be "title|link"
            String title = null;
            if (item != null && item.contains("|")) {
                String[] components = item.split("\\|");
                if (components.length >= 2) {
                    title = components[0];
                    item = components[1];
                }
            }

            String url = null;
            String icon = null;

            LinkResolver.LinkType linkType = linkResolver.resolveLinkType(item);

            // Each recognised type sets a fixed icon name and a label looked up in TextManager by
            // numeric id.
            switch (linkType){
                case FACEBOOK:
                    icon = "design_icon_facebook";
                    url = textManager.getString(51526);
                    break;

                case TWITTER:
                    icon = "design_icon_twitter";
                    url = textManager.getString(51527);
                    break;

                case INSTAGRAM:
                    icon = "design_icon_instagram";
                    url = textManager.getString(134);
                    break;

                case MY_SPACE:
                    icon = "design_icon_myspace";
                    url = textManager.getString(51528);
                    break;

                case DAILYMOTION:
                    icon = "design_icon_dailymotion";
                    url = textManager.getString(51562);
                    break;

                case VIMEO:
                    icon = "design_icon_vimeo";
                    url = textManager.getString(51563);
                    break;

                case ARTE_LIVE_WEB:
                    icon = "design_icon_alw";
                    url = textManager.getString(51515);
                    break;

                case YOUTUBE:
                    icon = "design_icon_youtube";
                    url = textManager.getString(51561);
                    break;

                case WAZE:
                    icon = "design_icon_waze";
                    url = textManager.getString(51574);
                    break;

                case LINKEDIN:
                    icon = "design_icon_linkedin";
                    url = textManager.getString(51575);
                    break;

                case SNAPCHAT:
                    icon = "design_icon_snapchat";
                    url = textManager.getString(51576);
                    break;

                // OTHER_WEBSITE and WEBSITE share the website icon but use different label ids.
                case OTHER_WEBSITE:
                    url = textManager.getString(51524);
                    icon = "design_icon_website";
                    break;

                // For phone and mail links the link text itself becomes the label, so an empty
                // link gives an empty label and the entry is dropped.
                case TEL:
                    url = item;
                    icon = "design_icon_tel";
                    break;

                case MAIL:
                    url = item;
                    icon = "design_icon_mail";
                    break;

                case WEBSITE:
                    icon = "design_icon_website";
                    url = textManager.getString(51523);
                    break;

                case BANDCAMP:
                    icon = "design_icon_bandcamp";
                    url = textManager.getString(51547);
                    break;

                case BANDPAGE:
                    icon = "design_icon_bandpage";
                    url = textManager.getString(51548);
                    break;

                case BEATPORT:
                    icon = "design_icon_beatport";
                    url = textManager.getString(51549);
                    break;

                case CULTUREBOX:
                    icon = "design_icon_culturebox";
                    url = textManager.getString(51550);
                    break;

                case LASTFM:
                    icon = "design_icon_lastfm";
                    url = textManager.getString(51551);
                    break;

                case MIXCLOUD:
                    icon = "design_icon_mixcloud";
                    url = textManager.getString(51552);
                    break;

                case MUSICBRAINZ:
                    icon = "design_icon_musicbrainz";
                    url = textManager.getString(51553);
                    break;

                case NAPSTER:
                    icon = "design_icon_napster";
                    url = textManager.getString(51554);
                    break;

                case OPENAURA:
                    icon = "design_icon_openaura";
                    url = textManager.getString(51555);
                    break;

                case PANDORA:
                    icon = "design_icon_pandora";
                    url = textManager.getString(51556);
                    break;

                case REDBULLMUSICACADEMY:
                    icon = "design_icon_redbullmusicacademy";
                    url = textManager.getString(51557);
                    break;

                case RESIDENTADVISOR:
                    icon = "design_icon_residentadvisor";
                    url = textManager.getString(51558);
                    break;

                case VEVO:
                    icon = "design_icon_vevo";
                    url = textManager.getString(51559);
                    break;

                case WIKIPEDIA:
                    icon = "design_icon_wikipedia";
                    url = textManager.getString(51560);
                    break;

                // Types without a case leave both icon and label null and are skipped at the url
                // check.
                default:
                    break;
            }

            if (url == null) {
                continue;
            }

            if (title != null) {
                url = title;
            }
            if (!TextUtils.isEmpty(item) && icon != null && !TextUtils.isEmpty(url)) {

                String host = LinkResolver.getLinkTitle(linkType, item);
                Intent intent = LinkResolver.createIntent(context, linkType, item);

                links.add(new LinkItem(linkType, host, url, icon, intent));
            }
        }

        return links;
    }

    /**
     * Covers SPOTIFY, DEEZER, SOUNDCLOUD, APPLEMUSIC, QOBUZ and TIDAL; each branch sets the icon
     * first and then derives the label from the URL shape where the service has more than one.
     */
    public static List<LinkItem> buildStreamingLinks(Context context, List<String> data) {

        List<LinkItem> links = new ArrayList<>();

        TextManager textManager =
                TextManager.getInstance(context);

        LinkResolver linkResolver = new LinkResolver();

        for (String item : data) {
            // An item may be "title|link"
            String title = null;
            if (item != null && item.contains("|")) {
                String[] components = item.split("\\|");
                if (components.length >= 2) {
                    title = components[0];
                    item = components[1];
                }
            }

            String url = null;
            String icon = null;

            LinkResolver.LinkType linkType = linkResolver.resolveLinkType(item);

            switch (linkType){

                case SPOTIFY:
                    icon = "design_icon_spotify";

                    // Spotify checks run track, album, artist, playlist; the first match wins, and
                    // a Spotify URL of any other shape keeps url null and is dropped.
                    if (SpotifyUrlChecker.isTrackUrl(item)) {
                        url = textManager.getString(51510);
                    } else if (SpotifyUrlChecker.isAlbumUrl(item)) {
                        url = textManager.getString(51513);
                    } else if (SpotifyUrlChecker.isArtistUrl(item)) {
                        url = textManager.getString(51511);
                    } else if (SpotifyUrlChecker.isPlaylistUrl(item)) {
                        url = textManager.getString(51512);
                    }
                    break;

                case DEEZER:
                    // When AppConfigManager.isDeezer() is true, Deezer links are left out of this
                    // list; buildDeezerLinks has no such check and still produces them.
                    if (AppConfigManager.isDeezer()) {
                        break;
                    }

                    if (TextUtils.isEmpty("YOUR_DEEZER_APP_ID")) {
                        break;
                    }

                    icon = "design_icon_deezer";

                    if (DeezerUrlChecker.isPlaylistUrl(item)) {
                        url = textManager.getString(51508);
                    } else if (DeezerUrlChecker.isAlbumUrl(item)) {
                        url = textManager.getString(51509);
                    } else if (DeezerUrlChecker.isTrackUrl(item)) {
                        url = textManager.getString(51506);
                    } else if (DeezerUrlChecker.isLiveUrl(item)) {
                        url = textManager.getString(51507);
                    } else if (DeezerUrlChecker.isArtistLiveUrl(item)) {
                        url = textManager.getString(51507);
                    }
                    break;

                case SOUNDCLOUD:
                    icon = "design_icon_soundcloud";

                    // SoundCloud links always get a label: track URLs get one id and every other
                    // SoundCloud URL gets the other.
                    if (SoundcloudUrlChecker.isTrackUrl(item)) {
                        url = textManager.getString(51504);
                    } else {
                        url = textManager.getString(51505);
                    }
                    break;

                case APPLEMUSIC:
                    icon = "design_icon_itunes";

                    {
                        // A new helper is made for each entry and computes the label from the link
                        // and context; a null result drops the entry at the url check.
                        AppleMusicLinkHelper applePlaylist = new AppleMusicLinkHelper();
                        url = applePlaylist.getLinkTitle(item, context);
                    }
                    break;

                case QOBUZ:
                    icon = "qobuz_logo_small";

                    // Only album, artist and track shapes get a label; any other Qobuz URL is
                    // dropped.
                    if (QobuzUrlChecker.isAlbumUrl(item)) {
                        url = textManager.getString(503012);
                    } else if (QobuzUrlChecker.isArtistUrl(item)) {
                        url = textManager.getString(503010);
                    } else if (QobuzUrlChecker.isTrackUrl(item)) {
                        url = textManager.getString(503011);
                    }
                    break;

                case TIDAL:
                    icon = "design_icon_tidal_whitebg";
                    url = textManager.getString(503013);
                    break;

                default:
                    break;
            }

            if (url == null) {
                continue;
            }

            if (title != null) {
                url = title;
            }
            if (!TextUtils.isEmpty(item) && icon != null && !TextUtils.isEmpty(url)) {

                String host = LinkResolver.getLinkTitle(linkType, item);
                Intent intent = LinkResolver.createIntent(context, linkType, item);

                links.add(new LinkItem(linkType, host, url, icon, intent));
            }
        }

        return links;
    }

    /**
     * Maps a streaming URL to its AudioType. It returns null for types with no case here, and for
     * SPOTIFY or QOBUZ URLs that none of their checkers accepts.
     */
    public static AudioType getAudioType(String url) {

        AudioType audioType = null;

        // Uses the static classifyLink rather than the instance resolveLinkType that the build
        // methods call.
        switch (LinkResolver.classifyLink(url)){
            case DEEZER:
                // Live is tested before artist-live, and any other Deezer URL falls back to the
                // playlist type, even one the playlist checker would not accept.
                if (DeezerUrlChecker.isLiveUrl(url)) {
                    audioType = AudioType.AudioTypeDeezerLive;
                } else if (DeezerUrlChecker.isArtistLiveUrl(url)) {
                    audioType = AudioType.AudioTypeDeezerArtistLive;
                } else {
                    audioType = AudioType.AudioTypeDeezerPlaylist;
                }
                break;

            case SPOTIFY:
                if (SpotifyUrlChecker.isAlbumUrl(url) ||
                        SpotifyUrlChecker.isArtistUrl(url) ||
                        SpotifyUrlChecker.isPlaylistUrl(url) ||
                        SpotifyUrlChecker.isTrackUrl(url)) {
                    audioType = AudioType.AudioTypeSpotify;
                }
                break;

            case QOBUZ:
                if (QobuzUrlChecker.isTrackUrl(url) ||
                        QobuzUrlChecker.isArtistUrl(url) ||
                        QobuzUrlChecker.isAlbumUrl(url)) {
                    audioType = AudioType.AudioTypeQobuz;
                }
                break;

            // SoundCloud, Apple Music and TIDAL map to their types without checking the URL shape.
            case SOUNDCLOUD:
                audioType = AudioType.AudioTypeSoundcloud;
                break;

            case APPLEMUSIC:
                audioType = AudioType.AudioTypeAppleMusic;
                break;

            case TIDAL:
                audioType = AudioType.AudioTypeTidal;
                break;
        }

        return audioType;
    }
}
