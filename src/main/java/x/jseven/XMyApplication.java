/*
 * Holds one Application in a static field; getInstance returns null until setInstance stores one.
 */
package x.jseven;

import android.app.Application;

public class XMyApplication extends Application{
	
	private static Application mInstance;
	
	public static Application getInstance(){
		return mInstance;
	}
	
	public static void setInstance(Application ins) {
		mInstance = ins;
	}
}
