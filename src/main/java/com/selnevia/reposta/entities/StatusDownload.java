/*
 * Tracks one download by numeric id and user name. Only the completion flag can change after
 * construction, through setComplete.
 */
package com.selnevia.reposta.entities;

public class StatusDownload {
    private int id;
    private String userName;
    private boolean isComplete;

    public StatusDownload(int id, String userName, boolean isComplete) {
        this.id = id;
        this.userName = userName;
        this.isComplete = isComplete;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isComplete() {
        return isComplete;
    }
}
