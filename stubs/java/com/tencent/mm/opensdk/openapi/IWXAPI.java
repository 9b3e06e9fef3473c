// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk), which is not on Maven Central.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {

	boolean isWXAppInstalled();
}
