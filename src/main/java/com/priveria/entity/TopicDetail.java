/*
 * Groups a resource, its download task, an int state starting at 0 and an update time.
 */
package com.priveria.entity;

import com.cymevel.downplug.TaskInfo;

public class TopicDetail {
	public Resource mResource = null;
	
	public TaskInfo mDownTaskInfo = null;
	
	public int mResourceState = 0;
	
	public String resourceUpdateTime = "";
}
