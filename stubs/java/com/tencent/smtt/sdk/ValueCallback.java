// Stand-in for the X5 web SDK's ValueCallback (not served on Maven Central): the android.webkit callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
