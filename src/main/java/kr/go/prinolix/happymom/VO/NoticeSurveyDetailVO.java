/*
 * Holds a single survey detail response: a success flag and a Data object with idx, url, dkey and
 * a voted flag.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

/**
 * 설문 조사 Url 가져옴
 * */

public class NoticeSurveyDetailVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("data")
    private Data data;

    /**
     * 성공여부 메서드
     * */
    public boolean isResult() {
        return result;
    }

    /**
     * 본문 - JSONData 객체 메서드
     * */
    public Data getData() {
        // Null when "data" is absent, so the Data getters need a null check first.
        return data;
    }

    public class Data
    {
        private int idx;
        private String url;
        private String dkey;
        private boolean voted;

        public boolean isVoted() {
            return voted;
        }

        public int getIdx() {
            return idx;
        }

        public String getDkey() {
            return dkey;
        }

        public String getUrl() {
            return url;
        }
    }
}
