package com.caldetor.commnication.osgi.log;

/** Stand-in for the host's log service (package spelt as the app imports it). */
public interface Log_interface {
	void Write(String msg);
}
