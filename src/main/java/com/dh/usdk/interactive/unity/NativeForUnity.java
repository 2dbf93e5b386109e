package com.dh.usdk.interactive.unity;

/**
 * 接受Unity发过来的接口调用消息接口类.
 *
 */

public interface NativeForUnity {
}
