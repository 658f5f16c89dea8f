/*
 * One reusable Toast with a custom layout; each show call swaps the text of the same view and sets
 * the duration before showing. It is built lazily from App.getContext(), so App.onCreate must have
 * run first.
 */
package com.priveria.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.super360.R;

public class AppToast extends Toast {

	private View layout;
	private TextView text;
	private AppToast(){
		super(App.getContext());
		init();
	}
	private static AppToast instance = null;
	/**
	 * Created once and reused, so a new message replaces the text of the toast rather than making
	 * a second one.
	 */
	public static AppToast getToast(){
		if(instance==null){
			instance = new AppToast();
			
		}
		return instance;
	}
	
	private void init(){
		
		
		LayoutInflater inflater = (LayoutInflater)  App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.transient_notification,null);
		text = (TextView) layout.findViewById(R.id.message);
		setView(layout);
	}
	
	public void show(String msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
	
	public void showLong(String msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_LONG);
		show();
	}
	
	/**
	 * The int overloads take a string resource id, which TextView.setText resolves.
	 */
	public void showLong(int msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_LONG);
		show();
	}
	
	public void show(int msg){
		text.setText(msg);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
}
