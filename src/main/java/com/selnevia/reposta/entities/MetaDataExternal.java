/*
 * Describes one media file on disk (name, folder, dimensions as strings, thumbnail path, size,
 * date and type) and can be passed through an Android Parcel. Parcel reading and writing use one
 * fixed field order that both sides must keep. compareTo orders files by an index that FileUtils
 * parses from each name. VideoDetail fills the extra bitrate, duration and mimeType fields, and
 * ImageDetail leaves them null.
 */
package com.selnevia.reposta.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FileUtils;

public class MetaDataExternal implements Parcelable, Comparable<MetaDataExternal> {
    private static final String TAG = "MetaDataExternal";
    private String fileName;
    private String dirPath;
    private String width;
    private String height;
    private String pathThumb;
    private double size;
    private long date;
    private FileType fileType;
    /**
     * Protected so subclasses can set them after the constructor. Apart from the Parcel
     * constructor, nothing in this class assigns them.
     */
    protected String bitrate;
    protected String duration;
    protected String mimeType;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    protected MetaDataExternal(Parcel in) {
        fileName = in.readString();
        dirPath = in.readString();
        width = in.readString();
        height = in.readString();
        pathThumb = in.readString();
        size = in.readDouble();
        date = in.readLong();
        // Relies on toString returning the constant's name, so a VIDEO written as "VIDEO" maps
        // back to VIDEO.
        fileType = FileType.valueOf(in.readString());
        bitrate = in.readString();
        duration = in.readString();
        mimeType = in.readString();
    }

    /**
     * Always rebuilds a plain MetaDataExternal, not an ImageDetail or VideoDetail; the kind
     * survives only through fileType.
     */
    public static final Creator<MetaDataExternal> CREATOR = new Creator<MetaDataExternal>() {
        @Override
        public MetaDataExternal createFromParcel(Parcel in) {
            return new MetaDataExternal(in);
        }

        @Override
        public MetaDataExternal[] newArray(int size) {
            return new MetaDataExternal[size];
        }
    };

    public MetaDataExternal(String fileName, String dirPath, String width, String height,
                            String pathThumb, double size, long date, FileType fileType) {
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.width = width;
        this.height = height;
        this.pathThumb = pathThumb;
        this.size = size;
        this.date = date;
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getPathThumb() {
        return pathThumb;
    }

    public double getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int compareTo(MetaDataExternal metaDataExternal) {
        // Orders by the value FileUtils.parseIndexFromName gives for each file name, lowest first.
        // The date plays no part here.
        int index = FileUtils.parseIndexFromName(getFileName());
        int otherIndex = FileUtils.parseIndexFromName(metaDataExternal.getFileName());
        if (index == otherIndex)
            return 0;
        // Example: indices 5 and 2 give 1, so the file with index 2 sorts first.
        return index > otherIndex ? 1 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(dirPath);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(pathThumb);
        dest.writeDouble(size);
        dest.writeLong(date);
        // A null fileType throws here.
        dest.writeString(fileType.toString());
        dest.writeString(bitrate);
        dest.writeString(duration);
        dest.writeString(mimeType);
    }

    public enum FileType {
        /**
         * Each label equals its constant's name, and the Parcel constructor's valueOf depends on
         * that.
         */
        VIDEO("VIDEO"), IMAGE("IMAGE");
        final String fileType;

        FileType(String label) {
            fileType = label;
        }

        @Override
        public String toString() {
            return fileType;
        }
    }
}
