/*
 * Holds a parsed donation post response: a success flag, a Data body, and two single File entries
 * read from the top-level "file" and "imgfile" keys. Data carries its own imgfile and file lists
 * of the same File type, so attachments can appear at two levels with different shapes: one object
 * at the top and a list inside the body. The top-level getters return the fields as filled, which
 * is null when a key is missing, while Data's list getters substitute an empty list.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DonationContentGson {

    @SerializedName("result")
    private boolean result;
    @SerializedName("data")
    private Data data;
    @SerializedName("file")
    private File file;
    @SerializedName("imgfile")
    private File imgfile;

    /**
     * 성공여부 메서드
     * */
    public boolean isResult() {
        // False both on an explicit false and when the response omits the key.
        return result;
    }

    public Data getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public File getImgfile() {
        return imgfile;
    }

    public class Data
    {
        private int idx;
        private String title;
        private String writer;
        private String content;
        private String create_dt;
        private String create_short;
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
            // The empty list is new on each call and not stored, so adding to it changes nothing
            // in this object.
            return imgfile == null ? new ArrayList<>() : imgfile;
        }

        public ArrayList<File> getFile()
        {
            return file == null ? new ArrayList<>() : file;
        }
    }

    public class File
    {
        private int idx;
        private String oriname;
        private String filetype;
        private String filetypename;
        private String f_title;
        private String pathThrough;
        private String thumbnail;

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

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
