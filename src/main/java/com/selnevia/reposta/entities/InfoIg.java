package com.selnevia.reposta.entities;

import java.util.List;

public class InfoIg implements Comparable<InfoIg> {
    private String idIg;
    private List<MetaDataExternal> metaDataExternals;

    public InfoIg(String idPost, List<MetaDataExternal> metaDataExternals) {
        this.idIg = idPost;
        this.metaDataExternals = metaDataExternals;
    }

    public String getIdPost() {
        return idIg;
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
    public int compareTo(InfoIg item) {
        if (item == null) {
            return 0;
        }
        // Newest first; equal dates compare as equal. Only each list's first entry is compared, so
        // both lists need at least one entry.
        return Long.compare(item.getMetaDataExternals().get(0).getDate(), this.getMetaDataExternals().get(0).getDate());
    }
}
