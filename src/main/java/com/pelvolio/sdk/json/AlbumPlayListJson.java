/*
 * Holds a paged list response as plain objects. The outer object pairs a request id with one
 * result, the result carries next, prev and total markers plus a list of items, and each item
 * holds text fields and one int. Every setter stores its argument and every getter returns that
 * same reference, with no checks or copies. A field that was never set therefore reads as null,
 * and a list passed in stays shared with the caller. All paging markers, counts and durations are
 * kept as strings, so callers must parse them themselves.
 */
package com.pelvolio.sdk.json;

import java.util.List;

public class AlbumPlayListJson {

    private String requestId;
    /**
     * A single result object rather than a list. Code reading getList must first check that both
     * getResult and its list are non-null.
     */
    private ResultEntity result;

    public String getRequestId() {
        return requestId;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * next, prev and total are strings, not numbers. Nothing here parses them, and an absent value
     * stays null.
     */
    public static class ResultEntity {

        private String next;
        private String prev;
        private String total;
        private List<ListEntity> list;

        public String getNext() {
            return next;
        }

        public String getPrev() {
            return prev;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
         * through this object.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public void setPrev(String prev) {
            this.prev = prev;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Stores the given reference as is; passing null leaves getList returning null rather than
         * an empty list.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * number is the only primitive field, so it reads 0 when never set, while every String
         * field reads null.
         */
        public static class ListEntity {

            private String aid;
            private String albumName;
            private String publishDate;
            private String albumId;
            private String description;
            private String title;
            private String albumDescription;
            private String playurl;
            private String cover;
            private String duration;
            /**
             * 0 here cannot be told apart from a value that was never set.
             */
            private int number;
            /**
             * The element type is unknown, so callers can read elements only as Object.
             * AudioDetailsJson declares its hostList as List<HostItem>, so the two hostList fields
             * cannot be copied from one to the other without conversion.
             */
            private List<?> hostList;
            private String rate;
            private String clockId;
            private String fileSzie;
            private String intercutTime;
            private String categoryId;
            /**
             * Stored as given; nothing in this class computes it or checks it against any data.
             */
            private String md5;

            public String getAid() {
                return aid;
            }

            public String getAlbumName() {
                return albumName;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getAlbumId() {
                return albumId;
            }

            public String getDescription() {
                return description;
            }

            public String getTitle() {
                return title;
            }

            public String getAlbumDescription() {
                return albumDescription;
            }

            public String getPlayurl() {
                return playurl;
            }

            public String getCover() {
                return cover;
            }

            public String getDuration() {
                return duration;
            }

            public int getNumber() {
                return number;
            }

            /**
             * Returns the same untyped list the setter received, or null if it was never set.
             */
            public List<?> getHostList() {
                return hostList;
            }

            public String getRate() {
                return rate;
            }

            public String getClockId() {
                return clockId;
            }

            public String getFileSzie() {
                return fileSzie;
            }

            public String getIntercutTime() {
                return intercutTime;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getMd5() {
                return md5;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public void setAlbumId(String albumId) {
                this.albumId = albumId;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAlbumDescription(String albumDescription) {
                this.albumDescription = albumDescription;
            }

            public void setPlayurl(String playurl) {
                this.playurl = playurl;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            /**
             * Accepts a list of any element type; nothing checks what it holds.
             */
            public void setHostList(List<?> hostList) {
                this.hostList = hostList;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setClockId(String clockId) {
                this.clockId = clockId;
            }

            public void setFileSzie(String fileSzie) {
                this.fileSzie = fileSzie;
            }

            public void setIntercutTime(String intercutTime) {
                this.intercutTime = intercutTime;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }
    }
}
