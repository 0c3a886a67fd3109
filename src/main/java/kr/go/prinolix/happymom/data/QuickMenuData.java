/*
 * Builds a catalog of quick-menu entries, each keyed by a MENU string id, once per instance in the
 * constructor. Because the store is a LinkedHashMap, iterating getData follows the insertion order
 * in setHashMap. The QUICK_BUTTON and PREF_TITLE constants are plain string keys kept beside the
 * catalog.
 */
package kr.go.prinolix.happymom.data;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;

import kr.go.prinolix.happymom.VO.QuickMenuVO;

public class QuickMenuData {

    public static final String PREF_TITLE = "QuickMenuSetting";
    public static final String QUICK_BUTTON1 = "QuickButton1";
    public static final String QUICK_BUTTON2 = "QuickButton2";
    public static final String QUICK_BUTTON3 = "QuickButton3";
    public static final String QUICK_BUTTON4 = "QuickButton4";
    public static final String QUICK_BUTTON5 = "QuickButton5";
    public static final String QUICK_BUTTON6 = "QuickButton6";
    /**
     * The numbers in the MENU ids do not set display order; only the order of the put calls in
     * setHashMap does.
     */
    public static final String MENU1 = "quick_setting";
    public static final String MENU2 = "quick_road_guide";
    public static final String MENU3 = "quick_mymom_info";
    public static final String MENU4 = "quick_question_answer";
    public static final String MENU5 = "quick_servay";
    public static final String MENU6 = "quick_notice";
    public static final String MENU7 = "quick_kindergarten";
    public static final String MENU8 = "quick_child_care_support";
    public static final String MENU9 = "quick_child_birth";
    public static final String MENU10 = "quick_pregnancy";
    public static final String MENU11 = "quick_associated_support_center2";
    public static final String MENU12 = "quick_associated_support_center";
    public static final String MENU13 = "quick_child_care_support2";
    public static final String MENU14 = "quick_medical_expenses_support";
    public static final String MENU15 = "quick_pregnant_birth_support";
    public static final String MENU16 = "quick_room_preview2";
    public static final String MENU17 = "quick_educational_program";
    public static final String MENU18 = "quick_happymom_place";

    private LinkedHashMap<String, QuickMenuVO> quickMenuData;

    public QuickMenuData() {
        this.setHashMap();
    }

    /**
     * Keys here are Strings; the annotation just silences the lint hint about SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    private void setHashMap() {
        // LinkedHashMap keeps put order, so MENU17 comes first and MENU1 last. Only 13 of the 18
        // ids are inserted: MENU7, MENU11, MENU12, MENU16 and MENU18 have no entry, and get on
        // them returns null.
        quickMenuData = new LinkedHashMap<>();

        // Each VO gets the same id as its map key, so key and entry agree. The second argument
        // groups entries, e.g. "출산정책" for MENU15, MENU14 and MENU13.
        quickMenuData.put(MENU17, new QuickMenuVO(MENU17, "교육프로그램", "프로그램신청"));
        quickMenuData.put(MENU15, new QuickMenuVO(MENU15, "출산정책", "임신ㆍ출산"));
        quickMenuData.put(MENU14, new QuickMenuVO(MENU14, "출산정책", "의료비"));
        quickMenuData.put(MENU13, new QuickMenuVO(MENU13, "출산정책", "육아"));
        quickMenuData.put(MENU10, new QuickMenuVO(MENU10, "정보공유", "임신"));
        quickMenuData.put(MENU9, new QuickMenuVO(MENU9, "정보공유", "출산"));
        quickMenuData.put(MENU8, new QuickMenuVO(MENU8, "정보공유", "기타정보"));
        quickMenuData.put(MENU6, new QuickMenuVO(MENU6, "교육프로그램", "공지사항"));
        quickMenuData.put(MENU5, new QuickMenuVO(MENU5, "교육프로그램", "설문조사"));
        quickMenuData.put(MENU4, new QuickMenuVO(MENU4, "교육프로그램", "FAQ"));
        quickMenuData.put(MENU3, new QuickMenuVO(MENU3, "마이맘터", "My 맘터"));
        quickMenuData.put(MENU2, new QuickMenuVO(MENU2, "길안내", "길안내"));
        quickMenuData.put(MENU1, new QuickMenuVO(MENU1, "환경설정", "환경설정"));
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the map changes this
     * instance's data.
     */
    public LinkedHashMap<String, QuickMenuVO> getData() {

        return quickMenuData;
    }

}
