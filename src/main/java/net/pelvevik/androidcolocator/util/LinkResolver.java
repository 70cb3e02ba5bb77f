/*
 * Classifies a link by fixed checks in this order: tel:, then mailto: or a bare address, then
 * spotify:, then an http or https host compared against each type's domains, and otherwise a plain
 * website. classifyLink, getLinkTitle and createIntent are static and keep no state. Only
 * resolveLinkType uses the instance's websiteSeen flag, which is why a resolver serves only one
 * list.
 */
package net.pelvevik.androidcolocator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells what a link points at, from its scheme and host, and makes its title and the intent that opens it.
 * A resolver is made per list: the second and later plain websites of a list are OTHER_WEBSITE.
 */
public class LinkResolver {

    /**
     * Declaration order is the match order: the first type with a domain that fits the host wins.
     * Types without domains are returned directly and never matched by host.
     */
    public enum LinkType {
        FACEBOOK("facebook.com", "fb.com"),
        TWITTER("twitter.com", "x.com"),
        INSTAGRAM("instagram.com"),
        MY_SPACE("myspace.com"),
        DAILYMOTION("dailymotion.com"),
        VIMEO("vimeo.com"),
        ARTE_LIVE_WEB("arte.tv"),
        YOUTUBE("youtube.com", "youtu.be"),
        WAZE("waze.com"),
        LINKEDIN("linkedin.com"),
        SNAPCHAT("snapchat.com"),
        BANDCAMP("bandcamp.com"),
        BANDPAGE("bandpage.com"),
        BEATPORT("beatport.com"),
        CULTUREBOX("culturebox.francetvinfo.fr"),
        LASTFM("last.fm", "lastfm.com"),
        MIXCLOUD("mixcloud.com"),
        MUSICBRAINZ("musicbrainz.org"),
        NAPSTER("napster.com"),
        OPENAURA("openaura.com"),
        PANDORA("pandora.com"),
        REDBULLMUSICACADEMY("redbullmusicacademy.com"),
        RESIDENTADVISOR("residentadvisor.net", "ra.co"),
        VEVO("vevo.com"),
        WIKIPEDIA("wikipedia.org"),
        SPOTIFY("spotify.com"),
        DEEZER("deezer.com"),
        SOUNDCLOUD("soundcloud.com"),
        APPLEMUSIC("music.apple.com", "itunes.apple.com"),
        QOBUZ("qobuz.com"),
        TIDAL("tidal.com"),
        WEBSITE,
        OTHER_WEBSITE,
        TEL,
        MAIL,
        /** Unrecognised or null text. */
        UNKNOWN;

        private final String[] domains;

        LinkType(String... domains) {
            this.domains = domains;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s:/]+@[^@\\s:/]+\\.[^@\\s:/]+$");

    /**
     * Set by the first WEBSITE this resolver returns and never cleared.
     */
    private boolean websiteSeen;

    /**
     * Like classifyLink, except that a plain website after the first one of this resolver is OTHER_WEBSITE.
     */
    public LinkType resolveLinkType(String url) {
        // Only WEBSITE depends on order. For three plain sites, the first gives WEBSITE and the
        // next two give OTHER_WEBSITE, while other types never touch the flag.
        LinkType type = classifyLink(url);
        if (type == LinkType.WEBSITE) {
            if (websiteSeen) {
                return LinkType.OTHER_WEBSITE;
            }
            websiteSeen = true;
        }
        return type;
    }

    public static LinkType classifyLink(String url) {
        if (url == null) {
            return LinkType.UNKNOWN;
        }
        // Prefix and domain checks therefore ignore case.
        String link = url.trim().toLowerCase(Locale.ROOT);
        if (link.startsWith("tel:")) {
            return LinkType.TEL;
        }
        if (link.startsWith("mailto:") || EMAIL.matcher(link).matches()) {
            return LinkType.MAIL;
        }
        if (link.startsWith("spotify:")) {
            return LinkType.SPOTIFY;
        }
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        if (host == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return LinkType.UNKNOWN;
        }
        for (LinkType type : LinkType.values()) {
            for (String domain : type.domains) {
                // A dot is required before the domain: for youtube.com, the host m.youtube.com
                // matches but notyoutube.com does not.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return type;
                }
            }
        }
        return LinkType.WEBSITE;
    }

    /**
     * The number or address of a phone or mail link, else the host without "www.".
     */
    public static String getLinkTitle(LinkType type, String url) {
        if (type == LinkType.TEL || type == LinkType.MAIL) {
            // Removes one leading tel: or mailto: in any case and leaves a bare address unchanged.
            // url must not be null.
            return url.trim().replaceFirst("(?i)^(tel|mailto):", "");
        }
        // Parses the trimmed url without lower-casing it. A link with no host, such as a spotify:
        // one, gives null.
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? null : host.replaceFirst("(?i)^www\\.", "");
    }

    public static Intent createIntent(Context context, LinkType type, String url) {
        switch (type) {
            case TEL:
                return new Intent(Intent.ACTION_DIAL, Uri.parse(url.trim()));
            case MAIL:
                // Rebuilt from the title, so a bare address and a mailto: link produce the same
                // mailto: URI.
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getLinkTitle(type, url)));
            default:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        }
    }
}
