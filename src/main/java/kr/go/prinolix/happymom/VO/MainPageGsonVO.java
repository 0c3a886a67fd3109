/*
 * Gson fills this object from the main-page JSON, turning the keys mainbanner, oneline and data
 * into three lists of the inner classes. Each getter returns its list, or an empty one when the
 * key was missing, so callers such as FragShareInfo can loop over the result without a null check.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 메인 페이지 데이터 VO (배너, 한줄 공지, 메뉴별 페이지 URL)
 * */

public class MainPageGsonVO {

    @SerializedName("mainbanner")
    private ArrayList<MainBanner> mainbanner;

    @SerializedName("oneline")
    private ArrayList<OneLine> oneline;

    @SerializedName("data")
    private ArrayList<Data> data;

    public ArrayList<MainBanner> getMainbanner() {
        // A missing key leaves the field null. The empty list returned in that case is new on
        // every call and is never stored, so adding to it does not change this object.
        return mainbanner == null ? new ArrayList<MainBanner>() : mainbanner;
    }

    public ArrayList<OneLine> getOneline() {
        return oneline == null ? new ArrayList<OneLine>() : oneline;
    }

    public ArrayList<Data> getData() {
        return data == null ? new ArrayList<Data>() : data;
    }

    /**
     * 메인 배너: 이미지(file), 링크(url), 제목
     * */
    public class MainBanner {
        @SerializedName("file")
        private String file;
        @SerializedName("url")
        private String url;
        @SerializedName("title")
        private String title;

        public String getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 한줄 공지
     * */
    public class OneLine {
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * 메뉴 페이지: 종류 코드(type), URL, 이름
     * */
    public class Data {
        /**
         * Callers choose an entry by this code; FragShareInfo, for one, maps three type codes to
         * its three tab URLs.
         */
        @SerializedName("type")
        private String type;
        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
