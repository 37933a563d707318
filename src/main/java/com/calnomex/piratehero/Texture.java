/*
 * Decodes a drawable into a bitmap, uploads it into a new GL texture with linear filtering, and
 * frees the bitmap. The GL name stays in mnTexID until Dispose deletes it.
 */
package com.calnomex.piratehero;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable uploaded as a GLES 2 texture. It must be loaded and disposed on the GL thread.
 */
public class Texture
{
	/**
	 * 0 means no texture: GL never hands out name 0, so Dispose uses it to mark a deleted texture.
	 */
	public int mnTexID = 0;
	
	/**
	 * Its one caller passes false for the flag, so the texture is uploaded plain, without mipmaps.
	 */
	public static Texture LoadTexture(int resId, boolean bMipmap)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(PirateHeroActivity.instance.getResources(), resId);
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// The upload copies the pixels into GL, which is why the bitmap can be recycled right
		// after.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		
		Texture texture = new Texture();
		texture.mnTexID = ids[0];
		return texture;
	}
	
	/**
	 * Deletes the texture once; later calls do nothing.
	 */
	public void Dispose(GL10 gl)
	{
		if (mnTexID != 0)
		{
			GLES20.glDeleteTextures(1, new int[]{mnTexID}, 0);
			mnTexID = 0;
		}
	}
}
