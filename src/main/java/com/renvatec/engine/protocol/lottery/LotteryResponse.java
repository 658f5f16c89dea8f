/*
 * Parses the lottery reply into a list of Bonu entries. fetchData calls parserBonus, which walks
 * the "bonus" array and has parserBonu append one entry per element. Any parse error is printed
 * and stops the loop, so entries appended before the failing element stay in mBonus.
 */
package com.renvatec.engine.protocol.lottery;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * LotteryResponse 的文字摘要<br/>
 * 是否有未处理的中奖信息
 *
 */
public class LotteryResponse extends WjbdResponseBase {
    
    public ArrayList<Bonu> mBonus = new ArrayList<Bonu>();
    
    public LotteryResponse(DataCollection aDataCollection) {
        super(aDataCollection);
    }
    
    @Override
    protected void fetchData() {
    	 try{
            parserBonus();
         } catch (Exception e1) {
             e1.printStackTrace();
         }
    }
    
    private void parserBonus() throws Exception{
    	// A reply without "bonus" leaves mBonus empty.
    	if (iRootJsonNode.has("bonus")) {
    		JSONArray aBonusJson = iRootJsonNode.getJSONArray("bonus");
    		int aSize = aBonusJson.length();
    		for (int i = 0; i < aSize; i++) {
    			parserBonu(aBonusJson.getJSONObject(i));
    		}
    	}
    }
    private void parserBonu(JSONObject aBonuJson) throws Exception{
    	// Keys missing from an element keep the empty-string defaults, so isGet() stays false for
    	// that entry.
    	Bonu aBonu = new Bonu();
    	if (aBonuJson.has("name")) {
             aBonu.name = aBonuJson.getString("name");
         }
         if (aBonuJson.has("logo")) {
             aBonu.logo = aBonuJson.getString("logo");
         }
         if (aBonuJson.has("isGet")) {
             aBonu.isGet = aBonuJson.getString("isGet");
         }
         mBonus.add(aBonu);
    }
    
}
