/*
 * Lists donation posts. Each row is a newly built view with the title, an "ID : " line naming the
 * writer, the content and a thumbnail. Entries arrive through addItem and clearList, and neither
 * of these refreshes the list on its own.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.VO.MyMom_DonationGson;
import kr.go.prinolix.happymom.View.MyMomDonationVIew;

public class MyMom_DonationAdapter extends BaseAdapter {
    ArrayList<MyMom_DonationGson.Data> items = new ArrayList<>();
    Context myContext;

    public MyMom_DonationAdapter(Context myContext){
        this.myContext = myContext;
    }

    public void addItem(MyMom_DonationGson.Data vo){
        items.add(vo);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyMom_DonationGson.Data getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is built on every call and the recycled view is ignored. A writer of "abc"
        // gives the subtitle "ID : abc".
        final MyMomDonationVIew item = new MyMomDonationVIew(this.myContext);
        item.setItem_titletext(items.get(i).getTitle());
        item.setItem_subTitle(String.format("ID : %s",items.get(i).getWriter()));
        item.setItem_subtext(items.get(i).getContent());
        item.setImg_donation(items.get(i).getThumbnail());
        return item;
    }

    public void clearList(){
        items.clear();
    }
}
