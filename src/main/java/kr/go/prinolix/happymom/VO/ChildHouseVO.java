/*
 * Parses a list of entries from replies that may use either "data" or "kinderInfo" for the list
 * and several alternative key names per field, and can write the result to a Parcel. Success is
 * read from either a boolean result or a status string. getChildHouses(keyword) filters the full
 * list into a second, reused list, and both lists are written to and read from the parcel in a
 * fixed order. String getters on Data go through CommonUtils.nullCheck, while int fields stay 0
 * when absent.
 */
package kr.go.prinolix.happymom.VO;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.CommonUtils;

public class ChildHouseVO implements Parcelable {
    public static final Creator<ChildHouseVO> CREATOR = new Creator<ChildHouseVO>() {
        @Override
        public ChildHouseVO createFromParcel(Parcel source) {
            return new ChildHouseVO(source);
        }

        @Override
        public ChildHouseVO[] newArray(int size) {
            return new ChildHouseVO[size];
        }
    };

    @SerializedName("status")
    private String status;

    @SerializedName("result")
    private boolean result;

    @SerializedName(value = "data", alternate = "kinderInfo")
    private ArrayList<Data> childHouses = new ArrayList<>();

    /**
     * Not annotated, so Gson only fills it from a "searchChildHouses" key; otherwise it is filled
     * only by the keyword search.
     */
    private ArrayList<Data> searchChildHouses = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them: status, result byte, the full
     * list, then the search list; changing one side without the other corrupts every later field.
     */
    protected ChildHouseVO(Parcel in) {
        status = in.readString();
        result = in.readByte() != 0;
        childHouses = in.createTypedArrayList(Data.CREATOR);
        searchChildHouses = in.createTypedArrayList(Data.CREATOR);
    }

    public ChildHouseVO() {
    }

    public boolean isResult() {
        // True when the boolean flag is set or the status equals "SUCCESS" ignoring case, e.g.
        // {"status":"success"} with no result key still counts as success.
        return result || CommonUtils.nullCheck(status).equalsIgnoreCase("SUCCESS");
    }

    public ArrayList<Data> getChildHouses() {
        if (childHouses == null) {
            childHouses = new ArrayList<>();
        }

        return childHouses;
    }

    public ArrayList<Data> getChildHouses(String keyword) {
        if (searchChildHouses == null) {
            searchChildHouses = new ArrayList<>();
        }

        // The same list object is cleared and refilled on every call, so a list returned by an
        // earlier search changes its contents when a new search runs.
        searchChildHouses.clear();

        if(CommonUtils.isEmpty(keyword)){
            searchChildHouses.addAll(getChildHouses());
        }else{
            for(Data vo : getChildHouses()){
                // Matching is a case-sensitive substring test on type, title, phone and address;
                // for keyword "12" an entry whose phone contains "12" is kept even if no other
                // field matches.
                if(vo.getType().contains(keyword) || vo.getTitle().contains(keyword) || vo.getPhone().contains(keyword) || vo.getAddress().contains(keyword))
                    searchChildHouses.add(vo);
            }
        }

        return searchChildHouses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // The boolean is stored as one byte, 1 or 0, and read back with nonzero meaning true.
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
        dest.writeTypedList(childHouses);
        dest.writeTypedList(searchChildHouses);
    }

    public static class Data implements Parcelable {
        public Data() {
        }

        protected Data(Parcel in) {
            seq = in.readInt();
            type = in.readString();
            title = in.readString();
            phone = in.readString();
            address = in.readString();
            representative = in.readString();
            certification = in.readString();
            operation = in.readString();
            maximumNum = in.readInt();
            currentNum = in.readInt();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * Gson accepts "seq", "idx" or "key" for this field, so the same class can read
         * differently shaped replies.
         */
        @SerializedName(alternate = {"idx", "key"}, value = "seq")
        private int seq;

        @SerializedName(alternate = {"ctype", "establish"}, value = "type")
        private String type;

        @SerializedName(alternate = {"kindername"}, value = "title")
        private String title;

        @SerializedName(alternate = {"telno", "tel"}, value = "phone")
        private String phone;

        @SerializedName(alternate = {"addr"}, value = "address")
        private String address;

        @SerializedName(value = "repre")
        private String representative;

        @SerializedName(value = "cert")
        private String certification;


        @SerializedName(value = "opertime")
        private String operation;

        @SerializedName(value = "lnum")
        private int maximumNum;

        @SerializedName(value = "cnum")
        private int currentNum;

        public int getSeq() {
            return seq;
        }

        public String getType() {
            return CommonUtils.nullCheck(type);
        }

        public String getTitle() {
            return CommonUtils.nullCheck(title);
        }

        public String getPhone() {
            return CommonUtils.nullCheck(phone);
        }

        public String getAddress() {
            return CommonUtils.nullCheck(address);
        }

        public String getRepresentative() {
            return CommonUtils.nullCheck(representative);
        }

        public String getCertification() {
            return CommonUtils.nullCheck(certification);
        }

        public String getOperation() {
            return CommonUtils.nullCheck(operation);
        }

        public int getMaximumNum() {
            return maximumNum;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor above; ints and strings are
         * interleaved, so a mismatch shifts every value after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seq);
            dest.writeString(type);
            dest.writeString(title);
            dest.writeString(phone);
            dest.writeString(address);
            dest.writeString(representative);
            dest.writeString(certification);
            dest.writeString(operation);
            dest.writeInt(maximumNum);
            dest.writeInt(currentNum);
        }
    }
}
