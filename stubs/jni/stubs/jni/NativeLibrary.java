package stubs.jni;

import com.zenvatec.smart.util.jni.MyJniInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library behind MyJniInterface, which is not part of this project and
 * can't be had here. It is a Robolectric shadow, registered in robolectric.properties (with
 * MyJniInterface's package instrumented). LibInit is a keyed library init: this stand-in knows no
 * key and accepts none, so it always answers 0 (failure), whatever the id and key.
 */
@Implements(MyJniInterface.class)
public class NativeLibrary {

	@Implementation
	protected int LibInit(String id, String key) {
		return 0;
	}
}
