/*
 * Holds one page of a notice or QnA list response: a success flag, the current page index, the
 * total page count, and Data rows with title, writer, dates, an int hit count and use_at.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeQnAVO {

    @SerializedName("result")
    private boolean result;
    @SerializedName("pageIndex")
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
     * 총 페이지수
     * */
    public int getTotalPageCount() {
        // Zero when the key is missing.
        return totalPageCount;
    }

    /**
     * 현재 페이지 번호
     * */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * JSONData Array 객체
     * */
    public ArrayList<Data> getData() {
        // Never null, because a missing array yields a new empty list that is not stored.
        return data == null ? new ArrayList<>() : data;
    }

    public class Data
    {
        private int idx;
        private String title;
        private String writer;
        private String create_dt;
        private String create_short;
        private int hits;
        private String use_at;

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
        public String getCreate_dt() {
            return create_dt;
        }
        public String getCreate_short() {
            return create_short;
        }
        /**
         * An int here, while the donation list keeps hits as a String.
         */
        public int getHits() {
            return hits;
        }
        public String getUse_at() {
            return use_at;
        }
    }

}
