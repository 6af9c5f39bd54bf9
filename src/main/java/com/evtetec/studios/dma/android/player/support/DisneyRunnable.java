/*
 * Runnable holding either a single argument or an argument array, chosen by constructor, and its
 * run variants do nothing unless a subclass overrides them.
 */
package com.evtetec.studios.dma.android.player.support;

public class DisneyRunnable implements Runnable {
	
	protected Object object;
	protected Object[] objects;

	public DisneyRunnable() {}
	
	public DisneyRunnable(Object object) {
		this.object = object;
	}
	
	public DisneyRunnable(Object[] objects) {
		this.objects = objects;
	}
	
	@Override
	public void run() {}
	
	public void run(Object object) {}
	
	public void run(Object... objects) {}

}
