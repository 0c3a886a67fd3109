/*
 * Holds one page of a donation list response: a success flag, the current page index, the total
 * page count and the rows as Data items. No field carries @SerializedName, so Gson fills each one
 * from the JSON key with exactly the field's name.
 */
package kr.go.prinolix.happymom.VO;

import java.util.ArrayList;

public class MyMom_DonationGson {

    private boolean result;
    private int pageIndex;
    private int totalPageCount;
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
        return totalPageCount;
    }

    /**
     * 현재 페이지 번호
     * */
    public int getPageIndex() {
        return pageIndex;
    }

    public ArrayList<Data> getData() {
        // Returns a new empty list when data is null, and that list is not kept.
        return data == null ? new ArrayList<>() : data;
    }

    public class Data
    {
        private int idx;
        private String title;
        private String writer;
        private String create_dt;
        private String create_short;
        /**
         * A String here, unlike the int hits in DonationContentGson.Data, so numeric use needs
         * parsing.
         */
        private String hits;
        private String use_at;
        private String thumbnail;
        private String content;

        public int getIdx()
        {
            return idx;
        }

        public String getTitle()
        {
            return title;
        }

        public String getWriter()
        {
            return writer;
        }

        public String getCreate_dt()
        {
            return create_dt;
        }

        public String getCreate_short()
        {
            return create_short;
        }

        public String getHits()
        {
            return hits;
        }

        public String getUse_at()
        {
            return use_at;
        }

        public String getThumbnail()
        {
            return thumbnail;
        }

        public String getContent() {
            return content;
        }
    }
}
