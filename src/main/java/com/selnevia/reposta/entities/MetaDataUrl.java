/*
 * Holds what is known about one post fetched from a URL: owner identity, avatar, post link, text
 * fields, timing, view and like counts, and the list of media items in it. It can be sent through
 * an Android Parcel, with the item list written and read as a typed list of MetaItemUrl. Fields
 * are set once in a constructor and only read afterwards.
 */
package com.selnevia.reposta.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MetaDataUrl implements Parcelable {
    private String userId;
    private String userName;
    private String fullName;
    private String urlAvatar;
    private String urlPost;
    private String title;
    private String description;
    private String location;
    private long timePost;
    private long duration;
    private int numberView;
    private int numberLike;
    /**
     * One MetaItemUrl per media file in the post. The constructor stores the caller's list itself,
     * so later changes to that list show here.
     */
    private List<MetaItemUrl> metaItemUrls;

    public MetaDataUrl(String userId, String userName, String fullName, String urlAvatar, String urlPost,
                       String title, String description, String location, long timePost, long duration,
                       int numberView, int numberLike, List<MetaItemUrl> metaItemUrls) {
        this.userId = userId;
        this.userName = userName;
        this.fullName = fullName;
        this.urlAvatar = urlAvatar;
        this.urlPost = urlPost;
        this.title = title;
        this.description = description;
        this.location = location;
        this.timePost = timePost;
        this.duration = duration;
        this.numberView = numberView;
        this.numberLike = numberLike;
        this.metaItemUrls = metaItemUrls;
    }

    /**
     * Private, so outside code gets instances from a Parcel through CREATOR. Reads in the exact
     * order writeToParcel writes, and the two must change together.
     */
    private MetaDataUrl(Parcel parcel) {
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.fullName = parcel.readString();
        this.urlAvatar = parcel.readString();
        this.urlPost = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.location = parcel.readString();
        this.timePost = parcel.readLong();
        this.duration = parcel.readLong();
        this.numberView = parcel.readInt();
        this.numberLike = parcel.readInt();
        // Uses MetaItemUrl.CREATOR to rebuild each element that writeTypedList wrote in
        // writeToParcel.
        this.metaItemUrls = parcel.createTypedArrayList(MetaItemUrl.CREATOR);
    }

    /**
     * Required by Parcelable: Android calls it to turn Parcel data back into a MetaDataUrl or to
     * size arrays of them.
     */
    public static final Creator<MetaDataUrl> CREATOR = new Creator<MetaDataUrl>() {
        @Override
        public MetaDataUrl createFromParcel(Parcel in) {
            return new MetaDataUrl(in);
        }

        @Override
        public MetaDataUrl[] newArray(int size) {
            return new MetaDataUrl[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUrlAvatar() {
        return urlAvatar;
    }

    public String getUrlPost() {
        return urlPost;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getTimePost() {
        return timePost;
    }

    public long getDuration() {
        return duration;
    }

    public int getNumberView() {
        return numberView;
    }

    public int getNumberLike() {
        return numberLike;
    }

    public List<MetaItemUrl> getMetaItemUrls() {
        return metaItemUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.fullName);
        dest.writeString(this.urlAvatar);
        dest.writeString(this.urlPost);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.location);
        // Two longs, then two ints. Writing any of them as another type would shift every later
        // read.
        dest.writeLong(this.timePost);
        dest.writeLong(this.duration);
        dest.writeInt(this.numberView);
        dest.writeInt(this.numberLike);
        // Written last, so createTypedArrayList reads it last.
        dest.writeTypedList(this.metaItemUrls);
    }
}
