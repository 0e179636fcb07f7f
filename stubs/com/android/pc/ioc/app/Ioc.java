// Stand-in for the application entry of the vendored com.android.pc framework: remembers the
// application, whose package names the resources that com.android.pc.util.Handler_Inject looks up
// ids in by field name. The activities run the injection from their base classes.
package com.android.pc.ioc.app;

import android.app.Application;

public class Ioc {

	private static final Ioc IOC = new Ioc();

	private Application application;

	public static Ioc getIoc() {
		return IOC;
	}

	public void init(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}
}
