package com.sk.sink.pad;

import com.sk.common.AlbumProperty;

/**
 * An album control as the engine loader drives it: cleared, sized, filled with photos and told
 * when its photos are uploaded.
 */
public interface ISKAlbumCtrl {
	void RemoveAllPhotos();

	AlbumProperty GetAlbumProperty();

	void AppendPhotos(String path, int state);

	void UpLoadSuccess();
}
