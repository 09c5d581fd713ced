/*
 * Image record: passes all values to MetaDataExternal with type IMAGE, so bitrate, duration and
 * mimeType stay null.
 */
package com.selnevia.reposta.entities;

public class ImageDetail extends MetaDataExternal {

    public ImageDetail(String fileName, String dirPath, String width, String height, String pathThumb, double size, long date) {
        super(fileName, dirPath, width, height, pathThumb, size, date, FileType.IMAGE);
    }
}
