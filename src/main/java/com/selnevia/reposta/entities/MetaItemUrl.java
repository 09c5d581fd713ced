/*
 * Describes one media file in a post: file and thumbnail URLs, whether it is a video, and its
 * pixel size. It can travel in a Parcel inside MetaDataUrl's item list.
 */
package com.selnevia.reposta.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaItemUrl implements Parcelable {
    private String urlFile;
    private String urlThumb;
    private boolean isVideo;
    private int width;
    private int height;

    public MetaItemUrl(String urlFile, String urlThumb, boolean isVideo, int width, int height) {
        this.urlFile = urlFile;
        this.urlThumb = urlThumb;
        this.isVideo = isVideo;
        this.width = width;
        this.height = height;
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    private MetaItemUrl(Parcel parcel) {
        this.urlFile = parcel.readString();
        this.urlThumb = parcel.readString();
        // The flag travels as a byte, and any nonzero value reads back as true.
        this.isVideo = parcel.readByte() != 0;
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    public static final Creator<MetaItemUrl> CREATOR = new Creator<MetaItemUrl>() {
        @Override
        public MetaItemUrl createFromParcel(Parcel in) {
            return new MetaItemUrl(in);
        }

        @Override
        public MetaItemUrl[] newArray(int size) {
            return new MetaItemUrl[size];
        }
    };

    public String getUrlFile() {
        return urlFile;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlFile);
        dest.writeString(this.urlThumb);
        // A video is written as 1 and an image as 0, matching the byte read in the Parcel
        // constructor.
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
