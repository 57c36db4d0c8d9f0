/*
 * Int constants for how a scene is displayed: patrol mode or score mode.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SceneDisplayMode {
    int PatrolMode = 1;
    int ScoreMode = 2;
}
