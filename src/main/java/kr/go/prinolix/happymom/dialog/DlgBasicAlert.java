/*
 * Shows a yes/no alert whose main text and subtext come from the fragment arguments "str" and
 * "subStr", and reports the choice through OnCompleteListener before dismissing. The listener is
 * not passed in. It is looked up in onAttach as the fragment with id R.id.fragment inside an
 * ActMain host.
 */
package kr.go.prinolix.happymom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class DlgBasicAlert extends DialogFragment {
    private Context context;
    private OnCompleteListener mCallback;

    /**
     * Receives true from the yes button and false from the cancel button.
     */
    public interface OnCompleteListener {
        public void onInputedData(boolean isYes);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(this.context);
        this.context = context;

        //인터페이스 이거 부분은 calBack 자리임 context자리 아님
        try {
            LogHelper.log("public void onAttach(Context cont)"+context);
            // Only an ActMain host is searched. For any other host, or when the found fragment
            // does not implement the interface and the cast throws, mCallback stays unset.
            if(getActivity() instanceof ActMain){
                mCallback =
                        (OnCompleteListener)getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
            }
        }catch(ClassCastException e){
            LogHelper.log("public DlgBasicAlert(Context context) : 안돼면 말로해!!!!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dlg_basic_alert, null);
        builder.setView(view);
        TextView txtBasicDialog = view.findViewById(R.id.txt_basic_dialog);
        TextView txtBasicDialogSubtext = view.findViewById(R.id.txt_basic_dialog_subtext);
        // The caller must set arguments before showing the dialog; a missing key shows as empty
        // text.
        txtBasicDialog.setText(getArguments().getString("str", ""));
        txtBasicDialogSubtext.setText(getArguments().getString("subStr", ""));
        final TextView btnCancle = view.findViewById(R.id.btn_cancle);
        final TextView btnYes = view.findViewById(R.id.btn_yes);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on the listener found in onAttach, and tells it the choice before
                // the dialog is dismissed.
                mCallback.onInputedData(false);
                closeDialog();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onInputedData(true);
                closeDialog();
            }
        });

        return builder.create();
    }

    public void closeDialog(){
        getDialog().dismiss();
    }
    
}
