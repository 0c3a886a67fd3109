/*
 * Holds one page of a survey board response: a success flag, the current page index, the total
 * page count, and Data rows with title, writer, memo, dates, hits, use_at, sdate, edate and a
 * voted flag.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 설문조사 게시판 목록 VO
 * */

public class NoticeServeyGsonVO {

    @SerializedName("result")
    private boolean result;

    private int pageIndex;

    @SerializedName("totalPageCount")
    private int totalPageCount;
    @SerializedName("data")
    private ArrayList<Data> data;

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
        // A missing array gives a new empty list on each call.
        return data == null ? new ArrayList<>() : data;
    }

    /**
     * 현재 페이지 번호
     * */
    public int getPageIndex() {
        return pageIndex;
    }

    public class Data
    {
        private int idx;
        private String title;
        private String writer;
        private String memo;
        private String create_dt;
        private String create_short;
        private String hits;
        private String use_at;
        /**
         * sdate and edate stay Strings, so any date comparison needs parsing first.
         */
        private String sdate;
        private String edate;
        private boolean voted;

        public int getIdx()
        {
            return idx;
        }

        public String getTitle()
        {
            return title;
        }

        public String getWriter() {
            return writer;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreate_dt() {
            return create_dt;
        }

        public String getCreate_short() {
            return create_short;
        }

        public String getHits() {
            return hits;
        }

        public String getUse_at() {
            return use_at;
        }

        public String getSdate() {
            return sdate;
        }

        public String getEdate() {
            return edate;
        }

        /**
         * Named getVoted rather than isVoted, unlike NoticeSurveyDetailVO.Data, and false when the
         * key is missing.
         */
        public boolean getVoted() {
            return voted;
        }

    }

}
