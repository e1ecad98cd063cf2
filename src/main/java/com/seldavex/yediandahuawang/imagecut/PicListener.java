/*
 * Camera and photo-gallery requests that JniHelper forwards to the listener passed to init.
 */
package com.seldavex.yediandahuawang.imagecut;

public interface PicListener
{
    void openCamera();
    
    void openPhotos();
}
