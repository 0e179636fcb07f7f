package com.pelvolio.sdk.json;

import java.util.List;

/**
 * One page of an album play list. next, prev and total are strings, so parse them before comparing
 * or stepping pages. The list stays null when it was never set.
 */
public class AlbumPlayListJson$ResultEntity {

        private String next;
        private String prev;
        private String total;
        private List<com.pelvolio.sdk.json.AlbumPlayListJson$ResultEntity$ListEntity> list;

        public String getNext() {
            return next;
        }

        public String getPrev() {
            return prev;
        }

        public String getTotal() {
            return total;
        }

        public List<com.pelvolio.sdk.json.AlbumPlayListJson$ResultEntity$ListEntity> getList() {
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

        public void setList(List<com.pelvolio.sdk.json.AlbumPlayListJson$ResultEntity$ListEntity> list) {
            this.list = list;
        }
    }
