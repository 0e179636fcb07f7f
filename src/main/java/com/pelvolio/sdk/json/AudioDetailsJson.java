/*
 * Holds the detail response for a single item as plain objects. The outer object pairs a request
 * id with one result rather than a list. The result holds text fields, an int number and a list
 * typed as HostItem. Setters store their argument and getters return it unchanged, so unset fields
 * read null, or 0 for number. toString joins every field into one readable line.
 */
package com.pelvolio.sdk.json;

import com.pelvolio.sdk.bean.HostItem;

import java.util.List;

public class AudioDetailsJson {

    private String requestId;
    /**
     * One result object, not a list, so a response without a result leaves this null.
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
     * Has the same text fields and number as an item in AlbumPlayListJson, but hostList here is
     * typed as HostItem.
     */
    public static class ResultEntity {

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
         * A primitive, so it reads 0 when never set; a stored 0 and an absent value look the same.
         */
        private int number;
        private String rate;
        private String clockId;
        private String fileSzie;
        private String intercutTime;
        private String categoryId;
        private String md5;
        /**
         * Typed as HostItem, unlike the wildcard lists in the playlist classes, so callers can
         * read host entries without casting.
         */
        private List<HostItem> hostList;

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

        /**
         * Returns the stored list itself, not a copy; it is null when never set.
         */
        public List<HostItem> getHostList() {
            return hostList;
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

        /**
         * Stores the caller's list by reference, so later changes the caller makes to it also show
         * up here and in toString.
         */
        public void setHostList(List<HostItem> hostList) {
            this.hostList = hostList;
        }

        @Override
        public String toString() {
            // Each String field is wrapped in single quotes, and a null one prints as 'null';
            // number and hostList are not quoted. hostList prints through the list's own toString,
            // so its text depends on HostItem.toString. It appears right after number, not last as
            // it is declared. For example, aid 7 with every other field unset begins
            // ResultEntity{aid='7', albumName='null'.
            return "ResultEntity{" +
                    "aid='" + aid + '\'' +
                    ", albumName='" + albumName + '\'' +
                    ", publishDate='" + publishDate + '\'' +
                    ", albumId='" + albumId + '\'' +
                    ", description='" + description + '\'' +
                    ", title='" + title + '\'' +
                    ", albumDescription='" + albumDescription + '\'' +
                    ", playurl='" + playurl + '\'' +
                    ", cover='" + cover + '\'' +
                    ", duration='" + duration + '\'' +
                    ", number=" + number +
                    ", hostList=" + hostList +
                    ", rate='" + rate + '\'' +
                    ", clockId='" + clockId + '\'' +
                    ", fileSzie='" + fileSzie + '\'' +
                    ", intercutTime='" + intercutTime + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
