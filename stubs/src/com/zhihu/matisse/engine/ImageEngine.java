/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine, not served on Maven Central): the
 * thumbnail loader handed to the picker. The stand-in picker is the system's, which draws its own
 * thumbnails, so nothing is called on it.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
