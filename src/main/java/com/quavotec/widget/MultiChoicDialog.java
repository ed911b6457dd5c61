/*
 * Row i of the list and entry i of the selection array stand for the same item. The checks live in
 * the ListView while the dialog is open, and the array is changed only by OK. cancel() and the
 * cancel button copy the array back into the list, so the next showing starts from the last
 * accepted state.
 */
package com.quavotec.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavotec.R;

import java.util.List;

/**
 * A list of texts with a check box each. OK writes the checks into the selection array (the one
 * given to the constructor, also returned by getSelectItem) and calls the OK listener; cancel puts
 * the checks back as they were.
 */
public class MultiChoicDialog extends Dialog {

    /**
     * The caller's own array, written in place.
     */
    private boolean[] mSelectItem;
    private ListView mListView;
    private DialogInterface.OnClickListener mOnOKButtonListener;

    public MultiChoicDialog(Context context, List<String> list, boolean[] selectItem) {
        super(context);
        mSelectItem = selectItem;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_multi_choice, null);
        mListView = (ListView) view.findViewById(R.id.multi_choice_list);
        // Multiple-choice mode makes the ListView track a check per row for setItemChecked and
        // isItemChecked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, list));
        showSelection();
        view.findViewById(R.id.multi_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks are copied before the dialog is dismissed and the listener is called,
                // so the listener already reads the new values.
                for (int i = 0; i < mSelectItem.length; i++) {
                    mSelectItem[i] = mListView.isItemChecked(i);
                }
                dismiss();
                if (mOnOKButtonListener != null) {
                    mOnOKButtonListener.onClick(MultiChoicDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        view.findViewById(R.id.multi_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws away the unconfirmed checks by restoring them from the array.
                showSelection();
                dismiss();
            }
        });
        setContentView(view);
    }

    private void showSelection() {
        for (int i = 0; i < mSelectItem.length; i++) {
            mListView.setItemChecked(i, mSelectItem[i]);
        }
    }

    /**
     * The back key and a touch outside go through cancel(), so they restore the checks as well.
     */
    @Override
    public void cancel() {
        showSelection();
        super.cancel();
    }

    public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
        mOnOKButtonListener = listener;
    }

    public boolean[] getSelectItem() {
        return mSelectItem;
    }
}
