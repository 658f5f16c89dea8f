/*
 * Parses a guride list reply into mGurides. fetchData walks the "gurides" array under the root
 * node and calls fetchGurid once per element. fetchGurid builds a Guride from whichever keys are
 * present and appends it. Missing keys keep Guride's empty defaults, and the author object is
 * parsed by the inherited fetchListUserInfo.
 */
package com.renvatec.engine.protocol.guride.gurideList;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.protocol.guride.Guride;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GurideListResponse extends WjbdResponseBase {

    /**
     * Filled in array order; it stays empty when the reply has no "gurides" key.
     */
    public ArrayList<Guride> mGurides;

    public GurideListResponse(DataCollection dataCollection) {
        super(dataCollection);

        mGurides = new ArrayList<Guride>();
    }

    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("gurides")) {
                JSONArray aGuridesJSON = iRootJsonNode.getJSONArray("gurides");
                int aSize = aGuridesJSON.length();
                for (int i = 0; i < aSize; i++) {
                    fetchGurid(aGuridesJSON.getJSONObject(i));
                }
            }

        } catch (Exception e) {
            // An exception ends the loop but keeps the entries already added; for example, if the
            // third element is not an object, mGurides holds only the first two.
            e.printStackTrace();
        }
    }

    private void fetchGurid(JSONObject aGurideJson) throws Exception {
        Guride aGuride = new Guride();

        if (aGurideJson.has("gurideId")) {
            aGuride.gurideId = aGurideJson.getString("gurideId");
        }

        if (aGurideJson.has("title")) {
            aGuride.title = aGurideJson.getString("title");
        }

        if (aGurideJson.has("lastShowUpdate")) {
            aGuride.lastShowUpdate = aGurideJson.getString("lastShowUpdate");
        }

        if (aGurideJson.has("top")) {
            aGuride.top = aGurideJson.getString("top");
        }

        if (aGurideJson.has("logo")) {
            aGuride.logo = aGurideJson.getString("logo");
        }

        if (aGurideJson.has("authorInfo")) {
            // Without "authorInfo", the Guride keeps the empty UserInfo made by its constructor.
            aGuride.mUserInfo = fetchListUserInfo(aGurideJson
                    .getJSONObject("authorInfo"));
        }

        // Added only after every key has been read, so an element that throws partway through is
        // never added.
        mGurides.add(aGuride);
    }

}
