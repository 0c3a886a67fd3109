/*
 * Builds a grid of every quick-menu entry from QuickMenuData inside an inner dialog, so the user
 * can pick one for a given quick-button slot. Entries whose image id is already in menuSelected
 * are tinted with the off colour, and tapping them only shows a toast. Tapping any other entry
 * passes its image id and the slot name to the Interface_QuickDlgButton listener, then updates
 * that slot's icon and label in the passed quick-menu view. setDialogListener must be called
 * before an entry is tapped. closeDialog works only after callFunction has created dlg.
 */
package kr.go.prinolix.happymom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import kr.go.prinolix.happymom.Interface.Interface_QuickDlgButton;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.QuickMenuVO;
import kr.go.prinolix.happymom.data.QuickMenuData;

public class DlgQuickMenuSelect extends Dialog {

    View view;
    private Context context;
    /**
     * A new dialog is created on each callFunction call, and it, not this Dialog instance, is the
     * window that is shown and dismissed.
     */
    Dialog dlg = null;
    ListView lstSelectItem;
    LinearLayout quickButtonLayout;

    private Fragment fragQuickMenu;

    private Interface_QuickDlgButton dialogListener;    // 인터페이스를 이렇게 지정해주고

    public DlgQuickMenuSelect(Context context){
        super(context);
        this.context = context;
    }

    public void setDialogListener(Interface_QuickDlgButton dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * pType names the slot being edited, "QuickButton1" to "QuickButton3". quickMenuView must hold
     * img_quick1..3 and txt_quick1..3 for the slot update to reach the screen.
     */
    public void callFunction(final View quickMenuView, String pType, HashMap<String, QuickMenuVO> menuSelected) {

        dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dlg_quickselect, null, false);
        dlg.setContentView(view);

        //여기서 gridlayout에 레이아웃 추가해서 넣으면됨
        final GridLayout menu_gridlayout = view.findViewById(R.id.dlg_gridlayout);

        final QuickMenuData quickMenuData = new QuickMenuData();
        // One grid cell is added per entry, in the iteration order of the map that QuickMenuData
        // returns.
        for(final QuickMenuVO data : quickMenuData.getData().values()){

            // Icons are found with getIdentifier by drawable name, so each entry's image id must
            // be the name of a drawable resource.
            quickButtonLayout = (LinearLayout) inflater.inflate(R.layout.item_grid_quickbutton, menu_gridlayout, false);
            ((ImageView) quickButtonLayout.findViewById(R.id.img_quick)).setImageResource(context.getResources().getIdentifier(data.getImgid(), "drawable", context.getPackageName()));

            ColorStateList colorList = ColorStateList.valueOf(context.getResources().getColor(R.color.bottom_bar_button_on));
            ((ImageView)quickButtonLayout.findViewById(R.id.img_quick)).setImageTintList(colorList);

            ((TextView)quickButtonLayout.findViewById(R.id.txt_content)).setText(data.getSubTitle());
            LogHelper.log(" QuickMenuVO data " + data.getTitle() + " check : " + data.getTitle().equals("출산정책"));

            // Entries with either of these two titles show the title and subtitle on two lines;
            // all other entries show only the subtitle.
            if(data.getTitle().equals("출산정책") || data.getTitle().equals("정보공유")){
                String txt= data.getTitle() + "\n" +data.getSubTitle();
                ((TextView)quickButtonLayout.findViewById(R.id.txt_content)).setText(txt);
            } else {
                ((TextView)quickButtonLayout.findViewById(R.id.txt_content)).setText(data.getSubTitle());
            }

            // Becomes true when any already chosen menu has the same image id, which is the key
            // used to detect duplicates.
            boolean doubleCheck = false;
            for(QuickMenuVO menuVO : menuSelected.values()){
                if(menuVO.getImgid().equals(data.getImgid())){

                    // The old tint is cleared before the off tint is applied, and the label gets
                    // the same off colour, so the whole cell looks disabled.
                    ColorStateList offColorList = ColorStateList.valueOf(context.getResources().getColor(R.color.bottom_bar_button_off));
                    ((ImageView) quickButtonLayout.findViewById(R.id.img_quick)).setImageTintList(null);
                    ((ImageView)quickButtonLayout.findViewById(R.id.img_quick)).setImageTintList(offColorList);
                    ((TextView)quickButtonLayout.findViewById(R.id.txt_content)).setTextColor(offColorList);

                    doubleCheck = true;
                }
            }

            menu_gridlayout.addView(quickButtonLayout);

            final String buttonNum = pType;

            if(!doubleCheck){
                quickButtonLayout.findViewById(R.id.dlg_quickbutton_wrapLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is told first, and the slot views in quickMenuView are then
                        // changed here as well.
                        dialogListener.onPositiveClicked(data.getImgid(), buttonNum);

                        int selectNum;
                        // Maps the slot name to an index from 0 to 2. For example, "QuickButton2"
                        // gives 1, which updates img_quick2 and txt_quick2. Any other name gives
                        // -1, which matches no case, so only the listener hears of the pick.
                        switch(buttonNum) {
                            case "QuickButton1" :
                                selectNum = 0;
                                break;
                            case "QuickButton2" :
                                selectNum = 1;
                                break;
                            case "QuickButton3" :
                                selectNum = 2;
                                break;
                            default :
                                selectNum = -1;
                                break;
                        }
                        switch(selectNum) {
                            case 0 :
                                ((ImageView) quickMenuView.findViewById(R.id.img_quick1)).setImageResource(context.getResources().getIdentifier(data.getImgid(), "drawable", context.getPackageName()));
                                ((TextView)quickMenuView.findViewById(R.id.txt_quick1)).setText(data.getSubTitle());
                                break;
                            case 1 :
                                ((ImageView) quickMenuView.findViewById(R.id.img_quick2)).setImageResource(context.getResources().getIdentifier(data.getImgid(), "drawable", context.getPackageName()));
                                ((TextView)quickMenuView.findViewById(R.id.txt_quick2)).setText(data.getSubTitle());
                                break;
                            case 2 :
                                ((ImageView) quickMenuView.findViewById(R.id.img_quick3)).setImageResource(context.getResources().getIdentifier(data.getImgid(), "drawable", context.getPackageName()));
                                ((TextView)quickMenuView.findViewById(R.id.txt_quick3)).setText(data.getSubTitle());
                                break;
                        }
                    }
                });
            } else {
                quickButtonLayout.findViewById(R.id.dlg_quickbutton_wrapLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A duplicate pick is refused with a long toast and changes nothing.
                        Toast.makeText(context, "이미 선택한 메뉴입니다.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // The close listener is attached after show and still works, because its view is already
        // part of the dialog.
        dlg.show();

        TextView btn_cancle = view.findViewById(R.id.btn_quickdlg_close);
        btn_cancle.setOnClickListener(new View.OnClickListener() {      // 다이얼로그 취소
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    public void closeDialog() {
        dlg.dismiss();
    }
}
