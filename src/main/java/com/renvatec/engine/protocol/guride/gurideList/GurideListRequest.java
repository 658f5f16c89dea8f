/*
 * Requests one page of the guride list under "guride/list", sending currentPage and type as set by
 * the caller (empty by default) plus a fixed page size.
 */
package com.renvatec.engine.protocol.guride.gurideList;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class GurideListRequest extends WjbdRequestBase {
    public String type;
    public String currentPage;

    public GurideListRequest(DataCollection dataCollection) {
        super(dataCollection);

        type = "";
        currentPage = "";

        mAction = "guride/list";
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("currentPage", currentPage);
            // The page size is hard-coded as the string "20", so callers of this class cannot
            // change it.
            jsonObject.put("pageSize", "20");
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }
}
