package com.selnevia.reposta.entities;

import java.util.List;

public class InfoPost implements Comparable<InfoPost> {
    private String idPost;
    private List<MetaDataExternal> metaDataExternals;

    public InfoPost(String idPost, List<MetaDataExternal> metaDataExternals) {
        this.idPost = idPost;
        this.metaDataExternals = metaDataExternals;
    }

    public String getIdPost() {
        return idPost;
    }

    public List<MetaDataExternal> getMetaDataExternals() {
        return metaDataExternals;
    }

    /**
     * Adds to the list passed to the constructor, so that list must be mutable and the caller sees
     * the change.
     */
    public void addElementMeta(MetaDataExternal metaDataExternal) {
        metaDataExternals.add(metaDataExternal);
    }

    @Override
    public int compareTo(InfoPost item) {
        if (item == null) {
            return 0;
        }
        // Newest first; equal dates compare as equal. Only each list's first entry is compared, so
        // both lists need at least one entry.
        return Long.compare(item.getMetaDataExternals().get(0).getDate(), this.getMetaDataExternals().get(0).getDate());
    }
}
