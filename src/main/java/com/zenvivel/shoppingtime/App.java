package com.zenvivel.shoppingtime;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;

import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.misc.CacheSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class App extends Application
implements LocationListener {
	private static final ThreadFactory threadFactory = new WorkerThreadFactory();
	private com.zenvivel.shoppingtime.data.FavoriteStore storeCache;
	CategoryCache shopData;
	GroupCache storeData;
	DataLoadTask shopLoader;
	DataLoadTask2 storeLoader;
	private ExecutorService executor;
	private BitmapCache memoryCache;
	private ArrayList listeners = new ArrayList();

	public final CategoryCache getShopData() {
		// While a load is running, the current data is returned unchanged so no second task
		// starts.
		if (this.shopLoader != null) return this.shopData;
		// Reads the file when nothing is loaded or the data is stale; otherwise refetches from the
		// web only once the cache file is older than the update period. Example: period 3600000 ms
		// and file 4000000 ms old gives FromWeb.
		CacheSource cacheSource = this.shopData != null && !this.shopData.isExpired() ? ((System.currentTimeMillis() - CategoryCache.cacheFile((Context)this).lastModified() <= (long)AppUtils.getUpdatePeriod(this) ? CacheSource.No : CacheSource.FromWeb)) : CacheSource.FromFile;
		if (cacheSource == CacheSource.No) return this.shopData;
		this.shopLoader = new DataLoadTask(this);
		this.shopLoader.execute((CacheSource)cacheSource);
		// Callers get null until the load task finishes.
		this.shopData = null;
		return this.shopData;
	}

	public final void addMemoryListener(BitmapCache cache) {
		if (cache == null) return;
		// Held weakly so registering does not keep a cache alive; cleared entries are dropped in
		// onLowMemory.
		this.listeners.add(new WeakReference<BitmapCache>(cache));
	}

	public final com.zenvivel.shoppingtime.data.FavoriteStore getStoreCache() {
		if (this.storeCache == null || this.storeCache.isStale()) {
			this.storeCache = new com.zenvivel.shoppingtime.data.FavoriteStore();
			this.storeCache.load((Context)this);
		}
		return this.storeCache;
	}

	public final GroupCache getStoreData() {
		if (this.storeLoader != null) return this.storeData;
		CacheSource cacheSource = this.storeData != null && !this.storeData.isExpired() ? ((System.currentTimeMillis() - GroupCache.cacheFile((Context)this).lastModified() <= (long)AppUtils.getUpdatePeriod(this) ? CacheSource.No : CacheSource.FromWeb)) : CacheSource.FromFile;
		if (cacheSource == CacheSource.No) return this.storeData;
		this.storeLoader = new DataLoadTask2(this);
		this.storeLoader.execute((CacheSource)cacheSource);
		this.storeData = null;
		return this.storeData;
	}

	/**
	 * Called by the finished category load with null: the slot is free, so a later stale check can
	 * start a new load.
	 */
	final void notifyCacheUpdate(DataLoadTask loader) {
		this.shopLoader = loader;
	}

	/**
	 * Called by the finished group load with null, like notifyCacheUpdate.
	 */
	final void notifySettingsUpdate(DataLoadTask2 loader) {
		this.storeLoader = loader;
	}

	public final ExecutorService getExecutor() {
		if (this.executor == null) {
			// Created on first use with five worker threads, all from the shared factory.
			this.executor = Executors.newFixedThreadPool(5, threadFactory);
		}
		return this.executor;
	}

	public final BitmapCache getMemoryCache() {
		if (this.memoryCache == null) {
			this.memoryCache = new BitmapCache((Context)this);
		}
		return this.memoryCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences((Context)this);
		String server = sharedPreferences.getString("server", "");
		// An empty stored server leaves the country setting untouched.
		if (server.length() > 0) {
			ServerConfig.setCountry(this, server);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		// Only the first fix is used; updates stop right after it is handed to the task.
		new LocationLookupTask(this).execute(new Location[]{location});
		((LocationManager)this.getSystemService("location")).removeUpdates((LocationListener)this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		int i = 0;
		while (i < this.listeners.size()) {
			BitmapCache cache = (BitmapCache)((WeakReference)this.listeners.get((int)i)).get();
			if (cache == null) {
				this.listeners.remove(i);
				// The index is not advanced after a removal because the next entry has shifted
				// into this slot.
				continue;
			}
			cache.clearCache();
			++i;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public final void setStoreCache(com.zenvivel.shoppingtime.data.FavoriteStore favoriteStore) {
		this.storeCache = favoriteStore;
	}

	public final String startLocationUpdates() {
		LocationManager locationManager = (LocationManager)this.getSystemService("location");
		if (locationManager.isProviderEnabled("network")) {
			// Updates are requested only if the network provider is on; the status text is
			// returned either way.
			locationManager.requestLocationUpdates("network", (long)0, 0.0f, (LocationListener)this);
		}
		return this.getString(R.string.findAroundMeUpdating);
	}

	/**
	 * Makes the executor's threads: named "Worker #n" and run at background priority, so downloads
	 * do not slow the screen down.
	 */
	private static final class WorkerThreadFactory implements ThreadFactory {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(final Runnable task) {
			return new Thread(new Runnable() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					task.run();
				}
			}, "Worker #" + count.incrementAndGet());
		}
	}
}
