/*
 * IntentService that writes model objects to the local database with xUtils DbUtils, driven by
 * EventBus events rather than by intents; onHandleIntent does nothing. It registers for sticky
 * events in onCreate and unregisters in onDestroy. A list posted under "DB_TASK_ALL" is saved in
 * bulk and its sticky event is then cleared. A single object posted under "DB_TASK_ONE" is saved
 * on its own. Both handlers first create the table for the object's runtime class.
 */
package com.dranebex.hfbapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 负责将数据进行本地存储
 */
public class DbTaskService<T> extends IntentService {

	private final static String TAG = "DbTaskService"; 
	
	public DbTaskService() {
		super(TAG);
	}

	public DbTaskService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	@SuppressWarnings("unchecked")
	@Subscriber(mode = ThreadMode.ASYNC, tag= "DB_TASK_ALL")
	private void savaAllModel(List<T> t){
		Log.i(TAG, "savaAllModel function");
		// An empty list has no element to take a class from, so it returns before any table work
		// and before the sticky removal below.
		if(t.size() < 1){
			return;
		}

        // The table is created only for the first element's class, so the list is expected to hold
        // objects of a single type.
        Class<T> cc = (Class<T>) t.get(0).getClass();

		// A new DbUtils is created for each event, and a DbException is only printed, so the
		// caller never learns of a failed save.
		DbUtils db = DbUtils.create(this);
		try {
			db.createTableIfNotExist(cc);
			db.saveOrUpdateAll(t);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// This removes only the sticky list events posted with this tag, leaving other sticky
		// events on the default bus in place.
		EventBus.getDefault().removeStickyEvent(t.getClass(), "DB_TASK_ALL");
	}
	
	@SuppressWarnings("unchecked")
	@Subscriber(mode = ThreadMode.ASYNC, tag = "DB_TASK_ONE")
	private void saveOne(T t){
		Log.i(TAG, "saveOne function");

        // The runtime class of the posted object picks the table, so any persistable type can be
        // posted under this tag.
        Class<T> cc = (Class<T>) t.getClass();

		DbUtils db = DbUtils.create(this);
		try {
			db.createTableIfNotExist(cc);
			db.saveOrUpdate(t);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
