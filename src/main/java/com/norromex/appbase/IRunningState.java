/*
 * Reports whether an implementer is currently active.
 */
package com.norromex.appbase;

public interface IRunningState {
	public boolean isRunning();
}
