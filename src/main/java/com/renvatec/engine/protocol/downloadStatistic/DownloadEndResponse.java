/*
 * Response for the download-end action; its fetchData override is empty, so it extracts no fields
 * of its own.
 */
package com.renvatec.engine.protocol.downloadStatistic;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 * (下载统计) 文件下载结束响应包格式的定义
 * 
 */

public class DownloadEndResponse extends WjbdResponseBase {

	public DownloadEndResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}
