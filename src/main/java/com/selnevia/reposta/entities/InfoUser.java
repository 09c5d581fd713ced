/*
 * Holds a user name, thumbnail path and date. compareTo sorts users newest date first, and setDate
 * lets a user's position change on the next sort.
 */
package com.selnevia.reposta.entities;

public class InfoUser implements Comparable<InfoUser> {
    private String userName;
    private String pathThumb;
    private long date;

    public InfoUser(String userName, String pathThumb, long date) {
        this.userName = userName;
        this.pathThumb = pathThumb;
        this.date = date;
    }

    public String getUserName() {
        return userName;
    }

    public String getPathThumb() {
        return pathThumb;
    }

    public void setDate(long date) {
        this.date = date;
    }

    private long getDate() {
        return date;
    }

    @Override
    public int compareTo(InfoUser infoUser) {
        // Example: dates 200 and 100 give -1, so the user with 200 sorts first. A null argument
        // throws.
        return this.date == infoUser.getDate() ? 0 : this.date > infoUser.getDate() ? -1 : 1;
    }
}
