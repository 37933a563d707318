/*
 * Subclasses the platform view only to ask for an OpenGL ES 2.0 context, which must happen before
 * setRenderer, as PirateHeroActivity does.
 */
package com.calnomex.glview;

import android.content.Context;

/**
 * The game's GL view, asking for a GLES 2 context. Its Renderer is android.opengl's.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	public GLSurfaceView(Context context)
	{
		super(context);
		setEGLContextClientVersion(2);
	}
}
