/*
 * Builds the menu data once at construction: an ordered list of top-level MenuModelVO headers and
 * a map from each header to its list of sub-items. Each header is appended to the list, and its
 * sub-item list is stored in the map only when that header's isHasChildren() returns true. The
 * getters hand out the live collections, so a caller's changes alter what this object holds.
 */
package kr.go.brilabex.dagreen.main.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.MenuModelVO;

public class NavigationViewData {

    /**
     * Headers in the order they are added below; the same objects serve as keys in childList.
     */
    List<MenuModelVO> headerList = new ArrayList<>();
    /**
     * Keyed by header object, so a lookup depends on MenuModelVO's equals and hashCode; a header
     * whose isHasChildren() is false gets no entry, and get() returns null for it.
     */
    HashMap<MenuModelVO, List<MenuModelVO>>childList = new HashMap<>();

    public NavigationViewData() {
        // Fills both collections; nothing rebuilds them afterwards, so each instance holds one
        // fixed set.
        setNavigationViewData();
    }

    public List<MenuModelVO> getHeaderList() {
        return headerList;
    }

    public HashMap<MenuModelVO, List<MenuModelVO>> getChildList() {
        return childList;
    }

    /**
     * Each block reuses the two locals: it creates and appends a header, collects its sub-items in
     * a new ArrayList, and adds the map entry only under the isHasChildren() check, so the header
     * and its sub-list must exist before the put.
     */
    private void setNavigationViewData()
    {
        MenuModelVO menuModelVO;
        List<MenuModelVO> childModelsList;

        // Headers use the five-argument constructor, whose last argument is an icon drawable;
        // sub-items use the four-argument form.
        menuModelVO = new MenuModelVO(R.string.AppMenu_MomEducation, true, false, "", R.drawable.navigation_menu_education);
        headerList.add(menuModelVO);

        childModelsList = new ArrayList<>();
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_MomEducation_Introduce, false, false, "https://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_MomEducation_EducationProgram, false, false, "https://www.daum.com"));


        menuModelVO = new MenuModelVO(R.string.AppMenu_HappyMomSupport, true, true, "", R.drawable.navigation_menu_support);
        headerList.add(menuModelVO);
        // A fresh list for each header keeps each map value separate; adding to the previous list
        // instead would merge sub-items of different headers.
        childModelsList = new ArrayList<>();
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_MomSupport_PregnancyAndBirth, false, false, "https://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_MomSupport_MedicalExpenses, false, false, "https://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_MomSupport_Parenting, false, false, "https://www.naver.com"));
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }


        menuModelVO = new MenuModelVO(R.string.AppMenu_InformationShare, true, true, "", R.drawable.navigation_menu_shareinfo);
        headerList.add(menuModelVO);
        childModelsList = new ArrayList<>();
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_InformationShare_Pregnancy, false, false, "http://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_InformationShare_ChildBirth, false, false, "http://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_InformationShare_parenting, false, false, "http://www.naver.com"));
        // The put must follow the header's creation, since the key is whatever menuModelVO
        // currently refers to.
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }

        menuModelVO = new MenuModelVO(R.string.AppMenu_HappyMomNotification, true, true, "", R.drawable.navigation_menu_notification);
        headerList.add(menuModelVO);
        childModelsList = new ArrayList<>();
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_HappyMomNotification_Notification, false, false,"http://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_HappyMomNotification_HappyMomStory, false, false, "http://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_HappyMomNotification_Reservation, false, false, "http://www.naver.com"));
        childModelsList.add(new MenuModelVO(R.string.AppSubMenu_HappyMomNotification_QustionBoard, false, false, "http://www.naver.com"));
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }

        // This header and the ones after it are built with no sub-item list of their own.
        menuModelVO = new MenuModelVO(R.string.AppMenu_MyMomPlace, true, false, "", R.drawable.navigation_menu_mymomplace);
        headerList.add(menuModelVO);
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }

        menuModelVO = new MenuModelVO(R.string.AppMenu_RoadNavigation, true, false, "", R.drawable.navigation_menu_navigation);
        headerList.add(menuModelVO);
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }

        menuModelVO = new MenuModelVO(R.string.AppMenu_myMenuSetting, true, false, "", R.drawable.navigation_menu_mymenusetting);
        headerList.add(menuModelVO);
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }

        menuModelVO = new MenuModelVO(R.string.AppMenu_ConfigurationSetting, true, false, "", R.drawable.navigation_menu_setting);
        headerList.add(menuModelVO);
        if (menuModelVO.isHasChildren()) {
            childList.put(menuModelVO, childModelsList);
        }
    }
}
