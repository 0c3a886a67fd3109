/*
 * Mutable holder tying a seq, title and url to a MapPoint and a ble string list for one map point.
 */
package kr.go.prinolix.happymom.VO;

import java.util.ArrayList;

import net.daum.mf.map.api.MapPoint;

public class DaumMapPointVO {
	int seq;
	String title;
	String url;
	MapPoint mapPoint;
	ArrayList<String> ble;

	public DaumMapPointVO(int seq, String title, String url, MapPoint mapPoint, ArrayList<String> ble) {
		this.seq = seq;
		this.title = title;
		this.url = url;
		this.mapPoint = mapPoint;
		this.ble = ble;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MapPoint getMapPoint() {
		return mapPoint;
	}

	public void setMapPoint(MapPoint mapPoint) {
		this.mapPoint = mapPoint;
	}

	/**
	 * A missing list is replaced by a new empty list on each call and not stored, so items added
	 * to the returned list are lost; setBle must be used instead.
	 */
	public ArrayList<String> getBle() {
		return ble == null ? new ArrayList<String>() : ble;
	}

	public void setBle(ArrayList<String> ble) {
		this.ble = ble;
	}
}
