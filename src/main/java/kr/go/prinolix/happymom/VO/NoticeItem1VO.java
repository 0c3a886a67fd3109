/*
 * One row of the notice list, filled by Gson from the list JSON or built directly through the
 * constructor; two of its fields take JSON keys that differ from their names.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

/**
 * 공지사항 목록 한 줄 VO
 * */

public class NoticeItem1VO {

    @SerializedName("title")
    private String title;

    /**
     * The JSON key create_short lands here, so that value is what the row shows as its date.
     */
    @SerializedName("create_short")
    private String create_date;

    @SerializedName("hits")
    private int hit;

    @SerializedName("idx")
    private int idx;

    public NoticeItem1VO(String title, String create_date, int hit, int idx) {
        this.title = title;
        this.create_date = create_date;
        this.hit = hit;
        this.idx = idx;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getHit() {
        return hit;
    }

    public int getIdx() {
        return idx;
    }
}
