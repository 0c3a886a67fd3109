package kr.go.prinolix.happymom.Interface;

/**
 * 퀵메뉴 선택 다이얼로그에서 메뉴를 골랐을 때 호출된다.
 * menuName is the picked QuickMenuVO's imgid, buttonName the slot ("QuickButton1".."QuickButton3").
 */
public interface Interface_QuickDlgButton {
    void onPositiveClicked(String menuName, String buttonName);
}
