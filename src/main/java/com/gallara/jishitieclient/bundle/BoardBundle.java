/*
 * Activates this plugin under OSGi. On start it keeps the bundle context and the communication
 * service in static fields for the rest of the plugin to use, and, only when that service exists,
 * looks up a log service to record the start. Stop writes an exit message through that same log
 * service when it was found.
 */
package com.gallara.jishitieclient.bundle;

import com.caldetor.commnication.osgi.log.Log_interface;
import com.caldetor.communication.osgi.starCCommunication;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class BoardBundle implements BundleActivator {
	/**
	 * Stays null until start runs, and stays null if no communication service is registered.
	 */
	public static starCCommunication starcCommService;
	public static BundleContext plugcontex;
	private Log_interface logservice;

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		System.out.println("SimpleBundlestarc-start");
		plugcontex = bundleContext;
		// OSGi returns null here when no service is registered under that class name.
		ServiceReference serviceRef = plugcontex.getServiceReference(starCCommunication.class.getName());
		if (serviceRef != null) {
			System.out.println("statOsgi:3***");
			starcCommService = (starCCommunication) plugcontex.getService(serviceRef);
			// The log lookup sits inside this branch, so without the communication service neither
			// the start nor the stop message is written.
			ServiceReference Logserviceref = plugcontex.getServiceReference(Log_interface.class.getName());
			if (Logserviceref != null) {
				logservice = (Log_interface) plugcontex.getService(Logserviceref);
			}
			if (logservice != null) {
				logservice.Write("即时讨论启动");
			}
		}
	}

	@Override
	public void stop(BundleContext bundleContext) {
		if (logservice != null) {
			logservice.Write("即时讨论退出");
		}
	}
}
