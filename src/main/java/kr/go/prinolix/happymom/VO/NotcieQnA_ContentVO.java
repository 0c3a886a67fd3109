/*
 * Holds a parsed notice or QnA post detail: a success flag, the post body in Data, and top-level
 * "file" and "imgfile" lists of File. Attachments are read through Data.getImgfile and
 * Data.getFile, which return an empty list in place of null. File mirrors DonationContentGson.File
 * without the thumbnail field.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 공지사항 컨텐츠 VO
 * */

public class NotcieQnA_ContentVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("data")
    private Data data;

    @SerializedName("file")
    private ArrayList<File> file;

    @SerializedName("imgfile")
    private ArrayList<File> imgfile;

    /**
     * 성공여부 메서드
     */
    public boolean isResult() {
        return result;
    }

    /**
     * 본문 - JSONDATA 객체 메서드
     */
    public Data getData() {
        // Null when the response has no "data" key, so check it before calling Data getters.
        return data;
    }

    public class Data
    {
        private int idx;
        private String title;
        private String writer;
        private String content;
        private String create_dt;
        private String create_short;
        /**
         * Parsed as an int, so a missing key leaves 0.
         */
        private int hits;
        private ArrayList<File> imgfile;
        private ArrayList<File> file;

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

        public String getContent() {
            return content;
        }

        public String getCreate_dt() {
            return create_dt;
        }

        public String getCreate_short() {
            return create_short;
        }

        public int getHits() {
            return hits;
        }

        public ArrayList<File> getImgfile()
        {
            // Returns a new empty list on null, and that list is not stored back.
            return imgfile == null ? new ArrayList<>() : imgfile;
        }

        public ArrayList<File> getFile()
        {
            return file == null ? new ArrayList<>() : file;
        }
    }

    /**
     * Unlike the donation File, this one has no thumbnail field, so Gson drops a thumbnail key
     * found in the JSON.
     */
    public class File
    {
        private int idx;
        private String oriname;
        private String filetype;
        private String filetypename;
        private String f_title;
        private String pathThrough;

        public int getIdx() {
            return idx;
        }

        public String getOriname()
        {
            return oriname;
        }

        public String getFiletype() {
            return filetype;
        }

        public String getFiletypename() {
            return filetypename;
        }

        public String getF_title() {
            return f_title;
        }

        public String getPathThrough() {
            return pathThrough;
        }
    }
}
