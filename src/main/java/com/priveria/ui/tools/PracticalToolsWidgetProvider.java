/*
 * Home-screen widget provider whose update pass rebuilds each placed instance of the practical
 * tools widget. For each widget id it builds a fresh RemoteViews from one layout, binds click
 * targets in that layout to PendingIntents that open activities, and pushes the result through
 * AppWidgetManager. The enable, disable and delete callbacks only defer to the base class, and
 * updateWidgetView is static and reads no fields.
 */
package com.priveria.ui.tools;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rallara.super360.R;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.main.PriveriaMainActivity;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.ApplicationManager;
import com.priveria.ui.tools.phoneAccelerate.processManager.ProcessManagerActivity;

public class PracticalToolsWidgetProvider extends AppWidgetProvider {    

	public TopTitleView mTopTitleView;
	public Context context;
	@Override    
	public void onDisabled(Context context) {        
		super.onDisabled(context);    
	}    

	@Override    
	public void onEnabled(Context context) {        
		super.onEnabled(context);    
	}    

	@Override    
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,            int[] appWidgetIds) {               
		// The AppWidgetManager passed in goes unused here, because updateWidgetView fetches its
		// own instance from the context. Every update broadcast rebuilds all ids it is given.
		updateWidgetView( context, appWidgetIds);
	}    

	@Override    
	public void onDeleted(Context context, int[] appWidgetIds) {        
		super.onDeleted(context, appWidgetIds);    
	}    

	private static void updateWidgetView(Context context, int[] mAppwidgetIds){        

		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);        
		// An empty id array skips the loop and updates nothing.
		int count = mAppwidgetIds.length;        
		for (int i = 0; i < count; i++) {            
			final int mAppWidgetId = mAppwidgetIds[i];             
			// A new RemoteViews per id means each widget's click bindings are replaced in full
			// rather than merged with earlier ones.
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.priveria_practicaltools_widget);         

			Intent launchAppIntent_more = new Intent(context, ToolsActivity.class); 
			// Each launch intent carries the widget id as an extra so the opened activity can tell
			// which widget instance was tapped.
			launchAppIntent_more.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent _launchAppPendingIntent_more = PendingIntent.getActivity(context, 0,launchAppIntent_more, 0);
			remoteView.setOnClickPendingIntent(R.id.practicaltools_head, _launchAppPendingIntent_more);
			
			// This intent and the lockscreen and power manager intents all target
			// PriveriaMainActivity with request code 0 and flags 0. Extras are ignored when
			// Android matches PendingIntents, so these three buttons share one PendingIntent.
			Intent launchAppIntent_apptosd = new Intent(context, PriveriaMainActivity.class); 
			launchAppIntent_apptosd.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent _launchAppPendingIntent_apptosd = PendingIntent.getActivity(context, 0,launchAppIntent_apptosd, 0);
			remoteView.setOnClickPendingIntent(R.id.practicaltools_apptosd, _launchAppPendingIntent_apptosd);
			
			Intent launchAppIntent_cacheclean = new Intent(context, ApplicationManager.class); 
			launchAppIntent_cacheclean.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent.getActivity(context, 0,launchAppIntent_cacheclean, 0);
			
			Intent launchAppIntent_loackscreen = new Intent(context, PriveriaMainActivity.class); 
			launchAppIntent_loackscreen.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent _launchAppPendingIntent_loackscreen = PendingIntent.getActivity(context, 0,launchAppIntent_loackscreen, 0);
			remoteView.setOnClickPendingIntent(R.id.practicaltools_lockscreen, _launchAppPendingIntent_loackscreen);
			
			Intent launchAppIntent_powermanager = new Intent(context, PriveriaMainActivity.class); 
			launchAppIntent_powermanager.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent _launchAppPendingIntent_powermanager = PendingIntent.getActivity(context, 0,launchAppIntent_powermanager, 0);
			remoteView.setOnClickPendingIntent(R.id.practicaltools_powermanager, _launchAppPendingIntent_powermanager);
			
			Intent launchAppIntent_processmanager = new Intent(context, ProcessManagerActivity.class); 
			launchAppIntent_cacheclean.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			PendingIntent _launchAppPendingIntent_processmanager = PendingIntent.getActivity(context, 0,launchAppIntent_processmanager, 0);
			remoteView.setOnClickPendingIntent(R.id.practicaltools_processmanager, _launchAppPendingIntent_processmanager);
			
			// updateAppWidget replaces the whole view of this widget id with the RemoteViews built
			// above.
			appwidgetmanager.updateAppWidget(mAppWidgetId, remoteView);        
		}    
	}
}
