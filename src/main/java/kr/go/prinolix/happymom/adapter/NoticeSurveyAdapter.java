/*
 * Adapts survey entries for an AdapterView, drawing each as a NoticeSurveyView with title, short
 * creation text and a voted or not-voted image. Callers append with addItem or overwrite one row
 * with setItem. getCount, getItem and getView all index the same items list.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.NoticeServeyGsonVO;
import kr.go.prinolix.happymom.View.NoticeSurveyView;

/**
 * 설문조사 페이지 Adapter
 * 리스트 데이터를 페이지와 연결하여 표시한다
 *
 */
public class NoticeSurveyAdapter extends BaseAdapter{

    ArrayList<NoticeServeyGsonVO.Data> items = new ArrayList<NoticeServeyGsonVO.Data>();
    Context context;

    public NoticeSurveyAdapter(Context context){
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size(); // 데이터의 개수를 설정한다. 그래야 호출된다.
    }

    public void addItem(NoticeServeyGsonVO.Data item){
        items.add(item);
    }

    /**
     * Replaces the entry at position in place, so position must be below getCount or ArrayList.set
     * throws IndexOutOfBoundsException. The log line reads item.getTitle() first, so item must not
     * be null.
     */
    public void setItem(NoticeServeyGsonVO.Data item, int position){

        LogHelper.log(this.getClass().getName(), ",  바뀐 아이템: " + item.getTitle());
        items.set(position, item);
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 하나의 리스트 아이템(뷰)이 어떻게 그려질지를 결정
        NoticeSurveyView view;
        NoticeServeyGsonVO.Data item = items.get(position);

        // A fresh view stores itself as its own tag, so a convertView handed back later yields the
        // same NoticeSurveyView through getTag and is refilled rather than rebuilt.
        if(convertView == null){

            view = new NoticeSurveyView(context);
            view.setTag(view);
        }else{

            view = (NoticeSurveyView)convertView.getTag();
        }

        view.settxtListTitle(item.getTitle());
        view.settxtContent(item.getCreate_short());

        // Every row sets one of the two image names, true giving "btn_voted_yes" and false
        // "btn_voted_no", so a recycled view never keeps the previous row's image.
        if (item.getVoted())
            view.setbtn_voteimg("btn_voted_yes");
        else
            view.setbtn_voteimg("btn_voted_no");

        return view;

    }
}
