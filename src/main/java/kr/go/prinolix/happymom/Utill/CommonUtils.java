package kr.go.prinolix.happymom.Utill;

/**
 * 문자열 공통 처리
 */
public class CommonUtils {

    /**
     * null이거나 공백뿐인 문자열이면 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null이면 "" 를 돌려준다.
     */
    public static String nullCheck(String str) {
        return str == null ? "" : str;
    }
}
