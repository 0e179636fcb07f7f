/*
 * Holds a playlist response as plain objects. The outer object pairs a request id directly with a
 * list of results and carries no paging markers. Each result holds text fields and an untyped host
 * list. Setters store references and getters return them unchanged, so a missing list reads null
 * rather than empty, and callers must check for null before iterating.
 */
package com.pelvolio.sdk.json;

import java.util.List;

public class RadioPlayListJson {

    private String requestId;
    /**
     * Unlike AlbumPlayListJson, the list sits directly under the outer object, with no next, prev
     * or total around it.
     */
    private List<ResultEntity> result;

    public String getRequestId() {
        return requestId;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Has no publishDate, number, rate, fileSzie or md5 fields, so when data is copied from an
     * AlbumPlayListJson item those values have no place here. Every field is a String except the
     * host list.
     */
    public static class ResultEntity {

        private String aid;
        private String albumName;
        private String albumId;
        private String description;
        private String title;
        private String albumDescription;
        private String playurl;
        private String cover;
        /**
         * A string, not a number; nothing here parses it.
         */
        private String duration;
        private String clockId;
        private String intercutTime;
        private String categoryId;
        /**
         * The element type is unknown, so elements can be read only as Object.
         */
        private List<?> hostList;

        public String getAid() {
            return aid;
        }

        public String getAlbumName() {
            return albumName;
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

        public String getClockId() {
            return clockId;
        }

        public String getIntercutTime() {
            return intercutTime;
        }

        public String getCategoryId() {
            return categoryId;
        }

        /**
         * Returns the list the setter stored, or null when none was set; no copy is made.
         */
        public List<?> getHostList() {
            return hostList;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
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

        public void setClockId(String clockId) {
            this.clockId = clockId;
        }

        public void setIntercutTime(String intercutTime) {
            this.intercutTime = intercutTime;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * Accepts any list type, and nothing checks what the elements are.
         */
        public void setHostList(List<?> hostList) {
            this.hostList = hostList;
        }
    }
}
