/*
 * Inflates the input-text layout without a parent view and returns the EditText found in it, a new
 * instance on every call.
 */
package com.priveria.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.rallara.super360.R;

public class EditTextFactory {

    public static EditText getInputEditText(Context aContext) {

        View view = LayoutInflater.from(aContext).inflate(R.layout.priveria_input_text, null);
        EditText edit = (EditText) view.findViewById(R.id.input_edit);

        return edit;
    }

}
