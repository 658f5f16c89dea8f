/*
 * One guride's full detail, filled by GurideDetailResponse; each string defaults to empty, so an
 * absent JSON key leaves "" rather than null.
 */
package com.renvatec.engine.protocol.guride;

import java.io.Serializable;

public class GurideDetail implements Serializable {
	public String gurideId;
	public String lastShowUpdate;
	public String top;
	public String title;
	public String content;

	public GurideDetail() {
		gurideId = "";
		lastShowUpdate = "";
		top = "";
		title = "";
		content = "";
	}
}
