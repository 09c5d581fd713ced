/*
 * Video record: passes shared values to MetaDataExternal with type VIDEO, then fills bitrate,
 * duration and mimeType.
 */
package com.selnevia.reposta.entities;

/*
 * Class chi tiết thuộc tính của video
 */

public class VideoDetail extends MetaDataExternal {

    public VideoDetail(String fileName, String dirPath, String width, String height,
                       String pathThumb, double size, long date,
                       String bitrate, String duration, String mimeType) {
        super(fileName, dirPath, width, height, pathThumb, size, date, FileType.VIDEO);
        // Set after super because the base constructor takes no such arguments.
        this.bitrate = bitrate;
        this.duration = duration;
        this.mimeType = mimeType;
    }
}
