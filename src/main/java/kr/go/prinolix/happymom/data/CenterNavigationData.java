/*
 * Wraps a map from Integer keys to CenterNavigationListViewVO; the constructor calls setHashMap
 * and getData returns the field as that method left it.
 */
package kr.go.prinolix.happymom.data;

import android.annotation.SuppressLint;

import java.util.HashMap;

import kr.go.prinolix.happymom.VO.CenterNavigationListViewVO;

public class CenterNavigationData {

    private HashMap<Integer, CenterNavigationListViewVO> centerNaviData;

    public CenterNavigationData() {
        this.setHashMap();
    }

    public HashMap<Integer, CenterNavigationListViewVO> getData() {

        return centerNaviData;
    }

    /**
     * The annotation only silences the Android lint hint to use SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private void setHashMap() {
    }
}
