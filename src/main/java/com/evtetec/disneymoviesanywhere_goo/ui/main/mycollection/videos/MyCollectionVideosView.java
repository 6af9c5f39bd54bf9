/*
 * Marker view type that joins IsView and IsRefreshable for the collection-videos screen.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos;

import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.common.ui.IsView;

public interface MyCollectionVideosView extends IsView, IsRefreshable {

}
