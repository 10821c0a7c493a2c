package com.torrezo.ldsj;

// 游戏(C++)的 JNI 接口, 由 liblsdj 实现
public class NativeFunc {
	public static native void nativeChargeResult(int result);
	public static native void nativeGetSession(String token, String mid, int result);
	public static native void nativePlayerSignout();
}
