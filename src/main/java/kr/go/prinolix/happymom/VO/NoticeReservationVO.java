/*
 * Holds one page of a reservation board response: a success flag, the total page count, the
 * current page index, a url string and Data rows. Each Data row carries userid, name, place,
 * rdate, two groups of hour, minute and time strings, memo, rstatus and create_dt, all kept as
 * text. Unlike the other list VOs here, getData returns the field unchanged.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 예약 게시판 목록 VO
 * */

public class NoticeReservationVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("totalPageCount")
    private int totalPageCount;

    @SerializedName("data")
    private ArrayList<Data> data;

    @SerializedName("url")
    private String url;

    @SerializedName("pageIndex")
    private int pageIndex;

    /**
     * 성공여부 메서드
     * */
    public boolean isResult() {
        return result;
    }

    /**
     * 총 페이지 수
     * */
    public int getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * 본문 - JSONData 배열 객체 메서드
     * */
    public ArrayList<Data> getData() {
        // Null when the response has no "data" key, so callers must check before iterating.
        return data;
    }

    /**
     * URL
     * */
    public String getUrl() {
        // Passed through as received, and null when missing.
        return url;
    }

    /**
     * pageIndex
     * */
    public int getPageIndex() {
        return pageIndex;
    }

    public class Data
    {
        private int idx;
        private String userid;
        private String name;
        private String place;
        private String rdate;
        /**
         * The hour, minute and time values are Strings, so comparing or sorting them needs parsing
         * first; as text, "9" sorts after "10".
         */
        private String rshour;
        private String rsmin;
        private String rstime;
        private String rehour;
        private String remin;
        private String retime;
        private String memo;
        private String rstatus;
        private String create_dt;

        public int getIdx() {
            return idx;
        }

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getPlace() {
            return place;
        }

        public String getRdate() {
            return rdate;
        }

        public String getRshour() {
            return rshour;
        }

        public String getRsmin() {
            return rsmin;
        }

        public String getRstime() {
            return rstime;
        }

        public String getRehour() {
            return rehour;
        }

        public String getRemin() {
            return remin;
        }

        public String getRetime() {
            return retime;
        }

        public String getMemo() {
            return memo;
        }

        public String getRstatus() {
            return rstatus;
        }

        public String getCreate_dt() {
            return create_dt;
        }
    }
}
