package hik.common.ebg.scrawl.core;

/**
 * 画板模式：NONE 只看图，DOODLE 手指画线
 */
public enum DrawMode {
    NONE,
    DOODLE
}
