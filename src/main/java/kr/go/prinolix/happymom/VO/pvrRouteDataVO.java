/*
 * Holds a parsed route response: a title, a list of Data entries, a top-level Departure list and a
 * CMap list. Each Data entry also nests its own Departure list, so the same Departure type appears
 * both at the top level and inside entries. The top-level list getters return the fields
 * unchanged, giving null when a key is missing. The nested list getters in Data, Departure and
 * CMap substitute a new empty list instead.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * RoadStreetData JsonObject 매핑 VO
 * */

public class pvrRouteDataVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("data")
    private ArrayList<Data> data;

    @SerializedName("cmap")
    private ArrayList<CMap> cmap;

    @SerializedName("departure")
    private ArrayList<Departure> departure;

    @SerializedName("title")
    private String title;

    /**
     * 성공여부 메서드
     * */
    public boolean isResult() {
        return result;
    }

    /**
     * 루트 제목
     * */
    public String getTitle() {
        return title;
    }

    /**
     * pointData
     * */
    public ArrayList<Data> getData() {
        // Null, not empty, when the response has no "data" array.
        return data;
    }

    /**
     * departure
     * */
    public ArrayList<Departure> getDeparture() {
        return departure;
    }

    /**
     * cmap
     * */
    public ArrayList<CMap> getCmap() {
        return cmap;
    }

    public class Data
    {
        /**
         * seq is kept as received, and nothing in this class orders entries by it.
         */
        private int seq;
        private String type;
        private String destination;
        private ArrayList<Departure> departure;

        public int getSeq() {
            return seq;
        }

        public String getType() {
            return type;
        }

        public String getDestination() {
            return destination;
        }

        public ArrayList<Departure> getDeparture() {
            return departure == null ? new ArrayList<>() : departure;
        }
    }

    public class Departure
    {
        private int seq;
        private String title;
        private String url;
        /**
         * Coordinates are Strings, so map use needs parsing, for example Double.parseDouble turns
         * "37.5" into 37.5.
         */
        private String latitude;
        private String longitude;
        private ArrayList<String> ble;

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * Returns a new empty list on null, and its entries are the plain strings of the "ble"
         * array.
         */
        public ArrayList<String> getBle() {
            return ble == null ? new ArrayList<>() : ble;
        }
    }

    public class CMap
    {
        private int seq;
        private String title;
        private String marker;
        private String url;
        /**
         * Like Departure's latitude and longitude, x and y are Strings and need parsing before
         * numeric use.
         */
        private String x;
        private String y;
        private ArrayList<String> ble;

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }

        public String getMarker() {
            return marker;
        }

        public String getUrl() {
            return url;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public ArrayList<String> getBle() {
            return ble == null ? new ArrayList<>() : ble;
        }
    }
}
