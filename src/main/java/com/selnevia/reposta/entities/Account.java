/*
 * Plain value for one signed-in account: every field is set once by the constructor and no setter
 * exists, so AccountStore changes an account only by storing a new instance in its place.
 */
package com.selnevia.reposta.entities;

/**
 * One signed-in account as AccountStore keeps it (stored by Hawk, so plain fields only).
 * accountId is the account's user id string, cookie the session cookie sent with every request,
 * thumb the profile picture URL.
 */
public class Account {
    private String accountId;
    private String cookie;
    private Long id;
    private String userName;
    private String fullName;
    private String thumb;

    /**
     * Nothing is checked here; AccountStore calls equals on getAccountId() of stored accounts, so
     * accountId must not be null.
     */
    public Account(String accountId, String cookie, Long id, String userName, String fullName, String thumb) {
        this.accountId = accountId;
        this.cookie = cookie;
        this.id = id;
        this.userName = userName;
        this.fullName = fullName;
        this.thumb = thumb;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCookie() {
        return cookie;
    }

    public String getUserName() {
        return userName;
    }

    public String getThumb() {
        return thumb;
    }
}
