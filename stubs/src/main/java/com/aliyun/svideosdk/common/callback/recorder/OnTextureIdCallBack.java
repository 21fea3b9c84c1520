// Stand-in for the Aliyun short-video SDK's OnTextureIdCallBack (com.aliyun.svideosdk.common.callback.recorder), which the registry doesn't serve.
// Preview textures for custom effects; the stand-in renders nothing, so it never calls it.
package com.aliyun.svideosdk.common.callback.recorder;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int textureWidth, int textureHeight, float[] matrix);

    int onScaledIdBack(int scaledId, int textureWidth, int textureHeight, float[] matrix);

    void onTextureDestroyed();
}
