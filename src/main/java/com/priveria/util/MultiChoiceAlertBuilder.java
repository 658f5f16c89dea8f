/*
 * Builds a dialog that holds one checkbox per choice name inside an AlertBuilder and keeps each
 * box's state in a parallel list of booleans. The constructor inflates the layout, then
 * setChoiceItems fills the list and creates the AlertBuilder with its buttons, so it must run
 * before setOndismissListener and show. OK sets mAffirm to true and keeps the ticks, while Cancel
 * clears every tick and sets mAffirm to false. Both buttons then call the builder's dismiss
 * listener, where a caller can read getChoiceRes and mAffirm.
 */
package com.priveria.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.baseView.alertView.AlertBuilder;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceAlertBuilder implements View.OnClickListener {
    protected AlertBuilder mAlertBuilder;
    protected Context mContext;
    protected View mView;
    protected ListView mListView;
    protected List<String> mChoiceNames;
    /**
     * Index i holds the checked state of mChoiceNames entry i.
     */
    protected List<Boolean> mChoiceRes;
    protected TextView mContentText;
    /**
     * Set only by the OK and Cancel buttons; it stays false until OK is pressed.
     */
    public boolean mAffirm = false;
    public MultiChoiceAlertBuilder(Context context){
        mContext = context;
        initUI();
    }

    protected void initUI(){
        try{
            mView = LayoutInflater.from(mContext).inflate(R.layout.priveria_multi_choice_dialog_view, null);
            mContentText = (TextView) mView.findViewById(R.id.mult_choice_text);
            mListView = (ListView) mView.findViewById(R.id.mult_choice_list);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the names, resets every state to false and builds a new AlertBuilder, so
     * a listener given to setOndismissListener before this call stays on the old builder.
     */
    public void setChoiceItems(List<String> choiceNames, String okMsg, String cancelMsg){
        mChoiceNames = choiceNames;
        mChoiceRes = new ArrayList<Boolean>();
        for(int i = 0;i < choiceNames.size();i++){
            mChoiceRes.add(false);
        }
        mListView.setAdapter(new ChoiceListAdapter());
        mAlertBuilder = new AlertBuilder(mContext);
        mAlertBuilder.setTitle("温馨提示");
        mAlertBuilder.setView(mView);
        mAlertBuilder.setOkButtonText(okMsg);
        mAlertBuilder.setOkButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                mAffirm = true;
                // The builder's mOnDismissListener field is called directly with a null dialog
                // before dismiss, so a listener must already be set through setOndismissListener
                // and must accept null.
                mAlertBuilder.mOnDismissListener.onDismiss(null);
                mAlertBuilder.dismiss();
            }});
        mAlertBuilder.setCancelButtonText(cancelMsg);
        mAlertBuilder.setCancelButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Clearing every state makes a cancelled dialog report no selection through
                // getChoiceRes.
                for(int i = 0;i < mChoiceNames.size();i++){
                    mChoiceRes.set(i, false);
                }
                mAffirm = false;
                mAlertBuilder.mOnDismissListener.onDismiss(null);
                mAlertBuilder.dismiss();
            }});
    }

    /**
     * Returns the list the checkboxes write into, so it reflects later clicks.
     */
    public List<Boolean> getChoiceRes(){
        return mChoiceRes;
    }

    /**
     * Only valid after setChoiceItems, which creates mAlertBuilder.
     */
    public void setOndismissListener(DialogInterface.OnDismissListener disListener){
        mAlertBuilder.setOnDismissListener(disListener);
    }

    public void setContentMsg(String msg){
        mContentText.setText(msg);
        mContentText.setVisibility(View.VISIBLE);
    }

    public void show(){
        // Does nothing until setChoiceItems has built the dialog.
        if(mAlertBuilder != null)
            mAlertBuilder.show();
    }

    @Override
    public void onClick(View arg0) {
    }

    class ChoiceListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mChoiceNames != null? mChoiceNames.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return mChoiceNames != null? mChoiceNames.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holer holer;
            // Rows are recycled: a row is inflated only when none is passed in, and its checkbox
            // is kept in a holder stored as the row's tag.
            if(convertView == null){
                holer = new Holer();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.priveria_multi_choive_dialog_list_item_lay, null);
                holer.checkbox = (CheckBox) convertView.findViewById(R.id.dialog_check);
                convertView.setTag(holer);
            }else{
                holer = (Holer) convertView.getTag();
            }
            holer.checkbox.setText(mChoiceNames.get(position));
            // The old listener is removed before setChecked because on a recycled row it still
            // writes to the position that row was bound to, and would copy this row's state there.
            holer.checkbox.setOnCheckedChangeListener(null);
            holer.checkbox.setChecked(mChoiceRes.get(position));
            // The new listener captures this position, so each toggle writes straight into
            // mChoiceRes.
            holer.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    mChoiceRes.set(position, arg1);
                }});
            return convertView;
        }

        class Holer{
            public CheckBox checkbox;
        }

    }

}
