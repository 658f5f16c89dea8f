/*
 * Builds the action report upload. getCommandInfo turns each Report in reports into a JSON object
 * with its four fields, keeps them in list order in a "report" array, and adds the time of the
 * last report.
 */
package com.renvatec.engine.protocol.actionReport;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends WjbdRequestBase {

	/**动作流水账*/
	public ArrayList<Report> reports;
	/**上次上报时间，首次默认传空串*/
	public String reportTime = "";
	
	
	public ReportRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "client/report";
	}

	@Override
	protected JSONObject getCommandInfo() 
	{
		JSONObject _json = null;
		try 
        {
			JSONArray _report = new JSONArray();
			// reports must be non-null or the loop throws NullPointerException; an empty list
			// sends an empty "report" array.
			for(Report mReport : reports)
			{
				JSONObject _I_report = new JSONObject();
				_I_report.put("actSeq", mReport.actSeq);
				_I_report.put("code", mReport.code);
				_I_report.put("session_id", mReport.session_id);
				_I_report.put("timeDiff", mReport.timeDiff);
				_report.put(_I_report);
			}
            _json = new JSONObject();
            _json.put("report", _report);
            // Defaults to an empty string, which is what the first report sends.
            _json.put("reportTime", reportTime);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            _json = null;
        }
        return _json;
	}

}
