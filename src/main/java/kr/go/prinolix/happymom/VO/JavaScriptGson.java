package kr.go.prinolix.happymom.VO;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.CommonUtils;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class JavaScriptGson  {

    @SerializedName("result")
    private boolean result;
    @SerializedName("action")
    private String action;
    @SerializedName("arrdata")
    private ArrayList<Data> arrData;
    @SerializedName("strdata")
    private String strData;
    @SerializedName("sessionId")
    private String sessionId;

    /***
     * Gson 작업 시 Json Object와 JsonArray의 응답 형태가 다르기 때문에 반드시 CustomDeserializer구현이 필요함
     * "data"가 JsonArray이면 List<Data>형태(arrdata)로, 아니면 strData의 String형태(strdata)로 생성함
     */
    public static class JavaScriptDeserilizer implements JsonDeserializer<JavaScriptGson>
    {

        @Override
        public JavaScriptGson deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            //String 리턴 case처리
            if(json.isJsonPrimitive())
            {
                // A bare primitive response yields null rather than an object, so callers must
                // null-check the result.
                return null;
            }
            LogHelper.log(getClass().getName(), ",  json : " + json.toString());
            JsonObject jsonObject = json.getAsJsonObject();
            //JsonArray를 리턴받았을때 ArrayList<Data>에 담기위해  "arrdata"라는 key값으로 jsonObject에 담은 후 넘겨준다
            if(jsonObject.get("data") != null && jsonObject.get("data").isJsonArray())
            {
                jsonObject.add("arrdata", jsonObject.get("data"));
            }
            else
            {
                // When "data" is absent, this adds JsonNull, leaving strData null.
                jsonObject.add("strdata", jsonObject.get("data"));
            }

            // A fresh Gson without this deserializer is used; deserializing JavaScriptGson through
            // context would re-enter this method if it is registered.
            return new Gson().fromJson(jsonObject, JavaScriptGson.class);
        }
    }

    /**
     * 성공여부 메서드
     * */
    public boolean isResult() {
        return result;
    }


    /**
     * 자바스크립트 함수명 메서드
     * */
    public String getAction() {
        return action;
    }

    /**
     * 데이터 return값 배열타입 VO메서드
     * */
    public ArrayList<Data> getArrData() {
        return arrData == null ? new ArrayList<>() : arrData;
    }

    /**
     * 데이터 return값 문자열 메서드
     * */
    public String getStrData()
    {
        // Returns "" instead of strData whenever CommonUtils.isEmpty reports it empty.
        return CommonUtils.isEmpty(strData) ? "" : strData;
    }

    /**
     * 성공시 세션 아이디 반환
     * */
    public String getSessionId() {
        LogHelper.log("getSessionId");
        return sessionId;
    }

    public class Data
    {
        int idx;
        String name;
        String userId;
        String userName;
        String userTel;

        /**
         * 인덱스 JSONDATA 배열 객체 메서드
         * */
        public int getIdx() {
            return idx;
        }

        /**
         * 이름 JSONDATA 배열 객체 메서드
         * */
        public String getName() {
            return name;
        }

        /**
         * 아이디 JSONDATA 배열 객체 메서드
         * */
        public String getUserId() {
            return userId;
        }

        /**
         *  전화번호 JSONDATA 배열 객체 메서드
         * */
        public String getTel() {
            // Unlike getUserTel, this returns the raw field, which can be null.
            return userTel;
        }

        public String getUserName()
        {
            return userName == null || userName.isEmpty() ? "" : userName;
        }

        public String getUserTel()
        {
            return userTel == null || userTel.isEmpty() ? "" : userTel;
        }
    }
}
