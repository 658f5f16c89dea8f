/*
 * Response for the download-begin action; its fetchData override is empty, so it extracts no
 * fields of its own.
 */
package com.renvatec.engine.protocol.downloadStatistic;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 * (下载统计) 文件下载开始响应包格式的定义
 * 
 */

public class DownloadBeginResponse extends WjbdResponseBase {

	public DownloadBeginResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}
