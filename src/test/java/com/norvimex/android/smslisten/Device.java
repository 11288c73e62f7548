package com.norvimex.android.smslisten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.norvimex.android.tts.SpeechEngineService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the device around the app under Robolectric: installs the separate speech engine, answers
 * the engine's and the store's bindings with their stand-ins, and runs the services that the app
 * starts and stops, as the system would.
 */
final class Device {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One controller per class name, so a repeated start reaches the same instance.
	 */
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	/**
	 * Start ids count up from 1 over every start this Device runs.
	 */
	private int startId;

	Device() {
		this(true);
	}

	/**
	 * With false, the engine package and its binding are left out; only the store answers.
	 */
	Device(boolean engineInstalled) {
		if (engineInstalled) {
			PackageInfo engine = new PackageInfo();
			engine.packageName = "com.norvimex.android.tts";
			engine.applicationInfo = new ApplicationInfo();
			engine.applicationInfo.packageName = engine.packageName;
			shadowOf(app.getPackageManager()).installPackage(engine);
			answerBinding("com.norvimex.android.tts.intent.action.InvokeTts", SpeechEngineService.class);
		}
		answerBinding("com.android.vending.billing.MarketBillingService.BIND", MarketBillingService.class);
		// The spoken list is static, so each Device starts it empty.
		SpeechEngineService.spoken.clear();
	}

	private void answerBinding(String action, Class<? extends Service> standIn) {
		// The binder comes from a service created once here and is returned for every bind with
		// this action.
		IBinder binder = Robolectric.setupService(standIn).onBind(new Intent(action));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action),
				new ComponentName(app, standIn), binder);
	}

	/** Runs posted work and the started or stopped services until nothing is left to do. */
	Device settle() {
		boolean busy = true;
		// Repeats until a pass finds no start, stop or self-stop, since each of these can post
		// work or start another service; a service that keeps restarting itself would never let
		// this end.
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent start = shadowOf(app).getNextStartedService();
			if (start != null) {
				busy = true;
				// A binding by action shows here too; the registered stand-in answers it.
				if (start.getComponent() != null)
					startService(start);
			}
			Intent stop = shadowOf(app).getNextStoppedService();
			if (stop != null) {
				busy = true;
				stopRunning(stop.getComponent().getClassName());
			}
			// Keys are copied first because stopRunning removes entries during the loop.
			for (String name : running.keySet().toArray(new String[0])) {
				if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
					busy = true;
					stopRunning(name);
				}
			}
		}
		return this;
	}

	private void startService(Intent start) {
		String name = start.getComponent().getClassName();
		ServiceController<? extends Service> controller = running.get(name);
		if (controller == null) {
			// A service is created once; later starts only run onStartCommand on the same
			// instance.
			controller = Robolectric.buildService(serviceClass(name), start).create();
			running.put(name, controller);
		}
		controller.withIntent(start).startCommand(0, ++startId);
	}

	/** Waits up to five seconds for work on the services' own threads, settling meanwhile. */
	Device settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 100 rounds of 50 ms make the five seconds; done is checked before each round, and a
		// timeout raises nothing, it just settles once more.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			settle();
			Thread.sleep(50);
		}
		return settle();
	}

	@SuppressWarnings("unchecked")
	<T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = running.get(type.getName());
		return controller == null ? null : (T) controller.get();
	}

	/**
	 * Stopping a service that is not running is ignored.
	 */
	private void stopRunning(String name) {
		ServiceController<? extends Service> controller = running.remove(name);
		if (controller != null)
			controller.destroy();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(String name) {
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
