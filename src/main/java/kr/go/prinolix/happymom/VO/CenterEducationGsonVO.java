/*
 * Holds one page of a paged list of education entries as parsed by Gson: a result flag, the page
 * index, the total page count and the list of Data entries. Each Data entry carries text,
 * schedule, location and contact fields plus two attachment lists typed as ImageFile and File.
 * Unannotated fields in the nested classes are matched to JSON keys by their exact names, so they
 * must not be renamed. The two attachment classes have identical fields but are distinct types, so
 * code reading one list cannot be handed the other.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CenterEducationGsonVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("totalPageCount")
    private int totalPageCount;

    @SerializedName("data")
    private ArrayList<Data> data;

    @SerializedName("pageIndex")
    private int pageIndex;

    public boolean isResult() {
        return result;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * Unlike the nested attachment getters, this returns the list as parsed, which is null when
     * the reply has no "data" key, so callers must check it.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public class Data {
        int idx;
        String title;
        String writer;
        String memo;
        String address;
        /**
         * Coordinates are kept as strings exactly as received; converting them to numbers is left
         * to the caller.
         */
        String latitude;
        String longitude;
        String url;
        String cate;
        String center;
        String sjdate;
        String ejdate;
        String sdate;
        String edate;
        String shour;
        String ehour;
        String tel;
        /**
         * Stays 0 when the key is absent, since Gson leaves an int field at its default.
         */
        int personcnt;
        String materials;
        ArrayList<ImageFile> imgfile;
        ArrayList<File> file;

        public int getIdx() {
            return idx;
        }

        public String getTitle() {
            return title;
        }

        public String getWriter() {
            return writer;
        }

        public String getMemo() {
            return memo;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getUrl() {
            return url;
        }

        public String getCate() {
            return cate;
        }

        public String getCenter() {
            return center;
        }

        public String getSjdate() {
            return sjdate;
        }

        public String getEjdate() {
            return ejdate;
        }

        public String getSdate() {
            return sdate;
        }

        public String getEdate() {
            return edate;
        }

        public String getShour() {
            return shour;
        }

        public String getEhour() {
            return ehour;
        }

        public String getTel() {
            return tel;
        }

        public int getPersoncnt() {
            return personcnt;
        }

        public String getMaterials() {
            return materials;
        }

        /**
         * Both attachment getters substitute a new empty list for a missing array; the substitute
         * is not stored, so items added to it are lost.
         */
        public ArrayList<File> getFile() {
            return file == null ? new ArrayList<File>() : file;
        }

        public ArrayList<ImageFile> getImgfile() {
            return imgfile == null ? new ArrayList<ImageFile>() : imgfile;
        }
    }

    /**
     * Entry type for the "imgfile" array; it mirrors File field for field.
     */
    public class ImageFile {
        int idx;
        String oriname;
        String filetype;
        String filetypename;
        String f_title;
        String pathThrough;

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

    public class File {
        int idx;
        String oriname;
        String filetype;
        String filetypename;
        String f_title;
        String pathThrough;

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
