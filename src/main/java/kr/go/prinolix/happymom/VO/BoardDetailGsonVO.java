/*
 * Holds the parsed reply for a single board post: a result flag and one Data object with the
 * post's text fields, counters and two lists of attached File entries. Gson fills the fields by
 * reflection, matching the annotated keys or, where there is no annotation, the field names
 * themselves, so renaming a field changes which JSON key it reads.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BoardDetailGsonVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("data")
    private Data data;

    @SerializedName("file")
    private File file;

    @SerializedName("imgfile")
    private File imgfile;

    public boolean isResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public class Data{
        private int idx;
        private String title;
        private String writer;
        private String content;
        private String create_dt;
        private String create_short;
        private int hits;

        private ArrayList<File> file;
        private ArrayList<File> imgfile;

        public int getIdx() {
            return idx;
        }

        public String getTitle() {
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

        /**
         * Returns a fresh empty list when the reply had no "file" array, so callers can loop
         * without a null check; adding to that empty list does not change this object.
         */
        public ArrayList<File> getFiles() {
            return file == null ? new ArrayList<File>() : file;
        }

        public ArrayList<File> getImgfiles() {
            return imgfile == null ? new ArrayList<File>() : imgfile;
        }
    }

    /**
     * One attachment entry; the same shape is used for both the "file" and "imgfile" lists.
     */
    public class File{
        private int idx;
        private String oriname;
        private String filetype;
        private String filetypename;
        private String f_title;
        private String pathThrough;

        public int getIdx() {
            return idx;
        }

        public String getOriname() {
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
