/*
 * Parses a map reply with a title, a list of Data entries and a list of Room entries, exposing
 * mostly the first entry of each. Data holds a destination and Departure points with string
 * coordinates and a ble string list; Room holds an image name and CMap markers placed by integer x
 * and y. Several getters pass strings through CommonUtils.nullCheck and strip image extensions,
 * and every nested list getter returns a new empty list for a missing array.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.CommonUtils;

public class DaumMapGsonVO {

    @SerializedName("result")
    private boolean result;

    @SerializedName("title")
    private String title;

    @SerializedName("room")
    private ArrayList<Room> room;

    @SerializedName("data")
    private ArrayList<Data> data;

    public boolean isResult() {
        return result;
    }

    public String getTitle() {
        return CommonUtils.nullCheck(title);
    }

    /**
     * Returns only the first Data entry, or null when the list is missing or empty, so callers
     * must check for null.
     */
    public Data getData() {
        if(data != null && data.size() >= 1){
            return data.get(0);
        }else{
            return null;
        }
    }
    /**
     * The boolean argument is not read; this overload returns the whole list, or null when it is
     * missing or empty rather than an empty list.
     */
    public ArrayList<Data> getData(boolean value) {
        if(data != null && data.size() >= 1){
            return data;
        }else{
            return null;
        }
    }

    /**
     * Same rule as getData(): the first Room, or null.
     */
    public Room getRoom() {
        if(room != null && room.size() >= 1){
            return room.get(0);
        }else{
            return null;
        }
    }

    public class Data{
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
            return departure == null ? new ArrayList<Departure>() : departure;
        }
    }

    public class Departure{
        private int seq;
        private String title;
        private String url;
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

        public ArrayList<String> getBle() {
            return ble == null ? new ArrayList<String>() : ble;
        }
    }

    public class Room{
        private String cmapimage;
        private String destination;
        private ArrayList<CMap> cmap;

        public String getCmapimage() {
            // replace removes every occurrence of ".png" and ".jpg", not just a suffix, e.g.
            // "map1.png" becomes "map1" and "a.jpg.png" becomes "a".
            return CommonUtils.nullCheck(cmapimage).replace(".png", "").replace(".jpg", "");
        }

        public String getDestination() {
            return CommonUtils.nullCheck(destination);
        }

        public ArrayList<CMap> getCMap() {
            return cmap == null ? new ArrayList<CMap>() : cmap;
        }
    }

    public class CMap{
        private int seq;
        private String title;
        private String marker;
        private String url;
        /**
         * Marker position as integers, unlike the string latitude and longitude of Departure.
         */
        private int x;
        private int y;
        private ArrayList<String> ble;

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return CommonUtils.nullCheck(title);
        }

        public String getMarker() {
            return CommonUtils.nullCheck(marker).replace(".png", "").replace(".jpg", "");
        }

        public String getUrl() {
            return CommonUtils.nullCheck(url);
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public ArrayList<String> getBle() {
            return ble == null ? new ArrayList<String>() : ble;
        }
    }
}
