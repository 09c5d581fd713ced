/*
 * Holds one user's story reel: who posted it, its id and three timestamps, and the list of
 * ItemStory entries in it. ItemStory describes each entry with its media URLs, video flag, text,
 * timing, counts and size. Both are plain holders set once in constructors and read through
 * getters.
 */
package com.selnevia.reposta.entities;

import java.util.ArrayList;

public class Story {
    private String userName;
    private String fullName;
    private String urlAvatar;
    /**
     * These are boxed Longs, so they can be null, and unboxing a null one into a long throws.
     */
    private Long id;
    private Long latestReelMedia;
    private Long expiringAt;
    private Long seen;
    /**
     * Stored and returned as the caller's own list, so changes made through getItems show in this
     * Story.
     */
    private ArrayList<ItemStory> items;

    /**
     * Parameter order differs from field order: id comes first, before userName.
     */
    public Story(Long id, String userName, String fullName, String urlAvatar, Long latestReelMedia, Long expiringAt, Long seen, ArrayList<ItemStory> items) {
        this.id = id;
        this.userName = userName;
        this.fullName = fullName;
        this.urlAvatar = urlAvatar;
        this.latestReelMedia = latestReelMedia;
        this.expiringAt = expiringAt;
        this.seen = seen;
        this.items = items;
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

    public Long getId() {
        return id;
    }

    public Long getLatestReelMedia() {
        return latestReelMedia;
    }

    public Long getExpiringAt() {
        return expiringAt;
    }

    public Long getSeen() {
        return seen;
    }

    public ArrayList<ItemStory> getItems() {
        return items;
    }

    /**
     * Static, so entries can be created without a Story instance.
     */
    static public class ItemStory {
        private String id;
        private String shortCode;
        /**
         * Boxed like the Story timestamps and so may be null, unlike the primitive timePost and
         * duration below.
         */
        private Long takenAt;
        private Long expiringAt;
        private String urlImage;
        private String urlVideo;
        private boolean isVideo;
        private String title;
        private String description;
        private String location;
        private long timePost;
        private long duration;
        private int numberView;
        private int numberLike;
        private int width;
        private int height;

        /**
         * Argument order differs from field order: isVideo comes before urlImage and urlVideo, so
         * callers must follow this signature and not the field list.
         */
        public ItemStory(String id, String shortCode, Long takenAt, Long expiringAt,
                         boolean isVideo, String urlImage, String urlVideo,
                         String title, String description, String location, long timePost,
                         long duration, int numberView, int numberLike, int width, int height) {
            this.id = id;
            this.shortCode = shortCode;
            this.takenAt = takenAt;
            this.expiringAt = expiringAt;
            this.isVideo = isVideo;
            this.urlImage = urlImage;
            this.urlVideo = urlVideo;
            this.title = title;
            this.description = description;
            this.location = location;
            this.timePost = timePost;
            this.duration = duration;
            this.numberView = numberView;
            this.numberLike = numberLike;
            this.width = width;
            this.height = height;
        }

        public boolean isVideo() {
            return isVideo;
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

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getShortCode() {
            return shortCode;
        }

        public Long getTakenAt() {
            return takenAt;
        }

        public Long getExpiringAt() {
            return expiringAt;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public String getUrlVideo() {
            return urlVideo;
        }
    }
}
