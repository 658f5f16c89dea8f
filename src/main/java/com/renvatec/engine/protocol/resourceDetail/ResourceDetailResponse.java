/*
 * Parses a resource detail reply into mResourceBean. The bean is created with the object and
 * filled in place rather than replaced. fetchData checks for the resourceBean key, then
 * fetchResourceBean copies each listed key as a string onto the bean field of the same or similar
 * name.
 */
package com.renvatec.engine.protocol.resourceDetail;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.ResourceBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源详情响应
 */
public class ResourceDetailResponse extends WjbdResponseBase {
	/**
	 * 资源的详情内容
	 */
	public ResourceBean mResourceBean = new ResourceBean();
	public ResourceDetailResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// An absent resourceBean key leaves mResourceBean with its initial field values.
		if(iRootJsonNode.has("resourceBean")){
			fetchResourceBean();
		}
	}

	private void fetchResourceBean() {
		try {
			// getJSONObject throws if the value is not a JSON object; the catch below handles that
			// case.
			JSONObject object = iRootJsonNode.getJSONObject("resourceBean");
			if(object != null){
				// Every key is read with getString, which throws JSONException when the key is
				// missing. The first missing key therefore ends the copy: fields assigned before
				// it keep their new values, and fields after it keep their previous ones. For
				// example, if brief is absent, name through downCount are set, while brief and
				// everything after it are left unchanged.
				mResourceBean.name = object.getString("name");
				mResourceBean.packageName = object.getString("packageName");
				mResourceBean.version = object.getString("version");
				mResourceBean.size = object.getString("size");
				mResourceBean.level = object.getString("level");
				mResourceBean.suffix = object.getString("suffix");
				mResourceBean.resourceType = object.getString("resourceType");
				mResourceBean.elementName = object.getString("elementName");
				mResourceBean.elementType = object.getString("elementType");
				mResourceBean.updateTime = object.getString("updateTime");
				mResourceBean.itemId = object.getString("itemId");
				mResourceBean.logourl = object.getString("logourl");
				mResourceBean.downCount = object.getString("downCount");
				mResourceBean.brief = object.getString("brief");
				mResourceBean.recommedState = object.getString("recommedState");
				mResourceBean.resourceRecommendPic = object.getString("resourceRecommendPic");
				mResourceBean.columnName = object.getString("columnName");
				mResourceBean.columnPid = object.getString("columnPid");
				mResourceBean.columnSubId = object.getString("columnSubId");
				mResourceBean.columnSeq = object.getString("columnSeq");
				mResourceBean.columnType = object.getString("columnType"); 
				mResourceBean.columnId = object.getString("columnId");
				
				// These keys are just as required as the ones above; a reply that lacks
				// elementDesc stops the copy here.
				mResourceBean.elementDesc = object.getString("elementDesc");
				mResourceBean.floderType = object.getString("floderType");
				mResourceBean.resourceRecommendTip = object.getString("resourceRecommendTip");
				mResourceBean.resourcePlatformId = object.getString("resourcePlatformId");
				mResourceBean.resourceScreenSize = object.getString("resourceScreenSize");
				mResourceBean.resourceInst = object.getString("resourceInst");
				mResourceBean.resourceDefaultLogo = object.getString("resourceDefaultLogo");
				mResourceBean.resourcePayment = object.getString("resourcePayment");
				mResourceBean.resourcePrice = object.getString("resourcePrice");
				mResourceBean.resouceMobile = object.getString("resouceMobile");//支持或者推荐设备
				mResourceBean.resourceUpdateDate = object.getString("resourceUpdateDate");//资源更新时间
				mResourceBean.resourceAppName = object.getString("resourceAppName");
				mResourceBean.previewNewURL = object.getString("previewNewURL");
				mResourceBean.elementId = object.getString("elementId");
				mResourceBean.elementApn = object.getString("elementApn");
				mResourceBean.elementRealName = object.getString("elementRealName");
				mResourceBean.downpath = object.getString("downpath");
				mResourceBean.elementLogo5 = object.getString("elementLogo5");
				mResourceBean.elementLanguageInfo = object.getString("elementLanguageInfo");//语言
				mResourceBean.advFlag = object.getString("advFlag");
				mResourceBean.preview = object.getString("preview");
				mResourceBean.size = object.getString("size");
				mResourceBean.shareTip = object.getString("shareTip");
				mResourceBean.payInfo = object.getString("payInfo");
				mResourceBean.previewSmall = object.getString("previewSmall");
				mResourceBean.commentCount = object.getString("commentCount");//评论数量
				mResourceBean.oldprice = object.getString("oldprice");
				mResourceBean.cp = object.getString("cp");
				mResourceBean.rankChange = object.getString("rankChange");
			}
		} catch (JSONException e) {
			// The error is only printed and the method returns normally. Callers therefore get no
			// signal here that the bean may be only partly filled.
			e.printStackTrace();
		}
	}

}
