/*
 * Application object that owns process-wide shared state: category and group caches, a favorites
 * store, a bitmap memory cache and a five-thread background executor, all created on demand. On
 * each call, the cache getters decide whether the data is fresh, must be reread from file or must
 * be refreshed from the web. They start a loader task only when none is in the slot, and the
 * finished task clears the slot through the package-private setters. Bitmap caches register weakly
 * so that a low-memory callback can empty them, and a one-shot network location request passes its
 * first fix to a lookup task.
 */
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
import com.zenvivel.shoppingtime.data.FavoriteStore;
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
	private FavoriteStore favoriteStore;
	CategoryCache categoryCache;
	GroupCache groupCache;
	DataLoadTask categoryLoader;
	GroupLoadTask groupLoader;
	private ExecutorService executor;
	private BitmapCache memoryCache;
	private ArrayList<WeakReference<BitmapCache>> listeners = new ArrayList<WeakReference<BitmapCache>>();

	public final CategoryCache getCategoryCache() {
		// While a load is in flight, this returns the field as is and starts no second task.
		if (this.categoryLoader != null) return this.categoryCache;
		// A missing or expired cache means FromFile. A live cache whose file is no older than the
		// update period means No. Otherwise the result is FromWeb: with a one-hour period and a
		// file modified 90 minutes ago, 5400000 ms exceeds 3600000 ms, so a web refresh starts.
		CacheSource cacheSource = this.categoryCache != null && !this.categoryCache.isExpired() ? ((System.currentTimeMillis() - CategoryCache.cacheFile(this).lastModified() <= AppUtils.getUpdatePeriod(this) ? CacheSource.No : CacheSource.FromWeb)) : CacheSource.FromFile;
		if (cacheSource == CacheSource.No) return this.categoryCache;
		this.categoryLoader = new DataLoadTask(this);
		this.categoryLoader.execute(cacheSource);
		// After a load starts, callers get null until the field is filled again.
		this.categoryCache = null;
		return this.categoryCache;
	}

	/**
	 * Only a weak reference is kept, so registering here does not keep a cache alive.
	 */
	public final void addMemoryListener(BitmapCache cache) {
		if (cache == null) return;
		this.listeners.add(new WeakReference<BitmapCache>(cache));
	}

	public final FavoriteStore getFavoriteStore() {
		// A store that is missing or reports itself stale is replaced by a new instance loaded
		// from this context.
		if (this.favoriteStore == null || this.favoriteStore.isStale()) {
			this.favoriteStore = new FavoriteStore();
			this.favoriteStore.load(this);
		}
		return this.favoriteStore;
	}

	public final GroupCache getGroupCache() {
		if (this.groupLoader != null) return this.groupCache;
		// Uses the same freshness rules as getCategoryCache, applied to the group cache file and
		// its loader slot.
		CacheSource cacheSource = this.groupCache != null && !this.groupCache.isExpired() ? ((System.currentTimeMillis() - GroupCache.cacheFile(this).lastModified() <= AppUtils.getUpdatePeriod(this) ? CacheSource.No : CacheSource.FromWeb)) : CacheSource.FromFile;
		if (cacheSource == CacheSource.No) return this.groupCache;
		this.groupLoader = new GroupLoadTask(this);
		this.groupLoader.execute(cacheSource);
		this.groupCache = null;
		return this.groupCache;
	}

	/**
	 * Called by the finished category load with null: the slot is free, so a later stale check can
	 * start a new load.
	 */
	final void setCategoryLoader(DataLoadTask loader) {
		this.categoryLoader = loader;
	}

	/**
	 * Called by the finished group load with null, like setCategoryLoader.
	 */
	final void setGroupLoader(GroupLoadTask loader) {
		this.groupLoader = loader;
	}

	public final ExecutorService getExecutor() {
		if (this.executor == null) {
			// Created on the first call and reused afterwards; its threads come from the shared
			// WorkerThreadFactory.
			this.executor = Executors.newFixedThreadPool(5, threadFactory);
		}
		return this.executor;
	}

	public final BitmapCache getMemoryCache() {
		if (this.memoryCache == null) {
			this.memoryCache = new BitmapCache(this);
		}
		return this.memoryCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String server = sharedPreferences.getString("server", "");
		// An empty preference leaves the server configuration as it is.
		if (server.length() > 0) {
			ServerConfig.setCountry(this, server);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		// This is one-shot: after the first non-null fix, the lookup task starts and this listener
		// unsubscribes.
		new LocationLookupTask(this).execute(location);
		((LocationManager)this.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		int i = 0;
		// The index advances only past live entries. A removed dead entry shifts the next one into
		// slot i, which is checked on the next pass.
		while (i < this.listeners.size()) {
			BitmapCache cache = this.listeners.get(i).get();
			if (cache == null) {
				this.listeners.remove(i);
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

	public final void setFavoriteStore(FavoriteStore favoriteStore) {
		this.favoriteStore = favoriteStore;
	}

	public final String startLocationUpdates() {
		LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is used. If it is disabled, no request is made, but the
		// "updating" text is still returned.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);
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
					// The priority is set from inside the new thread, because setThreadPriority
					// acts on the calling thread.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					task.run();
				}
			}, "Worker #" + count.incrementAndGet());
		}
	}
}
