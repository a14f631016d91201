// Stand-in for the video SDK's GL texture handle: a mutable texture id.
package com.yy.mediaframework.gpuimage.util;

public class GLTexture {
    public int textureId;

    public GLTexture(int textureId) {
        this.textureId = textureId;
    }
}
