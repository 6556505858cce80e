package com.velvalix.bubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The phone's part of a SurfaceView under Robolectric: its holder locks a Canvas on a Bitmap of
 * the screen, and layOut tells the holder's callbacks that the surface exists and has a size, as
 * the system does once the window is laid out.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurface extends ShadowSurfaceView {

	private final Screen screen = new Screen();

	@Implementation
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public static Screen of( View view ) {
		return ( (ShadowScreenSurface) Shadow.extract( view ) ).screen;
	}

	/** The surface: frames are drawn on a back buffer and shown at unlockCanvasAndPost. */
	public static class Screen extends FakeSurfaceHolder {

		private Bitmap drawn;
		private Bitmap shown;
		public volatile int frames = 0;

		public void layOut( int width, int height ) {
			drawn = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			shown = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			for( SurfaceHolder.Callback callback : new ArrayList<>( getCallbacks() ) ) {
				callback.surfaceCreated( this );
				callback.surfaceChanged( this, PixelFormat.RGBA_8888, width, height );
			}
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas( drawn );
		}

		@Override
		public void unlockCanvasAndPost( Canvas canvas ) {
			synchronized( this ) {
				new Canvas( shown ).drawBitmap( drawn, 0, 0, null );
				frames++;
			}
		}

		/** A copy of the frame shown last. */
		public synchronized Bitmap shot() {
			return shown.copy( Bitmap.Config.ARGB_8888, false );
		}
	}
}
