package com.core.download;

import com.core.process.DownPacketProcess;
import com.cymevel.downplug.TaskStatus;

/**
 * Result of the post-processing of a finished download (patch merge or data unzip).
 */
public interface DownPacketCallback {
	/**
	 * Reports the step now under way.
	 */
	void doPacketProcess(TaskStatus aTaskStatus, DownPacketProcess aStepProcess);

	void doPacketSuccess(TaskStatus aTaskStatus);

	/**
	 * aError names the step that failed.
	 */
	void doPacketFail(TaskStatus aTaskStatus, DownPacketProcess aError);
}
