/*
 * Wraps a reply made of a message, a status string and a list of ResultBean entries. Both the
 * outer class and the nested ResultBean use plain fields with getters and setters, so a parser or
 * caller fills them and readers pull each entry's position and text fields from the list.
 */
package com.zennolix.forklift.model;

import java.util.List;

public class TrackBean {

    private String msg;
    private String status;
    /**
     * Stays null until setResult runs, so readers must check before iterating; setResult keeps the
     * passed list itself and getResult hands back that same list, so changes through either
     * reference are shared.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so entries can be created without a TrackBean instance.
     */
    public static class ResultBean {

        private String c;
        private String desc;
        private String g;
        private String id;
        /**
         * lat and lng are doubles that read 0.0 when absent.
         */
        private double lat;
        private double lng;
        private String pt;
        private String s;
        private String stm;
        private String stop;
        /**
         * The underscore carries into getTime_str and setTime_str, so any accessor-based mapping
         * sees the property as time_str.
         */
        private String time_str;

        public String getC() {
            return c;
        }

        public String getDesc() {
            return desc;
        }

        public String getG() {
            return g;
        }

        public String getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getPt() {
            return pt;
        }

        public String getS() {
            return s;
        }

        public String getStm() {
            return stm;
        }

        public String getStop() {
            return stop;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setG(String g) {
            this.g = g;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setStm(String stm) {
            this.stm = stm;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }
    }
}
