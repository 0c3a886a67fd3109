/*
 * Parses a list reply whose Data entries describe places with an address, coordinates, contact
 * details, descriptive text, a thumbnail and a list of file strings. Both the top-level list and
 * each entry's file list come back as empty lists instead of null when the key is missing, so
 * callers can iterate directly.
 */
package kr.go.prinolix.happymom.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CenterNavigationGsonVO {
    @SerializedName("result")
    private boolean result;

    @SerializedName("data")
    private ArrayList<Data> data;

    public boolean isResult() {
        return result;
    }

    /**
     * The empty list returned for a missing "data" key is created per call and not kept, so
     * changes to it do not persist.
     */
    public ArrayList<Data> getData() {
        return data == null ? new ArrayList<Data>() : data;
    }

    public class Data{
        int idx;
        String title;
        String address;
        String latitude;
        String longitude;
        String phonenumber;
        String faxnumber;
        String homepage;
        String email;
        String service;
        String guide;
        String information;
        String overview;
        String thumbnail;
        /**
         * Holds plain strings rather than attachment objects, unlike the file arrays of the other
         * replies.
         */
        ArrayList<String> file;

        public int getIdx() {
            return idx;
        }

        public String getTitle() {
            return title;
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

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getFaxnumber() {
            return faxnumber;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getEmail() {
            return email;
        }

        public String getService() {
            return service;
        }

        public String getGuide() {
            return guide;
        }

        public String getInformation() {
            return information;
        }

        public String getOverview() {
            return overview;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public ArrayList<String> getFile() {
            return file == null ? new ArrayList<String>(): file;
        }
    }
}
