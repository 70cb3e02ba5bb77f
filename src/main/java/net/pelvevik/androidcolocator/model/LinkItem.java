/*
 * Immutable holder for one resolved link. Its fields are public and final and are set only by the
 * constructor, which checks nothing, so null values pass straight through.
 */
package net.pelvevik.androidcolocator.model;

import android.content.Intent;

import net.pelvevik.androidcolocator.util.LinkResolver;

/**
 * One link to show: its type, its host title, its label (url), its icon name and the intent that opens it.
 */
public class LinkItem {

    public final LinkResolver.LinkType linkType;
    public final String host;
    public final String url;
    public final String icon;
    public final Intent intent;

    public LinkItem(LinkResolver.LinkType linkType, String host, String url, String icon, Intent intent) {
        this.linkType = linkType;
        this.host = host;
        this.url = url;
        this.icon = icon;
        this.intent = intent;
    }
}
