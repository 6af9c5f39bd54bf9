package com.evtetec.disneymoviesanywhere_goo.platform.interfaces;

import android.view.View;

/**
 * Interface implemented by a view that can provide a reference to
 * its content view.
 */
public interface ContentContainer {
	/**
	 * Get the content view
	 * @return	the content view
	 */
	public View getContent();
}
