// Stand-in for AndroidEventBus (org.simple:androideventbus) ThreadMode: where a subscriber runs.
package org.simple.eventbus;

public enum ThreadMode { MAIN, POST, ASYNC }
