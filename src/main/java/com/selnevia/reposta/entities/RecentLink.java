/*
 * Plain value pairing a link with its save time; both fields are set only by the constructor and
 * read back through the getters.
 */
package com.selnevia.reposta.entities;

/**
 * A link and the time (ms) it was saved, as RecentLinkStore keeps it in Hawk.
 */
public class RecentLink {
    private String link;
    private long time;

    public RecentLink(String link, long time) {
        this.link = link;
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public long getTime() {
        return time;
    }
}
