// Stand-in for com.zhihu.matisse.engine.impl.GlideEngine (Matisse 0.5): the picking is left to the system
// picker, which draws its own thumbnails, so this engine has nothing to load.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
